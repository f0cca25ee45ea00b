package org.havi.ui;

/**
 * Stand-in for the player's video plane. It takes preference 9 (the screen rectangle) and 16
 * (keep resolution) of a template.
 */
public class HVideoDevice extends HScreenDevice
{
    private HVideoConfiguration current = new HVideoConfiguration(new HScreenRectangle(0, 0, 1, 1), false);

    public HVideoConfiguration getCurrentConfiguration()
    {
        return current;
    }

    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate template)
    {
        return new HVideoConfiguration((HScreenRectangle) template.getPreferenceObject(9), template.getPreferencePriority(16) == HScreenConfigTemplate.REQUIRED);
    }

    public boolean setVideoConfiguration(HVideoConfiguration config)
    {
        checkReserved();
        current = config;
        HScreen.show(config);
        return true;
    }
}
