/*
 * Takes a second code module through init and terminate, checking that init creates the log in the
 * disc's data area and that terminate leaves the version line in it and shuts BD-Live, after which
 * query 31 answers -1.
 */
package telnolin.BDLiveLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import standin.PlayerHost;
import telnolin.BDLiveLauncher.api.BDLiveLauncherModule;

public class CodeModuleTest
{
    @Test
    public void initOpensTheLogAndTerminateClosesItAndBDLive() throws Exception
    {
        PlayerFixture.start();
        File log = new File(PlayerFixture.useDisc(PlayerHost.DISC_ID, null), "bdlive.log");
        log.delete();

        BDLiveLauncherModule module = new BDLiveLauncherCodeModule();
        module.init(PlayerFixture.script, new PlayerHost());
        assertTrue(log.isFile());
        module.terminate();

        assertTrue(PlayerFixture.read(log).contains("BDLive Launcher Version, 2.3.10"));
        assertEquals(-1, module.getBDLiveLauncherApi().setVolume(31, 0).intValue());
        // Initialises BD-Live again for the host disc, for the tests that follow.
        PlayerFixture.start();
    }
}
