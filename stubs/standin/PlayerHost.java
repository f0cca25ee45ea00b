package standin;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.bluray.ti.Disc;
import org.bluray.ti.DiscManager;

import com.draratro.bdlive.BDLCard;
import com.draratro.bdlive.BDLDeck;
import com.draratro.client.runtime.drivers.VideoDriver;
import com.draratro.client.runtime.drivers.VideoDriverHolder;
import com.ensequence.client.runtime.startup.StartupManager;
import com.ensequence.client.runtime.startup.StartupModule;
import com.ensequence.codemoduleapi.CodeModuleManagerApi;
import com.ensequence.codemoduleapi.TelnoLinApi;
import com.obratia.startup.SpheStartupModule;

import telnolin.BDLiveLauncher.DeckManager;
import telnolin.BDLiveLauncher.Settings;
import telnolin.BDLiveLauncher.Streaming;
import telnolin.BDLiveLauncher.api.BDLiveLauncherApi;
import telnolin.BDLiveLauncher.api.BDLiveLauncherModule;
import unnamed.DisplayState;

/**
 * Stand-in for the Blu-ray player's disc runtime, which loads this launcher. It sets the player
 * up, starts the BD-Live server stand-in, runs the startup module and loads the code module, then
 * takes the disc script's calls from standard input, one a line, and prints each result. At the
 * end of input it terminates the code module.
 */
public class PlayerHost implements StartupManager, CodeModuleManagerApi, XletContext, TelnoLinApi
{
    public static final String ORGANISATION_ID = "7fff0001";

    public static final String DISC_ID = "4a7f1c0e93b24d58a6e0c2f8d1b7e365";

    /** PSR 17, the player's language: "fre" */
    public static final int LANGUAGE = 0x667265;

    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    /**
     * Sets the player up as a player does for the disc: binding unit root and data area, disc id,
     * PSR 17; then starts the BD-Live server stand-in over the folder, at the bdlive.server setting.
     */
    public static void preparePlayer(File server) throws IOException
    {
        File root = new File("target", "bindingunit");
        System.setProperty("bluray.bindingunit.root", root.getAbsolutePath());
        new File(root, ORGANISATION_ID + File.separator + DISC_ID).mkdirs();
        DiscManager.getDiscManager().setCurrentDisc(new Disc(DISC_ID));
        RegisterAccess.getInstance().setPSR(17, LANGUAGE);

        Settings.init();
        BDLiveServer.start(server, new URL(Settings.get("bdlive.server")).getPort());
    }

    public static void main(String[] args) throws Exception
    {
        preparePlayer(new File("stubs", "server"));
        PlayerHost host = new PlayerHost();

        StartupModule startup = new SpheStartupModule();
        startup.init(host);
        startup.start();

        BDLiveLauncherModule module =
            (BDLiveLauncherModule) Class.forName("telnolin.BDLiveLauncher.BDLiveLauncherCodeModule").newInstance();
        module.init(host, host);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine())
        {
            String[] words = split(line);
            if ((words.length == 0) || words[0].startsWith("#")) continue;

            System.out.println("> " + line);
            try
            {
                System.out.println("= " + call(module.getBDLiveLauncherApi(), words));
            }
            catch (Throwable t)
            {
                System.out.println("! " + t);
            }
        }

        module.terminate();
        // JMF leaves its threads running.
        System.exit(0);
    }

    /**
     * The words of a line; "" is an empty word, and quotes keep spaces in one.
     */
    private static String[] split(String line)
    {
        Vector words = new Vector();
        Matcher matcher = WORD.matcher(line);
        while (matcher.find())
        {
            words.addElement(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }

    /**
     * Runs one call: stream N or portal N with card N of the stored deck; configureDisplay with the
     * video's width, height and stereo mode, then the bounds' x, y, width and height; sleep with
     * milliseconds; any other name is a method of the launcher API or of the video driver.
     */
    private static Object call(BDLiveLauncherApi api, String[] words) throws Exception
    {
        String name = words[0];
        int[] numbers = new int[words.length];
        for (int i = 1; i < words.length; i++)
        {
            numbers[i] = (words[i].matches("-?\\d+") ? Integer.parseInt(words[i]) : 0);
        }

        if (name.equals("stream") || name.equals("portal"))
        {
            BDLDeck deck = DeckManager.getInstance().getDeck();
            int n = numbers[1];
            BDLCard card = (((deck != null) && (n >= 0) && (n < deck.getCards().length)) ? deck.getCards()[n] : null);
            return (name.equals("stream") ? Streaming.startStreaming(card) : Streaming.startPortalStreaming(card));
        }
        if (name.equals("configureDisplay"))
        {
            VideoDriverHolder.getDriver().configureDisplay(DisplayState.DEFAULT, words[3].equals("true"),
                new Dimension(numbers[1], numbers[2]), new Rectangle(numbers[4], numbers[5], numbers[6], numbers[7]));
            return "done";
        }
        if (name.equals("sleep"))
        {
            Thread.sleep(numbers[1]);
            return "slept";
        }

        Object result = invoke(api, BDLiveLauncherApi.class, words, numbers);
        if (result == null) result = invoke(VideoDriverHolder.getDriver(), VideoDriver.class, words, numbers);
        return (result == null ? "unknown call " + name : result);
    }

    private static Object invoke(Object target, Class type, String[] words, int[] numbers) throws Exception
    {
        Method[] methods = type.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] types = methods[i].getParameterTypes();
            if (methods[i].getName().equals(words[0]) && (types.length == words.length - 1))
            {
                Object[] values = new Object[types.length];
                for (int j = 0; j < types.length; j++)
                {
                    values[j] = (types[j] == int.class ? (Object) new Integer(numbers[j + 1]) : words[j + 1]);
                }
                return methods[i].invoke(target, values);
            }
        }
        return null;
    }

    public String getXletProperty(String key)
    {
        return ("dvb.org.id".equals(key) ? ORGANISATION_ID : null);
    }

    public void finished()
    {
        System.out.println("[host] startup module finished");
    }

    public XletContext getXletContext()
    {
        return this;
    }

    public void callFunction(String name, int value)
    {
        System.out.println("[script] " + name + "(" + value + ")");
    }
}
