package com.draratro.network;

/**
 * Stand-in for the BD-Live SDK's progressive stream request: the playlist that plays the stream,
 * its length and chunk length in nanoseconds (one chunk a second), and a flag for each whole
 * chunk and one for the trailing part, 1 once downloaded.
 */
public class ProgressiveStreamRequest
{
    public String playlist;

    public long totalMediaLength;

    public long chunkLength = 1000000000L;

    public int[] chunkFlags;

    private final boolean hd;

    private final int profile;

    public ProgressiveStreamRequest(String playlist, int seconds, boolean hd, int profile)
    {
        this.playlist = playlist;
        this.totalMediaLength = seconds * chunkLength;
        this.chunkFlags = new int[seconds + 1];
        this.hd = hd;
        this.profile = profile;
    }

    public boolean isHDStream()
    {
        return hd;
    }

    public int getProfile()
    {
        return profile;
    }
}
