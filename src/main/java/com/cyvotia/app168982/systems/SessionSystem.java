/*
 * Keeps a queue of sessions and sends them through a transport on a daemon thread. Creation
 * restores the queue, installs a URL transport, starts the sender and enqueues a new session. The
 * sender takes sessions off the queue one at a time and destroys each one only when send returns
 * true. When the queue is empty it waits on its own monitor until wake or finish notifies it.
 * Destroy stops the sender but leaves the queue; clear destroys the queue.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;

import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.session.ISessionTransport;
import com.cyvotia.app168982.session.Session;
import com.cyvotia.app168982.session.SessionQueue;
import com.cyvotia.app168982.session.transport.UrlSessionTransport;

/**
 * The session tracking subsystem.
 */
public class SessionSystem extends BaseSystem {
    
    /**
     * The sender reads this for each session, so a setTransport call affects the next session it
     * sends.
     */
    private ISessionTransport transport;
    /**
     * Null before create and after destroy, and isRunning reports false in both cases.
     */
    private Sender sender = null;
    private SessionQueue queue;
    
    public final ISessionTransport getTransport() {
        return transport;
    }

    public final void setTransport(ISessionTransport transport) {
        this.transport = transport;
    }
    
    public final void clear(Context context) {
        if (queue != null) {
            queue.destroy(context);
        }
    }
    
    @Override
    protected void doOnCreate(Context context) throws Exception {
        queue = new SessionQueue();
        queue.restore(context);
        UrlSessionTransport defaultTrans = new UrlSessionTransport();
        defaultTrans.init(context);
        transport = defaultTrans;
        // If create runs again, the old thread is finished first so two senders never drain one
        // queue.
        if (sender != null) {
            sender.finish();
        }
        sender = new Sender(context);
        // As a daemon, the thread does not keep the process alive.
        sender.setDaemon(true);
        sender.start();
        // Must come after the sender starts, because onSessionStart calls sender.wake.
        onSessionStart(context);
    }
    
    @Override
    protected void doOnDestroy(Context context) throws Exception {
        if (sender != null) {
            sender.finish();
            sender = null;
        }
    }
    
    /**
     * Needs a prior create: queue and sender must be non-null, so a call after destroy fails at
     * wake.
     */
    public void onSessionStart(Context context) throws Exception {
        Session session = new Session();
        session.start();
        // The session is saved before it is queued.
        session.save(context);
        queue.enqueue(session);
        sender.wake();
    }
    
    public int getSessionQueueSize() {
        return queue.size();
    }
    
    public final boolean isRunning() {
        return sender != null && sender.running; 
    }

    /**
     * Thread which sends queued sessions through the transport.
     */
    private final class Sender extends Thread {
        // True from construction, so a finish() that comes before the thread runs is kept.
        private boolean running = true;
        private Context context;
        public Sender(Context context) {
            super("Session Sender");
            this.context = context;
        }
        public void run() {
            while (running) {
                // Checking running for each session lets finish stop the loop after the current
                // send.
                while (!queue.isEmpty() && running) {
                    Session session = queue.dequeue();
                    if (transport != null) {
                        try {
                            LogSystem.getLogger().info("Recording session " + session.getStartTimeMS());
                            // A send that returns false or throws leaves the session dequeued and
                            // not destroyed.
                            if (transport.send(context, session)) {
                                LogSystem.getLogger().info("Destroying session " + session.getStartTimeMS());
                                session.destroy(context);
                            }
                        } catch (Exception e) {
                            ErrorHandler.handleException(e);
                        }
                    } else {
                        LogSystem.getLogger().error("No transport for session recording");
                    }
                }
                // running and the queue are checked again under the lock, so a finish() or a wake()
                // that already ran does not leave the thread waiting. wake() and finish() notify on
                // this same monitor.
                synchronized (this) {
                    if (running && queue.isEmpty()) {
                        try {
                            // An interrupt is swallowed, and the outer loop checks running again.
                            this.wait();
                        } catch (InterruptedException ie) {
                            // ignore
                        }
                    }
                }
            }
        }
        
        public synchronized void finish() {
            running = false;
            this.notifyAll();
        }
        
        public synchronized void wake() {
            this.notifyAll();
        }
        
    }

}
