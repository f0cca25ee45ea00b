/*
 * Startup module whose init loads Settings, sets the language from the xlet's dvb.org.id property,
 * keeps the StartupManager and starts the BD-Live startup sequence. start only logs and reports
 * finished to that manager, so it relies on init having run first.
 */
package com.obratia.startup;

import com.ensequence.client.runtime.startup.StartupManager;
import com.ensequence.client.runtime.startup.StartupModule;

import telnolin.BDLiveLauncher.LanguageUtil;
import telnolin.BDLiveLauncher.Log;
import telnolin.BDLiveLauncher.Settings;

public class SpheStartupModule implements StartupModule
{
    StartupManager startupManager;
    BDLiveStartupManager bdLiveStartup;

    //-----------------------------------------------------------
    public SpheStartupModule()
    {

    }
    //-----------------------------------------------------------
    public String init(StartupManager sm)
    {
        Log.log("<<< SPHE Startup Module: init >>>");

        // Settings must be loaded before start runs, because start reads bootloader.disable and
        // BDLiveApi.init reads bdlive.server.
        Settings.init();
        LanguageUtil.setLanguage(sm.getXletProperty("dvb.org.id"));

        startupManager = sm;
        bdLiveStartup = BDLiveStartupManager.getInstance();
        bdLiveStartup.start();

        return "";
    }
    //----------------------------------------------------------
    public void titleStarted(int titleId)
    {

    }
    //----------------------------------------------------------
    public void titleStopped(int titleId)
    {

    }
    //----------------------------------------------------------
    public void start()
    {
        Log.log("<<< SPHE Startup Module: start >>>");

        startupManager.finished();
    }
    //----------------------------------------------------------
}
