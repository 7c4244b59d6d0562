/*
 * Mutable record with public fields, written and read directly without accessors.
 */
package com.cyvotia.app168982.history;

/**
 * One place the user has been: the feed url, the section's name and the view that showed it.
 */
public class HistoryLocation
{
    public String url;
    public String section;
    public int view;
}
