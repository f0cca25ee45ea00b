package media.protocol.bd;

import java.io.IOException;
import java.util.Hashtable;

import javax.media.Time;

/**
 * Stand-in for the Blu-ray player's source of bd:// playlists, found by JMF's Manager under the
 * empty package prefix. It knows the playlists bound into the player's virtual file system, each
 * with its length, as the BD-Live SDK binds a progressive playlist.
 */
public class DataSource extends javax.media.protocol.DataSource
{
    private static Hashtable playlists = new Hashtable();

    public static void bindPlaylist(String playlist, long nanoseconds)
    {
        playlists.put(playlist, new Long(nanoseconds));
    }

    public String getContentType()
    {
        return "bd";
    }

    public void connect() throws IOException
    {
        if (getDuration() == DURATION_UNKNOWN) throw new IOException("no such playlist: " + getLocator());
    }

    public void disconnect()
    {
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public Object getControl(String type)
    {
        return null;
    }

    public Object[] getControls()
    {
        return new Object[0];
    }

    /**
     * The length of the playlist that the locator names after its last colon.
     */
    public Time getDuration()
    {
        String locator = getLocator().getRemainder();
        Long length = (Long) playlists.get(locator.substring(locator.lastIndexOf(':') + 1));
        return (length == null ? DURATION_UNKNOWN : new Time(length.longValue()));
    }
}
