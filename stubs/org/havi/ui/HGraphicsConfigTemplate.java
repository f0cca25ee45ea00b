package org.havi.ui;

/**
 * Stand-in for the player's HAVi template of a graphics configuration.
 */
public class HGraphicsConfigTemplate extends HScreenConfigTemplate
{
}
