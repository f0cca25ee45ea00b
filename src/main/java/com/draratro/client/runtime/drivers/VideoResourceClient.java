/*
 * Resource client that DefaultVideoDriver.setKeepResolution passes when reserving the video
 * device. It grants every release request and ignores release and notification callbacks.
 */
package com.draratro.client.runtime.drivers;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class VideoResourceClient implements ResourceClient {
   private final DefaultVideoDriver driver;

   VideoResourceClient(DefaultVideoDriver driver) {
      this.driver = driver;
   }

   public boolean requestRelease(ResourceProxy resource, Object reason) {
      return true;
   }

   public void release(ResourceProxy resource) {
   }

   public void notifyRelease(ResourceProxy resource) {
   }
}
