/*
 * Holds one static VideoDriver. getDriver lazily creates a DefaultVideoDriver when none is set,
 * and this includes after setDriver(null).
 */
package com.draratro.client.runtime.drivers;

public class VideoDriverHolder {
   private static VideoDriver driver = null;

   public static void setDriver(VideoDriver impl) {
      driver = impl;
   }

   public static VideoDriver getDriver() {
      if (driver == null) {
         driver = new DefaultVideoDriver();
      }

      return driver;
   }
}
