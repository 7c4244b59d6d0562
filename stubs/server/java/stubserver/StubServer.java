/*
 * Stand-in for the feed sites and the app maker's session host, which can't be reached here: a
 * small HTTP server on this machine. It serves the files under stubs/server (sample feeds and
 * images) and answers the session route with 200, recording each call it gets. A caller may make
 * a path answer another status or body, answer late, or cut its next answer short, to play a
 * failing or slow site.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StubServer implements HttpHandler {

	private final File root;
	private final int port;
	private final String sessionRoute;
	private HttpServer server;

	private final List<String> sessionCalls = new CopyOnWriteArrayList<String>();
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();
	private final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, Long> delays = new ConcurrentHashMap<String, Long>();
	private final Map<String, Integer> cuts = new ConcurrentHashMap<String, Integer>();

	public StubServer(File root, int port, String sessionRoute) {
		this.root = root;
		this.port = port;
		this.sessionRoute = sessionRoute;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		try {
			Long delay = delays.get(path);
			if (delay != null) {
				Thread.sleep(delay);
			}
			byte[] body;
			int status = statuses.containsKey(path) ? statuses.get(path) : 200;
			if (path.equals(sessionRoute)) {
				sessionCalls.add(exchange.getRequestURI().getRawQuery());
				body = "OK".getBytes("UTF-8");
			} else if (bodies.containsKey(path)) {
				body = bodies.get(path);
			} else {
				File file = new File(root, path);
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
				} else {
					body = "Not found".getBytes("UTF-8");
					status = 404;
				}
			}
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			Integer cut = cuts.remove(path);
			if (cut != null) {
				// less than the length sent: close throws, and the server drops the connection
				out.write(body, 0, cut);
				out.flush();
			} else {
				out.write(body);
			}
			out.close();
		} catch (InterruptedException e) {
			exchange.close();
		}
	}

	/** The query strings of the session calls received, in order. */
	public List<String> getSessionCalls() {
		return sessionCalls;
	}

	/** The paths requested, in order. */
	public List<String> getRequests() {
		return requests;
	}

	/** Makes the path answer this status. */
	public void setStatus(String path, int status) {
		statuses.put(path, status);
	}

	/** Makes the path answer this body instead of its file. */
	public void setBody(String path, byte[] body) {
		bodies.put(path, body);
	}

	/** Makes the path's next answer stop after this many bytes of its body. */
	public void cutNext(String path, int bytes) {
		cuts.put(path, bytes);
	}

	/** Makes the path answer after this many milliseconds. */
	public void setDelay(String path, long ms) {
		delays.put(path, ms);
	}
}
