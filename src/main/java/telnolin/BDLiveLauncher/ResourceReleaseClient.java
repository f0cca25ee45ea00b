/*
 * Resource client created around a GraphicsConfigurator. It grants every release request and
 * ignores release and notification callbacks.
 */
package telnolin.BDLiveLauncher;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class ResourceReleaseClient implements ResourceClient {
	private final GraphicsConfigurator owner;

	ResourceReleaseClient(GraphicsConfigurator owner) {
		this.owner = owner;
	}

	public boolean requestRelease(ResourceProxy resource, Object reason) {
		return true;
	}

	public void release(ResourceProxy resource) {
	}

	public void notifyRelease(ResourceProxy resource) {
	}
}
