package telnolin.BDLiveLauncher.bridge;

import telnolin.BDLiveLauncher.api.BDLiveLauncherApi;

/**
 * The launcher API under the name that PlaybackBridge implements.
 */
public interface PlaybackControl extends BDLiveLauncherApi
{
}
