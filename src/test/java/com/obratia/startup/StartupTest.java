/*
 * Runs the BDLiveStartupManager singleton's chain against discs whose server records differ, and
 * compares the state and last code each run ends with. It also checks that the startup module runs
 * the chain and reports completion, and that a disabled bootloader downloads no update.
 */
package com.obratia.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bluray.ti.DiscManager;
import org.junit.Before;
import org.junit.Test;

import com.draratro.bdlive.BDLiveEvent;
import com.draratro.system.CodeMessageResponse;

import standin.PlayerHost;
import telnolin.BDLiveLauncher.BDLiveApi;
import telnolin.BDLiveLauncher.PlayerFixture;
import telnolin.BDLiveLauncher.Settings;
import telnolin.BDLiveLauncher.api.BDLiveLauncherApi;

public class StartupTest
{
    private final BDLiveStartupManager startup = BDLiveStartupManager.getInstance();

    private BDLiveLauncherApi api;

    @Before
    public void setUp() throws Exception
    {
        api = PlayerFixture.start();
    }

    /** Runs the chain for a disc with this record; returns the state and last code it ends with */
    private String chain(String disc, String record) throws Exception
    {
        // Writes the record (null keeps the server's one), inserts the disc and blocks until
        // startup is ready, so the state and code belong to this disc alone.
        PlayerFixture.useDisc(disc, record);
        startup.start();
        startup.waitUntilReady();
        return startup.getState() + " " + startup.getLastCode();
    }

    @Test
    public void startupModuleRunsTheChainAndFinishes() throws Exception
    {
        File update = new File(PlayerFixture.useDisc(PlayerHost.DISC_ID, null), "disc.bin");
        // Deleting the update file first means isFile below proves this run downloaded it.
        update.delete();

        SpheStartupModule module = new SpheStartupModule();
        assertEquals("", module.init(PlayerFixture.script));
        module.start();

        // The fixture sets finished only through the StartupManager callback, so this shows the
        // module reported completion.
        assertTrue(PlayerFixture.script.finished);
        assertEquals(0, api.selectStream(18).intValue());
        assertEquals(6, api.setVolume(19, 0).intValue());
        assertEquals(1, api.setVolume(2, 0).intValue());
        assertTrue(update.isFile());
    }

    @Test
    public void chainEndsByTheServersAnswers() throws Exception
    {
        assertEquals("5 -1", chain("no-record", null));
        assertEquals("5 1", chain("no-update", "portal=false"));
        // Both priority records name the same missing file, so the priority alone takes the end
        // state from 5 to 7.
        assertEquals("5 1", chain("priority-2", "update.priority=2\nupdate.file=updates/missing.bin"));
        assertEquals("7 1", chain("priority-1", "update.priority=1\nupdate.file=updates/missing.bin"));
        assertEquals("7 1", chain("check-failed", "update.priority=-3"));

        // init fails without a disc, and startup completes at once
        DiscManager.getDiscManager().setCurrentDisc(null);
        startup.start();
        assertEquals("5 -1", startup.getState() + " " + startup.getLastCode());
    }

    @Test
    public void disabledBootloaderStopsAfterTheAvailabilityCheck() throws Exception
    {
        try
        {
            // Settings.init reads only this overriding file, so the server address is copied in to
            // keep the server reachable; Properties.load keeps the trailing space and capital T,
            // so the disable check must accept them.
            PlayerFixture.overrideSettings("bootloader.disable= True \nbdlive.server=" + Settings.get("bdlive.server"));
            File update = new File(PlayerFixture.useDisc("disabled", "update.priority=1\nupdate.file=updates/disc.bin"), "disc.bin");
            update.delete();
            assertEquals("5 1", chain("disabled", null));
            // The record names a priority 1 update file, yet it is not downloaded.
            assertFalse(update.exists());

            PlayerFixture.script.clear();
            BDLiveApi.getInstance().bdliveNotify(new BDLiveEvent(1, new CodeMessageResponse(1, ""), null));
            BDLiveApi.getInstance().bdliveNotify(new BDLiveEvent(0, new CodeMessageResponse(1, ""), null));
            assertFalse(PlayerFixture.script.called("bdLiveStatusUpdate(3)"));
            assertTrue(PlayerFixture.script.called("bdLiveStatusUpdate(2)"));
        }
        finally
        {
            PlayerFixture.overrideSettings(null);
            // Removes the override, reloads the launcher's own settings and reruns the chain for
            // the host disc, so later tests begin from a completed startup.
            chain(PlayerHost.DISC_ID, null);
        }
    }
}
