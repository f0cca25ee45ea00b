/*
 * Contract for display capability queries and graphics or video configuration. VideoDriverHolder
 * supplies the implementation, which is DefaultVideoDriver unless another is installed.
 */
package com.draratro.client.runtime.drivers;

import java.awt.Dimension;
import java.awt.Rectangle;

import unnamed.DisplayState;

public interface VideoDriver {
   /**
    * A shared zero-size Dimension. A video size of 0x0 is the same value DefaultVideoDriver starts
    * with.
    */
   static final Dimension INVALID_VIDEO_SIZE = new Dimension(0, 0);

   boolean is3DCapable();

   boolean isStereoBDJCapable();

   boolean isStereoOutputCapable();

   boolean isProfile5();

   boolean isPS3();

   Dimension getVideoSize();

   boolean setHDGraphics();

   void configureDisplay(DisplayState state, boolean stereoMode, Dimension video, Rectangle bounds);
}
