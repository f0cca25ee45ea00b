package org.bluray.ti;

/**
 * Stand-in for the disc in the player, known by its id.
 */
public class Disc
{
    private final String id;

    public Disc(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
