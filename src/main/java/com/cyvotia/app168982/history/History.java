package com.cyvotia.app168982.history;

import java.util.Stack;

/**
 * Keeps the current location in lastLocation and earlier ones on a stack. The current one is only
 * pushed when the next add arrives.
 */
public class History
{
    private HistoryLocation lastLocation;
    private int maxHistory=10;

    private final HistoryLocation holder=new HistoryLocation();
    private Stack<HistoryLocation> history;
    public History()
    {
        history=new Stack<HistoryLocation>();
    }

    
    
    public HistoryLocation add(String url, String section, int view)
    {
        // Drops the oldest entries first, so the count is at most maxHistory after the add. With
        // maxHistory 10 and size 10, this trims to 9, then the push and new current bring it back
        // to 10.
        // The current entry is never dropped, so a maxHistory of 1 keeps the current and previous.
        while(!history.isEmpty() && size()>=maxHistory) {
            history.remove(history.firstElement());
        }
        HistoryLocation loc=new HistoryLocation();
        loc.url=url;
        loc.view=view;
        loc.section=section;
        // The first add leaves the stack empty, so previous() returns null until a second location
        // exists.
        if(lastLocation!=null)
            history.add(lastLocation);
        lastLocation= loc;
        
        return loc;
    }

    public HistoryLocation previous()
    {
        if(history.size()==0)
            return null;
        // The popped entry becomes current and the old current is discarded, so there is no
        // forward navigation.
        lastLocation= history.pop();
        return lastLocation;
    }
    
    public HistoryLocation peekPrevious() {
        if(history.size()==0)
            return null;
        return history.peek();
    }
    
    /**
     * @return the number of stored locations, including the current one
     */
    public final int size()
    {
        return history.size()+(lastLocation==null?0:1);
    }
    
    
    /**
     * Synchronized because every call reuses the shared holder instance.
     */
    public final synchronized boolean contains(String url)
    {
        holder.url = url;
        return contains(holder);
    }
    
    public final boolean contains(HistoryLocation location)
    {
        // Stack entries are matched with HistoryLocation.equals, but the current entry is matched
        // by url only.
        if (!history.contains(location)) {
            return lastLocation == null ? false : lastLocation.url.equals(location.url);
        }
        else {
            return true;
        }
    }


    public final int getMaxHistory()
    {
        return maxHistory;
    }
    public final void setMaxHistory(int maxHistory)
    {
        this.maxHistory = maxHistory;
    }
}
