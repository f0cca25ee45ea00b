package org.davic.media;

import org.bluray.net.BDLocator;

/**
 * Stand-in for the player's JMF media locator of disc content.
 */
public class MediaLocator extends javax.media.MediaLocator
{
    public MediaLocator(BDLocator locator)
    {
        super(locator.toString());
    }
}
