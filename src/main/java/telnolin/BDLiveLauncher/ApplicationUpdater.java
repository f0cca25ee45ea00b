package telnolin.BDLiveLauncher;

import com.draratro.bdlive.BDLiveManager;
import com.draratro.system.CodeMessageResponse;

/**
 * Performs BD-Live application updates on a background thread.
 * 
 */
public class ApplicationUpdater implements Runnable
{
    /**
     * Non-null while an update thread runs; start refuses a second start until it is cleared.
     */
    static ApplicationUpdater instance = null;

    private int updateType = 0;

    /**
     * Sole constructor.
     * 
     * @param aType
     */
    private ApplicationUpdater(int aType)
    {
        updateType = aType;
    }

    /**
     * Starts an update thread unless one is already running.
     * 
     * @param type
     * @return boolean
     */
    public static boolean start(int type)
    {
        // Returns false without starting when an update is already in progress.
        if (instance != null) return false;

        try
        {
            instance = new ApplicationUpdater(type);
            new Thread(instance).start();
            return true;
        }
        catch (Throwable t)
        {
            // Cleared on failure so that a later start can try again.
            instance = null;
            Log.log("ApplicationUpdater: " + t.getMessage());
            return false;
        }
    }

    /**
     * Reports a result code to the callback matching the update type.
     * 
     * @param code
     */
    private void notifyCallback(int code)
    {
        // Type 0 reports to catchDownloadAndBind and type 1 to mmpPortalUpdateCallback. Any other
        // type reports nothing.
        switch (updateType)
        {
            case 0:
                BDLiveLauncherCodeModuleWrapper.catchDownloadAndBind(code);
                break;
            case 1:
                BDLiveLauncherCodeModuleWrapper.mmpPortalUpdateCallback(code);
        }
    }

    /**
     * Checks whether a portal application update is available, launches it if so, and reports the
     * result to the callback.
     * 
     */
    private void checkPortalUpdate()
    {
        // application type 20: the portal
        CodeMessageResponse cmr =
            BDLiveManager.checkApplicationUpdate(20);

        // A negative check code is passed on as is. Code 0 is reported as 1 without launching, and
        // any positive code launches the update.
        if (cmr.getCode() >= 0)
        {
            switch (cmr.getCode())
            {
                case 0:
                    notifyCallback(1);
                    instance = null;
                    return;
                default:
                    CodeMessageResponse launchResponse =
                        BDLiveManager.launchApplicationUpdate(20);
                    // Negative launch codes are passed through; 0 or above is reported as 1.
                    if (launchResponse.getCode() < 0)
                    {
                        Log.log("BDLiveMPP - Launch app update failed. code=" + launchResponse.getCode() + " message=" + launchResponse.getMessage());
                        if (launchResponse.getCode() == 0)
                        {
                            notifyCallback(0);
                        }
                        else
                        {
                            notifyCallback(launchResponse.getCode());
                        }
                    }
                    else
                    {
                        notifyCallback(1);
                    }
            }
        }
        else
        {
            Log.log("BDLiveMMP - Check portal app update failed. code="
                + cmr.getCode() + " message=" + cmr.getMessage());
            notifyCallback(cmr.getCode());
        }

        // Cleared here so that a new update can be started.
        instance = null;
    }

    /**
     * Checks if BD-Live is available to perform an update. If it is, this attempts to update the
     * portal. If it is not, the code is reported to the callback.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        try
        {
            // ensure BD-Live is available
            CodeMessageResponse com =
                BDLiveManager.checkBDLiveAvailable();

            // A code of 0 or below is reported unchanged and nothing is updated.
            if (com.getCode() <= 0)
            {
                notifyCallback(com.getCode());
                instance = null;
                return;
            }

            checkPortalUpdate();
        }
        catch (Throwable t)
        {
            Log.log("ApplicationUpdater: " + t.getMessage());
            // Cleared first so that a later start can run again, even if the callback throws too.
            // Exceptions are reported to the callback as code 0.
            instance = null;
            notifyCallback(0);
        }
    }
}
