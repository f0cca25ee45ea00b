package org.davic.resources;

/**
 * Stand-in for the player's resource proxy: the resource that a ResourceClient is asked about.
 */
public interface ResourceProxy
{
}
