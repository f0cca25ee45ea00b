package telnolin.BDLiveLauncher;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.bluray.ti.Disc;
import org.bluray.ti.DiscManager;

import com.draratro.bdlive.BDLDeck;
import com.ensequence.client.runtime.startup.StartupManager;
import com.ensequence.codemoduleapi.TelnoLinApi;

import standin.PlayerHost;
import telnolin.BDLiveLauncher.api.BDLiveLauncherApi;

/**
 * The host stand-in's player for the tests, with the BD-Live server over a copy of its content
 * (where tests add the records of other discs), the code module loaded, and a script that records
 * each callback.
 */
public class PlayerFixture implements TelnoLinApi, StartupManager
{
    public static final PlayerFixture script = new PlayerFixture();

    private static final File server = new File("target", "test-server");

    private static BDLiveLauncherApi api = null;

    private final Vector<String> calls = new Vector<String>();

    public boolean finished = false;

    /** A callback that throws once, as a failing script function would */
    public String failing = null;

    /**
     * Sets the player up once, then inserts the host's disc and initialises BD-Live for it.
     */
    public static synchronized BDLiveLauncherApi start() throws Exception
    {
        if (api == null)
        {
            copy(new File("stubs", "server"), server);
            PlayerHost.preparePlayer(server);
            BDLiveLauncherCodeModule module = new BDLiveLauncherCodeModule();
            module.init(script, new PlayerHost());
            api = module.getBDLiveLauncherApi();
        }
        useDisc(PlayerHost.DISC_ID, null);
        script.calls.clear();
        return api;
    }

    /**
     * Retrieves the preview deck with command 5 and waits for its callback.
     */
    public static BDLDeck loadDeck() throws Exception
    {
        api.selectStream(5);
        script.await("bdLiveStatusUpdate(5)");
        return DeckManager.getInstance().getDeck();
    }

    /**
     * Inserts the disc, with this record on the server (null keeps the one there), and
     * initialises BD-Live for it. Returns its binding unit data area.
     */
    public static File useDisc(String id, String record) throws IOException
    {
        if (record != null) Files.write(new File(server, id + ".properties").toPath(), record.getBytes(StandardCharsets.UTF_8));
        File area = new File(System.getProperty("bluray.bindingunit.root"), PlayerHost.ORGANISATION_ID + File.separator + id);
        area.mkdirs();
        DiscManager.getDiscManager().setCurrentDisc(new Disc(id));
        api.selectStream(1);
        return area;
    }

    /**
     * Puts a settings.properties with this text ahead of the launcher's on the classpath, or
     * removes it with null, and reloads the settings.
     */
    public static void overrideSettings(String text) throws Exception
    {
        File file = new File(new File(PlayerFixture.class.getResource("PlayerFixture.class").toURI()).getParentFile(), "settings.properties");
        if (text == null) file.delete();
        else Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Settings.init();
    }

    private static void copy(File from, File to) throws IOException
    {
        if (from.isDirectory())
        {
            to.mkdirs();
            for (String name : from.list()) copy(new File(from, name), new File(to, name));
        }
        else Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static String read(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Waits up to five seconds for the condition.
     */
    public static void eventually(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; (i < 100) && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    public void callFunction(String name, int value)
    {
        if (name.equals(failing))
        {
            failing = null;
            throw new IllegalStateException(name + " failed");
        }
        synchronized (calls)
        {
            calls.add(name + "(" + value + ")");
            calls.notifyAll();
        }
    }

    public void clear()
    {
        calls.clear();
    }

    public boolean called(String call)
    {
        return calls.contains(call);
    }

    /**
     * Waits up to ten seconds for the callback, and takes it from the record.
     */
    public void await(String call) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        synchronized (calls)
        {
            while (!calls.remove(call))
            {
                long left = end - System.currentTimeMillis();
                assertTrue("no " + call + " among " + calls, left > 0);
                calls.wait(left);
            }
        }
    }

    public String getXletProperty(String key)
    {
        return new PlayerHost().getXletProperty(key);
    }

    public void finished()
    {
        finished = true;
    }
}
