package com.draratro.media;

/**
 * Stand-in for the BD-Live SDK's notice of a progressive stream: 0 chunk downloaded (its index),
 * 1 playable, 2 complete, -2 download failed, 3 end of media, -3 data starved.
 */
public class ProgressivePlayerEvent
{
    private final int code;

    private final int value;

    public ProgressivePlayerEvent(int code, int value)
    {
        this.code = code;
        this.value = value;
    }

    public int getNotifyCode()
    {
        return code;
    }

    public int getNotifyValue()
    {
        return value;
    }

    public String toString()
    {
        return "ProgressivePlayerEvent " + code + " value " + value;
    }
}
