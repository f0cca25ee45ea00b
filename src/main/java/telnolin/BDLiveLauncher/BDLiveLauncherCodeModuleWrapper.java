package telnolin.BDLiveLauncher;

import com.ensequence.codemoduleapi.TelnoLinApi;

/**
 * Calls the disc script's callback functions, each with one value, through the TelnoLinApi that
 * the runtime passed to BDLiveLauncherCodeModule.init.
 */
public class BDLiveLauncherCodeModuleWrapper
{
    private static TelnoLinApi telnoLinApi = null;

    static void setTelnoLinApi(TelnoLinApi api)
    {
        telnoLinApi = api;
    }

    public static void bdLiveStatusUpdate(int status)
    {
        telnoLinApi.callFunction("bdLiveStatusUpdate", status);
    }

    public static void bdLiveStreamingUpdate(int code)
    {
        telnoLinApi.callFunction("bdLiveStreamingUpdate", code);
    }

    public static void catchDownloadAndBind(int code)
    {
        telnoLinApi.callFunction("catchDownloadAndBind", code);
    }

    public static void mmpPortalUpdateCallback(int code)
    {
        telnoLinApi.callFunction("mmpPortalUpdateCallback", code);
    }
}
