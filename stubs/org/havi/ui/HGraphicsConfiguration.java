package org.havi.ui;

import java.awt.Dimension;

/**
 * Stand-in for a graphics configuration of the player, known by its pixel resolution.
 */
public class HGraphicsConfiguration
{
    private final Dimension resolution;

    HGraphicsConfiguration(int width, int height)
    {
        resolution = new Dimension(width, height);
    }

    public Dimension getPixelResolution()
    {
        return new Dimension(resolution);
    }

    /**
     * A new template that requires this configuration's pixel resolution.
     */
    public HGraphicsConfigTemplate getConfigTemplate()
    {
        HGraphicsConfigTemplate template = new HGraphicsConfigTemplate();
        template.setPreference(HGraphicsDevice.PIXEL_RESOLUTION, getPixelResolution(), HScreenConfigTemplate.REQUIRED);
        return template;
    }

    public String toString()
    {
        return "graphics " + resolution.width + "x" + resolution.height;
    }
}
