package com.draratro.media;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.media.Controller;
import javax.media.Player;

import com.draratro.network.ProgressiveStreamRequest;

/**
 * Stand-in for the BD-Live SDK's progressive stream manager. It binds the stream's playlist into
 * the player (the bd:// stand-in), downloads the stream from the server a chunk at a time on its
 * own thread, and watches the player that plays it for the end of the media and for playback
 * that reaches a chunk not yet downloaded.
 */
public class ProgressivePlayerManager
{
    private final URL stream;

    private final ProgressiveStreamRequest request;

    private ProgressivePlayerListener listener = null;

    private Player player = null;

    private volatile boolean downloading = false;

    /** The thread that watches the player; null while nothing is watched */
    private volatile Thread monitor = null;

    private boolean endNotified = false;

    public ProgressivePlayerManager(URL stream, ProgressiveStreamRequest request)
    {
        this.stream = stream;
        this.request = request;
        media.protocol.bd.DataSource.bindPlaylist(request.playlist, request.totalMediaLength);
    }

    public void setListener(ProgressivePlayerListener listener)
    {
        this.listener = listener;
    }

    public ProgressiveStreamRequest getPSRequest()
    {
        return request;
    }

    public void startDownload()
    {
        downloading = true;
        new Thread("progressive download")
        {
            public void run()
            {
                download();
            }
        }.start();
    }

    public void stopDownload()
    {
        downloading = false;
    }

    /**
     * Each chunk is the stream file's share of bytes for its time. It is flagged and notified (0)
     * once in; the first also makes the stream playable (1), and the last completes it (2). A
     * failed download notifies -2 with the chunk it stopped at.
     */
    private void download()
    {
        int chunk = 0;

        try
        {
            URLConnection connection = stream.openConnection();
            long length = connection.getContentLength();
            InputStream input = connection.getInputStream();
            if (length < 0) throw new IOException("no length for " + stream);

            byte[] buf = new byte[4096];
            long read = 0;
            for (; (chunk < request.chunkFlags.length) && downloading; chunk++)
            {
                long end = (long) ((double) length * (chunk + 1) * request.chunkLength / request.totalMediaLength);
                if ((end > length) || (chunk == request.chunkFlags.length - 1)) end = length;

                while (read < end)
                {
                    int n = input.read(buf, 0, (int) Math.min(buf.length, end - read));
                    if (n < 0) throw new EOFException(stream + " ends at byte " + read);
                    read += n;
                }

                request.chunkFlags[chunk] = 1;
                notify(0, chunk);
                if (chunk == 0) notify(1, 0);
            }
            input.close();

            if (downloading) notify(2, chunk);
        }
        catch (IOException e)
        {
            notify(-2, chunk);
        }
    }

    public void setMonitoredPlayer(Player player)
    {
        this.player = player;
    }

    public void startMonitor()
    {
        monitor = new Thread("progressive monitor")
        {
            public void run()
            {
                while (monitor == this)
                {
                    check();
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        };
        monitor.start();
    }

    /**
     * A playing player at the end of the media notifies 3, once until restartPrep; one that
     * reaches a chunk not yet downloaded notifies -3 with that chunk.
     */
    private void check()
    {
        Player watched = player;
        if ((watched == null) || (watched.getState() != Controller.Started) || (watched.getRate() == 0)) return;

        long time = watched.getMediaNanoseconds();
        int chunk = (int) (time / request.chunkLength);
        if (time >= request.totalMediaLength)
        {
            if (!endNotified) notify(3, 0);
            endNotified = true;
        }
        else if (request.chunkFlags[chunk] == 0)
        {
            notify(-3, chunk);
        }
    }

    /**
     * Stops watching; without keepPlayer the player is forgotten as well.
     */
    public void stopMonitor(boolean keepPlayer)
    {
        monitor = null;
        if (!keepPlayer) player = null;
    }

    public void stopMonitor()
    {
        stopMonitor(false);
    }

    /**
     * Prepares a restart from the beginning: the end of the media is notified again.
     */
    public void restartPrep()
    {
        endNotified = false;
    }

    private void notify(int code, int value)
    {
        listener.progressivePlayerNotify(new ProgressivePlayerEvent(code, value));
    }
}
