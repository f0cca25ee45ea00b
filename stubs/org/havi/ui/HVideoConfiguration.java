package org.havi.ui;

/**
 * Stand-in for a video configuration of the player: where the video stands on the screen, and
 * whether it keeps its resolution there instead of being scaled.
 */
public class HVideoConfiguration
{
    private final HScreenRectangle area;

    private final boolean keepResolution;

    HVideoConfiguration(HScreenRectangle area, boolean keepResolution)
    {
        this.area = area;
        this.keepResolution = keepResolution;
    }

    public HScreenRectangle getScreenArea()
    {
        return area;
    }

    public boolean isKeepResolution()
    {
        return keepResolution;
    }

    public String toString()
    {
        return "video at " + area.x + "," + area.y + " size " + area.width + "x" + area.height
            + (keepResolution ? ", keeping its resolution" : ", scaled");
    }
}
