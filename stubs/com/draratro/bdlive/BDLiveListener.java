package com.draratro.bdlive;

/**
 * Stand-in for the BD-Live SDK's listener of asynchronous answers.
 */
public interface BDLiveListener
{
    public void bdliveNotify(BDLiveEvent event);
}
