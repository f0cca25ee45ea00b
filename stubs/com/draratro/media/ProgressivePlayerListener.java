package com.draratro.media;

/**
 * Stand-in for the BD-Live SDK's listener of a progressive stream.
 */
public interface ProgressivePlayerListener
{
    public void progressivePlayerNotify(ProgressivePlayerEvent event);
}
