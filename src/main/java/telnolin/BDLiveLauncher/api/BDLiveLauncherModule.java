package telnolin.BDLiveLauncher.api;

import com.ensequence.codemoduleapi.CodeModuleManagerApi;
import com.ensequence.codemoduleapi.TelnoLinApi;

/**
 * The code module as the disc runtime loads it: init, the launcher API, then terminate.
 */
public interface BDLiveLauncherModule
{
    public void init(TelnoLinApi telnoLinApi, CodeModuleManagerApi manager);

    public BDLiveLauncherApi getBDLiveLauncherApi();

    public void terminate();
}
