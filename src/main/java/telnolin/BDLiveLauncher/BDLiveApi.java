/*
 * Exposes BD-Live operations through numeric codes. execute triggers actions such as init,
 * BDLiveManager requests, player control, the startup wait and application updates. query returns
 * ints, and queryString returns strings. As a BDLiveListener it stores the availability,
 * disc-check and disc-update responses, passes received deck data to DeckManager, and reports a
 * status number to BDLiveLauncherCodeModuleWrapper for each event. It is a lazily created
 * singleton, and BDLiveStartupManager.start also calls its init.
 */
package telnolin.BDLiveLauncher;

import com.draratro.bdlive.BDLDeck;
import com.draratro.bdlive.BDLDeckData;
import com.draratro.bdlive.BDLiveEvent;
import com.draratro.bdlive.BDLiveListener;
import com.draratro.bdlive.BDLiveManager;
import com.draratro.system.CodeMessageResponse;
import com.obratia.startup.BDLiveStartupManager;

public class BDLiveApi implements BDLiveListener
{
    private static BDLiveApi instance = null;

    /**
     * Set only by bdliveNotify. Until event 1 or 2 arrives, queries 3 and 4 dereference null, and
     * the catch in query turns that into -999.
     */
    CodeMessageResponse availableResponse = null;
    CodeMessageResponse discCheckResponse = null;
    CodeMessageResponse discUpdateResponse = null;

    //-----------------------------------------------------------------------------------------------------------
    public Integer logActivity(String infoType, String infoName, String infoContext, String infoKey, String infoValue1, String infoValue2)
    {
        try
        {
            // Empty optional strings are sent as null, while infoType and infoName are passed
            // unchanged. A null optional argument throws on length(), which is logged and gives
            // -1.
            BDLiveManager.logActivity(infoType, infoName,
                    (infoContext.length() == 0 ? null : infoContext),
                    (infoKey.length() == 0 ? null : infoKey),
                    (infoValue1.length() == 0 ? null : infoValue1),
                    (infoValue2.length() == 0 ? null : infoValue2));

            return new Integer(0);
        }
        catch(Throwable t)
        {
            Log.log(t.getMessage());
        }

        return new Integer(-1);
    }
    //-----------------------------------------------------------------------------------------------------------
    public Integer execute(int command)
    {
        try
        {
            // Unknown command codes fall through and return 0, the same as successful ones. Case 1
            // returns init's own 0 or -1. Case 18 can block for 30 seconds or longer. Requests 2
            // to 5 register this object as listener, so their replies arrive at this class's
            // bdliveNotify, not at BDLiveStartupManager.
            switch(command)
            {
            case 1:
                return init();
            //-----------------------------------------------------------------------------------------------------------
            case 2:
                BDLiveManager.checkBDLiveAvailable(this);
            break;

            case 3:
                BDLiveManager.checkDiscUpdate(this);
            break;

            case 4:
                BDLiveManager.launchDiscUpdate(this);
            break;

            case 5:
                BDLiveManager.retrieveMMPreviewDeck(this);
            break;
            //-----------------------------------------------------------------------------------------------------------
            case 21:
                BDLivePlayer.getInstance().startPlayer();
            break;

            case 22:
                BDLivePlayer.getInstance().restartPlayer();
            break;

            case 23:
                BDLivePlayer.getInstance().closePlayer();
            break;
            //-----------------------------------------------------------------------------------------------------------
            case 27:
                BDLivePlayer.getInstance().pausePlayer();
            break;

            //-----------------------------------------------------------------------------------------------------------
            case 18:
                BDLiveStartupManager.getInstance().waitUntilReady();
            break;
            //-----------------------------------------------------------------------------------------------------------
            case 30:
                {
                ApplicationUpdater.start(0);
                }
            break;

            case 32:
                {
                ApplicationUpdater.start(1);
                }
            break;
            //-----------------------------------------------------------------------------------------------------------
            }
        }
        catch(Throwable t)
        {
            return new Integer(-1);
        }

        return new Integer(0);
    }
    //-----------------------------------------------------------------------------------------------------------
    public Integer query(int queryType, int context)
    {
        try
        {
            // -1 is the result for any queryType without a case. A throwable anywhere in the
            // switch gives -999 instead.
            int result = -1;

            switch(queryType)
            {
            case 2:
                result = BDLiveStartupManager.getInstance().getLastCode();
            break;
            //-----------------------------------------------------------------------------------------------------------
            case 3:
                result = discCheckResponse.getCode();
            break;
            case 4:
                result = discUpdateResponse.getCode();
            break;

            case 5:
                // Reports only whether DeckManager holds a deck: 0 when it does and -1 when it
                // does not.
                if (DeckManager.getInstance().getDeck() == null) //deck is not available
                {
                    result = -1;
                }
                else
                {
                    result = 0;
                }
            break;

            case 6:
                result = DeckManager.getInstance().getBDLivePresent();
            break;

            case 8:
                result = DeckManager.getInstance().getButtonState(context);
            break;

            case 15:
                result = DeckManager.getInstance().getMainType(context);
            break;
            //-----------------------------------------------------------------------------------------------------------
            case 19:
                result = BDLiveStartupManager.getInstance().getState();
            break;

            case 25:
                result = BDLivePlayer.getInstance().isPlaying();
            break;

            case 16:
                result =  BDLivePlayer.getInstance().getProgressValue(0, context);
            break;

            case 20:
                result =  BDLivePlayer.getInstance().mapProgressToPosition(1, context);
            break;
            //-----------------------------------------------------------------------------------------------------------
            case 35:
                result = DeckManager.getInstance().getOfflineFiles();
            break;
            //-----------------------------------------------------------------------------------------------------------
            case 26:
                result = BDLivePlayer.getInstance().isHDStream();
            break;

            case 31:
                // Launches the portal synchronously and returns the code of its response.
                result = BDLiveManager.launchBDLivePortal().getCode();
            break;

            case 33:
                result = BDLivePlayer.getInstance().getProfile();
            break;
            //-----------------------------------------------------------------------------------------------------------
            }

            return new Integer(result);
        }
        catch(Throwable t)
        {
            return new Integer(-999);
        }
    }

    public String queryString(int queryType, int context)
    {
        try
        {
            // Unknown query types and any throwable both yield the empty string.
            String result = "";

            switch(queryType)
            {
            case 7:
                result = DeckManager.getInstance().getButtonLabel(context);
            break;

            case 9:
                result = DeckManager.getInstance().getButtonContext(context);
            break;

            case 10:
                result = DeckManager.getInstance().getButtonCategory(context);
            break;

            case 11:
                result = DeckManager.getInstance().getMenuMediaType(context);
            break;

            case 12:
                result = DeckManager.getInstance().getMenuMediaCompany(context);
            break;

            case 13:
                result = DeckManager.getInstance().getMenuTextPrimary(context);
            break;

            case 14:
                result = DeckManager.getInstance().getMenuTextSecondary(context);
            break;

            case 28:
                result = DeckManager.getInstance().getMenuTextBody(context);
            break;

            case 29:
                result = BDLiveManager.getSDKVersion();
            break;
            //-----------------------------------------------------------------------------------------------------------
            case 24:
                result = BDLivePlayer.getInstance().getTotalTime();
            break;

            case 34:
                result = BDLivePlayer.getInstance().getCurrentTime();
            break;

            case 36:
                result = DeckManager.getInstance().getLocalFileList(context);
            break;
            //-----------------------------------------------------------------------------------------------------------
            }

            return result;
        }
        catch(Throwable t)
        {
            return "";
        }
    }
    //-----------------------------------------------------------------------------------------------------------

    private BDLiveApi()
    {
    }

    public static BDLiveApi getInstance()
    {
        if (instance == null)
        {
            instance = new BDLiveApi();
        }

        return instance;
    }

    /**
     * Reads the server from bdlive.server and the language and disc id from LanguageUtil. Callers
     * therefore load Settings and set the language first, as both SpheStartupModule.init and
     * BDLiveLauncherCodeModule.init do. Returns 0 on success, and -1 when BDLiveManager.init
     * returns false or anything throws.
     */
    public Integer init()
    {
        try
        {
            String BDLiveURL = Settings.getProperty("bdlive.server");

            Log.log("BDLiveURL: " + BDLiveURL);

            boolean result = BDLiveManager.init(BDLiveURL, LanguageUtil.getLanguage(), LanguageUtil.getDiscId(), null);

            if (result)
            {
                return new Integer(0);
            }
            else
            {
                return new Integer(-1);
            }
        }
        catch(Throwable t)
        {
            return new Integer(-1);
        }
    }
    //--------------------------------------------------------------------------------------
    public void bdliveNotify(BDLiveEvent ev)
    {
        try
        {
            Log.log("BDLive Event: " + ev.getCode());

            // Events 0 to 3 report status 2 to 5 to the wrapper. While the bootloader is disabled,
            // events 1 to 3 return early without storing anything, so queries 3 and 4 then keep
            // failing with -999.
            switch(ev.getCode())
            {
            case 0:
                availableResponse = ev.getCodeMessageResponse();
                BDLiveLauncherCodeModuleWrapper.bdLiveStatusUpdate(2);
            break;

            case 1:
                if (BDLiveStartupManager.isBootloaderDisabled())
                {
                    return;
                }

                discCheckResponse = ev.getCodeMessageResponse();
                BDLiveLauncherCodeModuleWrapper.bdLiveStatusUpdate(3);
            break;

            case 2:
                if (BDLiveStartupManager.isBootloaderDisabled())
                {
                    return;
                }

                discUpdateResponse = ev.getCodeMessageResponse();
                BDLiveLauncherCodeModuleWrapper.bdLiveStatusUpdate(4);
            break;

            case 3:
                if (BDLiveStartupManager.isBootloaderDisabled())
                {
                    return;
                }

                // The event value is cast to BDLDeckData; any other type throws, which is logged,
                // and the current deck is left unchanged.
                BDLDeckData deckData = (BDLDeckData)ev.getValue();
                BDLDeck deck = deckData.getBDLDeck();

                DeckManager.getInstance().setDeck(deck);
                BDLiveLauncherCodeModuleWrapper.bdLiveStatusUpdate(5);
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
