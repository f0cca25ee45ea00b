package org.bluray.ti;

/**
 * Stand-in for the player's disc manager. The host stand-in inserts the disc.
 */
public class DiscManager
{
    private static final DiscManager instance = new DiscManager();

    private Disc current = null;

    public static DiscManager getDiscManager()
    {
        return instance;
    }

    public Disc getCurrentDisc()
    {
        return current;
    }

    public void setCurrentDisc(Disc disc)
    {
        current = disc;
    }
}
