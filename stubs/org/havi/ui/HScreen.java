package org.havi.ui;

/**
 * Stand-in for the player's screen. It prints each configuration that it applies, so a run shows
 * what the code set.
 */
public class HScreen
{
    private static final HScreen screen = new HScreen();

    private final HGraphicsDevice graphics = new HGraphicsDevice();

    private final HVideoDevice video = new HVideoDevice();

    public static HScreen getDefaultHScreen()
    {
        return screen;
    }

    public HGraphicsDevice getDefaultHGraphicsDevice()
    {
        return graphics;
    }

    public HVideoDevice getDefaultHVideoDevice()
    {
        return video;
    }

    static void show(Object configuration)
    {
        System.out.println("[screen] " + configuration);
    }
}
