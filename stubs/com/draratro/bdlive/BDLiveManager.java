package com.draratro.bdlive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Vector;

import com.draratro.media.ProgressivePlayerManager;
import com.draratro.network.ProgressiveStreamRequest;
import com.draratro.system.CodeMessageResponse;

/**
 * Stand-in for the BD-Live SDK's manager. It reads what the BD-Live server holds for the disc,
 * the record <disc id>.properties beside the server URL given to init, and computes every answer
 * from it; downloads are stored in the disc's binding unit data area. Asynchronous answers reach
 * their listener from a thread of their own.
 */
public class BDLiveManager
{
    /** Requests 0 to 3 are also the codes of their events */
    private static final int AVAILABLE = 0, DISC_UPDATE_CHECK = 1, DISC_UPDATE = 2, PREVIEW_DECK = 3,
        APP_UPDATE_CHECK = 4, APP_UPDATE = 5, PORTAL = 6;

    private static URL server = null;

    private static String discId = null;

    /** Stream managers handed out, whose downloads destroy stops */
    private static Vector managers = new Vector();

    /**
     * Keeps the server URL and the disc id; false when the URL is missing or malformed.
     */
    public static boolean init(String url, String language, String disc, Object options)
    {
        try
        {
            server = new URL(url);
            discId = disc;
            return true;
        }
        catch (MalformedURLException e)
        {
            return false;
        }
    }

    public static void destroy()
    {
        for (int i = 0; i < managers.size(); i++)
        {
            ((ProgressivePlayerManager) managers.elementAt(i)).stopDownload();
        }
        managers.removeAllElements();
        server = null;
        discId = null;
    }

    public static String getSDKVersion()
    {
        return "BD-Live SDK stand-in 1.0";
    }

    private static Properties readRecord() throws IOException
    {
        Properties record = new Properties();
        InputStream input = new URL(server, discId + ".properties").openStream();
        record.load(input);
        input.close();
        return record;
    }

    /**
     * The answer to a request, computed from the disc's record; -1 with the error as message when
     * the record cannot be read.
     */
    private static CodeMessageResponse answer(int request, int type)
    {
        try
        {
            Properties record = readRecord();
            switch (request)
            {
                case AVAILABLE:
                    return new CodeMessageResponse(1, "BD-Live available");
                case DISC_UPDATE_CHECK:
                    return new CodeMessageResponse(Integer.parseInt(record.getProperty("update.priority", "0")), "disc update priority");
                case DISC_UPDATE:
                    return download(record.getProperty("update.file"));
                case APP_UPDATE_CHECK:
                    return new CodeMessageResponse((record.getProperty("app." + type + ".file") == null ? 0 : 1), "application update " + type);
                case APP_UPDATE:
                    return download(record.getProperty("app." + type + ".file"));
                default:
                    return new CodeMessageResponse(("true".equals(record.getProperty("portal")) ? 1 : 0), "BD-Live portal");
            }
        }
        catch (Throwable t)
        {
            return new CodeMessageResponse(-1, t.toString());
        }
    }

    /**
     * Downloads a file of the server into the binding unit data area: 1 when stored.
     */
    private static CodeMessageResponse download(String file) throws IOException
    {
        if (file == null) return new CodeMessageResponse(-2, "nothing to download");

        File target = new File(dataArea(), file.substring(file.lastIndexOf('/') + 1));
        InputStream input = new URL(server, file).openStream();
        OutputStream output = new FileOutputStream(target);
        byte[] buf = new byte[4096];
        for (int n = input.read(buf); n != -1; n = input.read(buf))
        {
            output.write(buf, 0, n);
        }
        output.close();
        input.close();
        return new CodeMessageResponse(1, "stored " + target.getName());
    }

    /**
     * The disc's binding unit data area, which the player made as root / organisation id / disc id.
     */
    private static File dataArea() throws IOException
    {
        File[] organisations = new File(System.getProperty("bluray.bindingunit.root")).listFiles();
        for (int i = 0; (organisations != null) && (i < organisations.length); i++)
        {
            File area = new File(organisations[i], discId);
            if (area.isDirectory()) return area;
        }
        throw new IOException("no binding unit data area for disc " + discId);
    }

    private static BDLDeck readDeck() throws IOException
    {
        Properties record = readRecord();
        Vector cards = new Vector();
        while (record.getProperty("card." + cards.size() + ".label") != null)
        {
            cards.addElement(new BDLCard(record, "card." + cards.size() + ".", server));
        }
        BDLCard[] deck = new BDLCard[cards.size()];
        cards.copyInto(deck);
        return new BDLDeck(deck);
    }

    /**
     * Answers the request as its event, from a thread of its own.
     */
    private static void post(final int event, final BDLiveListener listener)
    {
        new Thread("BD-Live event " + event)
        {
            public void run()
            {
                CodeMessageResponse response;
                Object value = null;
                if (event == PREVIEW_DECK)
                {
                    try
                    {
                        value = new BDLDeckData(readDeck());
                        response = new CodeMessageResponse(1, "preview deck");
                    }
                    catch (Throwable t)
                    {
                        response = new CodeMessageResponse(-1, t.toString());
                    }
                }
                else
                {
                    response = answer(event, 0);
                }
                listener.bdliveNotify(new BDLiveEvent(event, response, value));
            }
        }.start();
    }

    public static CodeMessageResponse checkBDLiveAvailable()
    {
        return answer(AVAILABLE, 0);
    }

    public static void checkBDLiveAvailable(BDLiveListener listener)
    {
        post(AVAILABLE, listener);
    }

    public static void checkDiscUpdate(BDLiveListener listener)
    {
        post(DISC_UPDATE_CHECK, listener);
    }

    public static void launchDiscUpdate(BDLiveListener listener)
    {
        post(DISC_UPDATE, listener);
    }

    public static void retrieveMMPreviewDeck(BDLiveListener listener)
    {
        post(PREVIEW_DECK, listener);
    }

    public static CodeMessageResponse checkApplicationUpdate(int type)
    {
        return answer(APP_UPDATE_CHECK, type);
    }

    public static CodeMessageResponse launchApplicationUpdate(int type)
    {
        return answer(APP_UPDATE, type);
    }

    public static CodeMessageResponse launchBDLivePortal()
    {
        return answer(PORTAL, 0);
    }

    /**
     * Sends the values to the server in one request; a null value is left out. Throws when the
     * server cannot be reached.
     */
    public static void logActivity(String type, String name, String context, String key, String value1, String value2)
        throws IOException
    {
        String[] fields = { "type", type, "name", name, "context", context, "key", key, "value1", value1, "value2", value2 };
        StringBuffer query = new StringBuffer("activity?disc=" + discId);
        for (int i = 0; i < fields.length; i += 2)
        {
            if (fields[i + 1] != null) query.append("&" + fields[i] + "=" + URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server, query.toString()).openConnection();
        connection.getResponseCode();
        connection.disconnect();
    }

    /**
     * A stream of the card, served by a ProgressivePlayerManager: response 1 when the card has a
     * stream, else 0 with no manager.
     */
    public static BDLPPManagerData actionStream(BDLCard card) throws MalformedURLException
    {
        if (card.stream.length() == 0) return new BDLPPManagerData(new CodeMessageResponse(0, "the card has no stream"), null);

        ProgressivePlayerManager manager =
            new ProgressivePlayerManager(new URL(card.stream), new ProgressiveStreamRequest(card.playlist, card.seconds, card.hd, card.profile));
        managers.addElement(manager);
        return new BDLPPManagerData(new CodeMessageResponse(1, "stream " + card.playlist), manager);
    }

    public static BDLPPManagerData getPortalStream(BDLCard card) throws MalformedURLException
    {
        return actionStream(card);
    }
}
