/*
 * Offers two fixed graphics configurations, matched by exact pixel resolution.
 */
package org.havi.ui;

/**
 * Stand-in for the player's graphics plane, which offers 1920x1080 and 1280x720.
 */
public class HGraphicsDevice extends HScreenDevice
{
    static final int PIXEL_RESOLUTION = 8;

    private final HGraphicsConfiguration[] configurations = {
        new HGraphicsConfiguration(1920, 1080), new HGraphicsConfiguration(1280, 720) };

    private HGraphicsConfiguration current = configurations[0];

    public HGraphicsConfiguration getDefaultConfiguration()
    {
        return configurations[0];
    }

    public HGraphicsConfiguration getCurrentConfiguration()
    {
        return current;
    }

    /**
     * The configuration with the template's pixel resolution, null when none has it.
     */
    public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate template)
    {
        for (int i = 0; i < configurations.length; i++)
        {
            if (configurations[i].getPixelResolution().equals(template.getPreferenceObject(PIXEL_RESOLUTION)))
            {
                return configurations[i];
            }
        }
        return null;
    }

    public boolean setGraphicsConfiguration(HGraphicsConfiguration config)
    {
        // Unreserved, this stub throws IllegalStateException, unlike HAVi, which throws
        // HPermissionDeniedException.
        checkReserved();
        current = config;
        HScreen.show(config);
        return true;
    }
}
