/*
 * Switches the default HAVi graphics device to a requested resolution through one lazily created
 * shared instance. setGraphicsConfig builds a template that requires the given size and asks the
 * device for the best match, using the device default when none fits. It then reserves the device,
 * applies the configuration and releases the device in a finally block. Failures are logged and
 * never thrown to callers.
 */
package telnolin.BDLiveLauncher;

import java.awt.Dimension;

import org.davic.resources.ResourceClient;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;

/**
 * Handles requesting of graphics device resolutions.
 * 
 */
public class GraphicsConfigurator
{
    /** 1080p resolution */
    final static Dimension HD_DIMENSION = new Dimension(1920, 1080);

    /** 720p resolution */
    final static Dimension SD_DIMENSION = new Dimension(1280, 720);

    /** Singleton instance */
    static GraphicsConfigurator instance = null;

    /**
     * Passed to reserveDevice each time the screen is reserved, so every reservation uses the same
     * client object.
     */
    private final ResourceClient resourceClient =
        new ResourceReleaseClient(this);

    /**
     * Reserves the screen for this xlet.
     * 
     */
    private void reserveScreen()
    {
        try
        {
            HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().reserveDevice(resourceClient);
        }
        catch (Throwable t)
        {
            Log.log("reserveDevice: " + t.getMessage());
        }
    }

    /**
     * Releases the screen for this xlet.
     * 
     */
    private void releaseScreen()
    {
        try
        {
            HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().releaseDevice();
        }
        catch (Throwable t)
        {
            Log.log("releaseDevice: " + t.getMessage());
        }
    }

    /**
     * Sets the graphics configuration to the given resolution, falling back to the device default.
     * 
     */
    public void setGraphicsConfig(Dimension dimension)
    {
        try
        {
            HGraphicsConfiguration gc = null;

            HGraphicsConfigTemplate hct =
                new HGraphicsConfigTemplate();
            // A REQUIRED preference makes getBestConfiguration return null, rather than a
            // configuration of another size, when the device cannot supply this dimension.
            hct.setPreference(8,
                dimension,
                HGraphicsConfigTemplate.REQUIRED);

            HGraphicsDevice dev =
                HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();

            gc = dev.getBestConfiguration(hct);
            // Falling back to the default means setGraphicsConfiguration never receives null, so
            // an unsupported size still leaves a usable configuration.
            if (null == gc)
            {
                gc =
                    dev.getDefaultConfiguration();
            }

            // The device is reserved before it is reconfigured; reserveScreen only logs its own
            // failures, so setGraphicsConfiguration is still attempted.
            reserveScreen();
            dev.setGraphicsConfiguration(gc);
        }
        catch (Throwable e)
        {
            Log.log("unable to set graphics config " + e.toString());
        }
        finally
        {
            // Runs on success and on failure alike; releaseScreen swallows its own errors, so
            // nothing escapes this method.
            releaseScreen();
        }
    }

    /**
     * Retrieves the instance of the singleton
     * 
     * @return GraphicsConfigurator
     */
    public static GraphicsConfigurator getInstance()
    {
        // Created on the first call and reused afterwards.
        if (instance == null) instance = new GraphicsConfigurator();
        return instance;
    }
}
