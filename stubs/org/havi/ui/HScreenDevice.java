package org.havi.ui;

import org.davic.resources.ResourceClient;

/**
 * Stand-in for a device of the player's screen. Its configuration can be changed only while it
 * is reserved.
 */
public class HScreenDevice
{
    private ResourceClient client = null;

    public boolean reserveDevice(ResourceClient client)
    {
        this.client = client;
        return true;
    }

    public void releaseDevice()
    {
        client = null;
    }

    void checkReserved()
    {
        if (client == null) throw new IllegalStateException("device not reserved");
    }
}
