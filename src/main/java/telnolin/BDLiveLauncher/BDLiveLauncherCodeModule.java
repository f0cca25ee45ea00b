/*
 * Launcher module entry point. getBDLiveLauncherApi lazily creates one PlaybackBridge per module
 * instance. init passes the TelnoLinApi to the wrapper, stores the xlet context in a static field,
 * sets the language, loads settings, opens the log and runs LauncherInit, logging any failure.
 * terminate destroys BDLiveManager and then closes the log.
 */
package telnolin.BDLiveLauncher;

import com.ensequence.codemoduleapi.CodeModuleManagerApi;
import com.ensequence.codemoduleapi.TelnoLinApi;
import com.draratro.bdlive.BDLiveManager;

import javax.tv.xlet.XletContext;

import telnolin.BDLiveLauncher.api.BDLiveLauncherApi;
import telnolin.BDLiveLauncher.api.BDLiveLauncherModule;

public class BDLiveLauncherCodeModule implements BDLiveLauncherModule
{
	private PlaybackBridge bdLiveApi;
        /**
         * Static, so the xlet context stored by the latest init is shared by every user of this
         * class.
         */
        public static XletContext context = null;
        public static int Version = 1;
        private static String version = "2.3.10";

	public BDLiveLauncherApi getBDLiveLauncherApi() 
        {
		if (this.bdLiveApi == null) 
                {
			this.bdLiveApi = new PlaybackBridge();
		}
		return this.bdLiveApi;
	}
	public void init(TelnoLinApi telnoLinApi, CodeModuleManagerApi manager) 
        {
            try
            {
                BDLiveLauncherCodeModuleWrapper.setTelnoLinApi(telnoLinApi);
                context = manager.getXletContext();
                
                // The language is set before Settings.init and LauncherInit, so code they run can
                // already read it through LanguageUtil.
                LanguageUtil.setLanguage((String)context.getXletProperty("dvb.org.id"));

                Settings.init();
                Log.open(context);
                Log.log("BDLive Launcher Version, " + version);

                LauncherInit.initialize(context);
            }
            catch(Throwable t)
            {
                Log.log("init launcher: " + t.getMessage());
            }
	}
	public void terminate() 
        {
		try 
                {
                    // If destroy throws, Log.close is skipped and the throwable's message is
                    // logged instead.
                    BDLiveManager.destroy();

                    Log.close();
		}
                catch(Throwable t)
                {
                    Log.log(t.getMessage());
                }
	}
}
