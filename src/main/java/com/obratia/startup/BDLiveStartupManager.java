/*
 * Runs the BD-Live startup sequence as a numeric state machine. start initialises BDLiveApi and
 * then asks BDLiveManager whether BD-Live is available. bdliveNotify receives the replies (event 0
 * for availability, 1 for the disc-update check, 2 for update completion) and either issues the
 * next request or settles in state 5, 6 or 7. The state, the bootloader flag and the singleton are
 * static. waitUntilReady polls the state against a 30-second limit that every setState restarts.
 */
package com.obratia.startup;

import com.draratro.bdlive.BDLiveEvent;
import com.draratro.bdlive.BDLiveListener;
import com.draratro.bdlive.BDLiveManager;
import com.draratro.system.CodeMessageResponse;

import telnolin.BDLiveLauncher.BDLiveApi;
import telnolin.BDLiveLauncher.Log;
import telnolin.BDLiveLauncher.Settings;

public class BDLiveStartupManager implements BDLiveListener
{
    // 1 init, 2 checking BDLive, 3 checking disc update, 4 updating disc,
    // 5 startup complete, 6 update complete, 7 update failed
    private static int state = 1;
    /**
     * Created lazily by getInstance; BDLiveApi and SpheStartupModule both reach the manager
     * through it.
     */
    private static BDLiveStartupManager instance = null;
    private static boolean bootloaderDisabled = false;

    private CodeMessageResponse checkResponse = null;
    private CodeMessageResponse updateResponse = null;
    private CodeMessageResponse updateCompleteResponse = null;
    /**
     * Stays -1 until an availability reply arrives, and start resets it to -1 when initialisation
     * fails. BDLiveApi query 2 returns it.
     */
    private int lastCode = -1;
    /**
     * Set on every transition, so the timeout is measured from the latest state change rather than
     * from start.
     */
    private long stateTimestamp = 0;

    private BDLiveStartupManager()
    {
    }

    public static BDLiveStartupManager getInstance()
    {
        if (instance == null)
        {
            instance = new BDLiveStartupManager();
        }

        return instance;
    }

    public int getState()
    {
        return state;
    }
    /**
     * State 6 has no case in the switch, so entering it updates the timestamp without logging.
     */
    private void setState(int newState)
    {
        stateTimestamp = System.currentTimeMillis();

        state = newState;

        switch(state)
        {
        case 1:
            Log.log("BDLive State Changed: Init");
        break;
        case 2:
            Log.log("BDLive State Changed: CHECKING_BDLIVE");
        break;
        case 3:
            Log.log("BDLive State Changed: CHECKING_DISC_UPDATE");
        break;
        case 4:
            Log.log("BDLive State Changed: UPDATING_DISC");
        break;
        case 5:
            Log.log("BDLive State Changed: STARTUP_COMPLETE");
        break;
        case 7:
            Log.log("BDLive State Changed: UPDATE_FAILED");
        break;
        }
    }
    //--------------------------------------------------------------------------------------
    public void start()
    {
        // The bootloader flag is read before the asynchronous availability check is issued,
        // because bdliveNotify consults it when the reply arrives. A negative init result skips
        // BD-Live entirely and goes straight to state 5.
        setState(1);

        readBootloaderDisabled();

        BDLiveApi api = BDLiveApi.getInstance();
        Integer ret = api.init();

        if (ret.intValue() < 0)
        {
            Log.log("initializing bdlive failed.");
            setState(5);
            lastCode = -1;
        }
        else
        {
            setState(2);
            BDLiveManager.checkBDLiveAvailable(this);
        }
    }
    //--------------------------------------------------------------------------------------
    private void readBootloaderDisabled()
    {
        String disabled = Settings.getProperty("bootloader.disable");

        Log.log("bootloader.disable: " + disabled);

        // Only "true", in any letter case and with surrounding whitespace allowed, disables the
        // bootloader; every other value enables it.
        if (disabled.trim().equalsIgnoreCase("true"))
        {
            bootloaderDisabled = true;
        }
        else
        {
            bootloaderDisabled = false;
        }
    }
    //--------------------------------------------------------------------------------------
    public static boolean isBootloaderDisabled()
    {
        return bootloaderDisabled;
    }
    //--------------------------------------------------------------------------------------
    private boolean isStateTimedOut()
    {
        long currentTime = System.currentTimeMillis();

        // For example, with stateTimestamp 1000 the state counts as timed out once the current
        // time exceeds 31000 ms.
        if (currentTime > stateTimestamp + 30000) //30 seconds
        {
            return true;
        }

        return false;
    }
    //--------------------------------------------------------------------------------------
    public void waitUntilReady()
    {
        try
        {
            // Sleeps in 1-second steps while the state is 1 to 4, and returns as soon as a final
            // state (5 to 7) is seen. Because each transition restarts the 30-second window, a
            // chain of transitions can make the total wait longer than 30 seconds. An interrupt
            // ends the wait and is logged.
            while (!isStateTimedOut())
            {
                // still initializing, checking or updating
                if (getState() <= 4)
                {
                    Thread.sleep(1000);
                }
                else
                {
                    return;
                }
            }
        }
        catch(Throwable t)
        {
           Log.log(t.getMessage());
        }
    }
    //--------------------------------------------------------------------------------------
    public int getLastCode()
    {
        return lastCode;
    }
    //--------------------------------------------------------------------------------------
    public void bdliveNotify(BDLiveEvent ev)
    {
        // Any throwable, including one from a missing response, is logged and swallowed, so the
        // state stays wherever it was when the failure happened.
        try
        {
            Log.log("BDLiveStartup Event: " + ev.getCode());

            switch(ev.getCode())
            {
            // A positive availability code leads to the disc-update check unless the bootloader is
            // disabled. Zero or a negative code ends startup.
            case 0:
                checkResponse = ev.getCodeMessageResponse();
                lastCode = checkResponse.getCode();

                if (checkResponse.getCode() > 0)
                {
                    if (isBootloaderDisabled())
                    {
                        setState(5);
                    }
                    else
                    {
                        setState(3);
                        BDLiveManager.checkDiscUpdate(this);
                    }
                }
                else
                {
                    Log.log("bdliveNotify: BDLive not available.");
                    setState(5);
                }
            break;

            case 1:
                // A positive code starts the disc update in state 4, unless the bootloader is
                // disabled. Zero means no update and ends startup in state 5. A negative code
                // marks the check as failed (state 7).
                updateResponse = ev.getCodeMessageResponse();

                // there is a mm package available
                if (updateResponse.getCode() > 0)
                {
                    if (isBootloaderDisabled())
                    {
                        setState(5);
                    }
                    else
                    {
                        Log.log("bdliveNotify: update required, priority " + updateResponse.getCode());

                        setState(4);
                        BDLiveManager.launchDiscUpdate(this);
                    }
                }

                // there is no mm-package available
                else if (updateResponse.getCode() == 0)
                {
                    Log.log("bdliveNotify: check ok, no update");

                    setState(5);
                }

                else
                {
                    Log.log("bdliveNotify: check failed, no mmp");
                    setState(7);
                }
            break;

            case 2:
                updateCompleteResponse = ev.getCodeMessageResponse();

                // A failed completion still ends in state 5 when the earlier check reply from
                // event 1 carried code 2, on both bootloader branches. Any other failed completion
                // gives state 7.
                if (updateCompleteResponse.getCode() > 0)
                {
                    Log.log("bdliveNotify: update complete.");

                    setState(6);
                }
                else if (updateResponse.getCode() == 2)
                {
                    if (isBootloaderDisabled())
                    {
                        setState(5);
                    }
                    else
                    {
                        Log.log("bdliveNotify: update failed, priority 2");

                        setState(5);
                    }
                }
                else
                {
                    Log.log("bdliveNotify: update failed.");
                    setState(7);
                }
            break;

            default:
                Log.log("Unhandled Code: " + ev.getCode());
            break;
            }
        }
        catch(Throwable t)
        {
            Log.log("bdliveNotify Exception: " + t.getMessage());
        }
    }
    //--------------------------------------------------------------------------------------
}
