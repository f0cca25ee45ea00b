/*
 * Configures the default HAVi screen's graphics and video devices and answers capability queries.
 * configureDisplay keeps the last display state, stereo flag, video size and bounds, and calls
 * refreshDisplay only when one of them changes. refreshDisplay picks the arguments for
 * setKeepResolution. When asked to keep resolution, setKeepResolution first forces 1920x1080
 * graphics through setGraphics, then requests the best matching video configuration from a
 * BDVideoConfigTemplate. Each device is reserved before its configuration is changed and released
 * afterwards. The 3D, stereo and profile queries always return false, while isPS3 reads a system
 * property.
 */
package com.draratro.client.runtime.drivers;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.bluray.ui.BDVideoConfigTemplate;
import org.davic.resources.ResourceClient;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenDevice;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

import unnamed.DisplayState;
import telnolin.BDLiveLauncher.Log;

public class DefaultVideoDriver implements VideoDriver {
   /**
    * These four fields hold the values last passed to configureDisplay, which compares against
    * them so that identical repeat calls touch no device.
    */
   private DisplayState displayState;
   private boolean stereoEnabled;
   private Dimension videoSize;
   private Rectangle displayBounds;

   /**
    * A first configureDisplay call that matches all four defaults (DEFAULT, false, 0x0, an empty
    * rectangle) counts as no change and configures nothing.
    */
   public DefaultVideoDriver() {
      this.displayState = DisplayState.DEFAULT;
      this.stereoEnabled = false;
      this.videoSize = new Dimension(0, 0);
      this.displayBounds = new Rectangle();
   }

   /**
    * Starts from the device's current configuration template and sets preference 8 to the
    * requested size as REQUIRED, then asks for the best matching configuration. Returns false when
    * none matches or when anything throws, and logs the throwable in that case.
    */
   private boolean setGraphics(int width, int height) {
      HScreenDevice screenDevice = null;
      try {
         HScreen screen = HScreen.getDefaultHScreen();
         HGraphicsDevice device = screen.getDefaultHGraphicsDevice();
         HGraphicsConfigTemplate template = device.getCurrentConfiguration().getConfigTemplate();
         template.setPreference(8, new Dimension(width, height), HGraphicsConfigTemplate.REQUIRED);
         HGraphicsConfiguration config = device.getBestConfiguration(template);
         ResourceClient client = new GraphicsResourceClient(this);
         // The device is reserved through its HScreenDevice type before the new configuration is
         // applied. The finally block releases it on every path.
         screenDevice = device;
         screenDevice.reserveDevice(client);
         // When no configuration matches, the device has still been reserved, so the finally
         // block's release is what frees it on this path.
         if(config == null) {
            return false;
         } else {
            device.setGraphicsConfiguration(config);
            return true;
         }
      } catch (Throwable t) {
         Log.log("Exception caught in VideoDriver2D.setGraphics(): " + t.getMessage());
         return false;
      } finally {
         if(screenDevice != null) screenDevice.releaseDevice();
      }
   }

   public boolean setHDGraphics() {
      return this.setGraphics(1920, 1080);
   }

   /**
    * Builds a new video template on each call. With keepResolution set, preference 16 is REQUIRED
    * and rect is mapped into normalised screen coordinates. Otherwise preference 16 gets priority
    * 5, rect is ignored and the video fills the screen. The result of setHDGraphics is not
    * checked, so a graphics failure does not stop the video change.
    */
   public boolean setKeepResolution(boolean keepResolution, Rectangle rect) {
      HScreenDevice screenDevice = null;
      try {
         if(keepResolution) {
            this.setHDGraphics();
         }

         HScreen screen = HScreen.getDefaultHScreen();
         HVideoDevice videoDevice = screen.getDefaultHVideoDevice();
         HVideoConfigTemplate template = new BDVideoConfigTemplate();
         if(keepResolution) {
            template.setPreference(16, new Object(), HVideoConfigTemplate.REQUIRED);
         } else {
            template.setPreference(16, new Object(), 5);
         }

         if(keepResolution && rect != null) {
            // Pixel coordinates are divided by a fixed 1920x1080 screen, so for example rect (480,
            // 270, 960, 540) becomes the HScreenRectangle (0.25, 0.25, 0.5, 0.5).
            float x = rect.x / 1920.0F;
            float y = rect.y / 1080.0F;
            float width = rect.width / 1920.0F;
            float height = rect.height / 1080.0F;
            HScreenRectangle videoRect = new HScreenRectangle(x, y, width, height);
            template.setPreference(9, videoRect, HVideoConfigTemplate.REQUIRED);
         } else {
            template.setPreference(9, new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F), HVideoConfigTemplate.REQUIRED);
         }

         HVideoConfiguration currentVideoConfig = videoDevice.getBestConfiguration(template);
         screenDevice = videoDevice;
         ResourceClient client = new VideoResourceClient(this);
         // The device is released after setVideoConfiguration on both the success and the failure
         // branch, and when it throws.
         screenDevice.reserveDevice(client);
         if(!videoDevice.setVideoConfiguration(currentVideoConfig)) {
            Log.log("Failed to setKeepResolution");
            screenDevice.releaseDevice();
            return false;
         } else {
            screenDevice.releaseDevice();
            return true;
         }
      } catch (Throwable t) {
         // The device is released here only when the throwable came after it was assigned. Before
         // that point screenDevice is still null.
         Log.log("setKeepResolution: " + t.getMessage());
         if(screenDevice != null) screenDevice.releaseDevice();
         return false;
      }
   }

   public boolean is3DCapable() {
      return false;
   }

   /**
    * When the property is absent, getProperty returns null and toUpperCase throws, which the empty
    * catch turns into false. The match is a case-insensitive prefix, so "ps3 slim" counts.
    */
   public boolean isPS3() {
      boolean isPS3 = false;

      try {
         String product = System.getProperty("sony.product.name");
         product = product.toUpperCase();
         if(product.startsWith("PS3")) {
            isPS3 = true;
         }
      } catch (Throwable t) {
         ;
      }

      return isPS3;
   }

   private boolean isFullHD() {
      return this.videoSize.width == 1920 && this.videoSize.height == 1080;
   }

   /**
    * Full-HD video always gets full-screen video without keeping resolution, and the rectangle
    * passed is ignored in that branch. For any other size, the stored stereo flag decides
    * keepResolution and the stored bounds give the video area.
    */
   private void refreshDisplay() {
      if(this.isFullHD()) {
         this.setKeepResolution(false, new Rectangle(0, 0, 1920, 1080));
      } else {
         this.setKeepResolution(this.stereoEnabled, this.displayBounds);
      }

   }

   /**
    * The new values are copied into the driver's own Rectangle and a new Dimension. Later changes
    * to the caller's objects therefore cannot alter the comparison on the next call or the
    * isFullHD check.
    */
   public void configureDisplay(DisplayState state, boolean stereoMode, Dimension video, Rectangle bounds) {
      if(state != this.displayState || stereoMode != this.stereoEnabled || !this.videoSize.equals(video) || !this.displayBounds.equals(bounds)) {
         this.displayState = state;
         this.stereoEnabled = stereoMode;
         this.displayBounds.setBounds(bounds);
         this.videoSize = new Dimension(video);
         this.refreshDisplay();
      }
   }

   public boolean isStereoBDJCapable() {
      return false;
   }

   public boolean isStereoOutputCapable() {
      return false;
   }

   public boolean isProfile5() {
      return false;
   }

   /**
    * Returns a copy, so callers cannot change the size that isFullHD and refreshDisplay rely on.
    */
   public Dimension getVideoSize() {
      return new Dimension(this.videoSize);
   }
}
