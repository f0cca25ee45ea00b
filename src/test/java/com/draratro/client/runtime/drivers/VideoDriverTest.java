/*
 * Checks the video driver against the default HAVi screen. configureDisplay sets the video screen
 * area from a flag, a video size and a rectangle, and a repeated identical call leaves the
 * configuration in place. The capability checks and isPS3 answer from the environment.
 */
package com.draratro.client.runtime.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.havi.ui.HScreen;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfiguration;
import org.junit.Test;

import unnamed.DisplayState;

public class VideoDriverTest
{
    private final VideoDriver driver = VideoDriverHolder.getDriver();

    private HVideoConfiguration video()
    {
        return HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();
    }

    private String area()
    {
        HScreenRectangle area = video().getScreenArea();
        return area.x + " " + area.y + " " + area.width + " " + area.height + (video().isKeepResolution() ? " kept" : " scaled");
    }

    @Test
    public void displayFollowsTheVideoSizeAndStereoMode()
    {
        // With the flag true and 960x540 video, the rectangle is normalised against 1920x1080 (x
        // 960/1920 = 0.5, height 540/1080 = 0.5), and the resolution is kept.
        driver.configureDisplay(DisplayState.DEFAULT, true, new Dimension(960, 540), new Rectangle(960, 0, 960, 540));
        assertEquals("0.5 0.0 0.5 0.5 kept", area());
        assertEquals(new Dimension(1920, 1080),
            HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().getCurrentConfiguration().getPixelResolution());

        driver.configureDisplay(DisplayState.DEFAULT, true, new Dimension(1920, 1080), new Rectangle(960, 0, 960, 540));
        assertEquals("0.0 0.0 1.0 1.0 scaled", area());

        assertTrue(driver.setHDGraphics());
        assertFalse(driver.is3DCapable() || driver.isStereoBDJCapable() || driver.isStereoOutputCapable() || driver.isProfile5());
    }

    @Test
    public void smallVideoWithoutStereoFillsTheScreenOnce()
    {
        driver.configureDisplay(DisplayState.DEFAULT, false, new Dimension(720, 480), new Rectangle(100, 100, 720, 480));
        assertEquals("0.0 0.0 1.0 1.0 scaled", area());
        HVideoConfiguration set = video();

        // An identical second call must not install a new configuration, which assertSame checks
        // against the one read after the first call.
        driver.configureDisplay(DisplayState.DEFAULT, false, new Dimension(720, 480), new Rectangle(100, 100, 720, 480));
        assertSame(set, video());
    }

    @Test
    public void ps3IsTheProductNamePrefix()
    {
        // Clearing the property first shows the check is false with no product name, and clearing
        // it at the end leaves later tests none.
        System.clearProperty("sony.product.name");
        assertFalse(driver.isPS3());
        System.setProperty("sony.product.name", "ps3 slim");
        assertTrue(driver.isPS3());
        System.clearProperty("sony.product.name");
    }
}
