package org.havi.ui;

/**
 * Stand-in for the player's HAVi template of a video configuration.
 */
public class HVideoConfigTemplate extends HScreenConfigTemplate
{
}
