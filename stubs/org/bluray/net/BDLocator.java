package org.bluray.net;

/**
 * Stand-in for the player's locator of disc content, such as bd://PLAYLIST:00010.
 */
public class BDLocator
{
    private final String url;

    public BDLocator(String url)
    {
        this.url = url;
    }

    public String toString()
    {
        return url;
    }
}
