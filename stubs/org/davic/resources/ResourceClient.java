package org.davic.resources;

/**
 * Stand-in for the player's resource client: the holder of a reserved device, asked before the
 * device is taken from it.
 */
public interface ResourceClient
{
    public boolean requestRelease(ResourceProxy proxy, Object requestData);

    public void release(ResourceProxy proxy);

    public void notifyRelease(ResourceProxy proxy);
}
