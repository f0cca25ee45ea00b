/*
 * Drives the launcher API as the disc script does and waits on the fixture's callback record for
 * results that arrive later. Covers status commands, deck queries and their defaults, offline file
 * downloads, application updates and the activity report sent to the server.
 */
package telnolin.BDLiveLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

import com.draratro.bdlive.BDLCard;
import com.draratro.bdlive.BDLDeck;
import com.draratro.bdlive.BDLiveManager;

import standin.PlayerHost;
import telnolin.BDLiveLauncher.api.BDLiveLauncherApi;

public class BDLiveApiTest
{
    private final PlayerFixture script = PlayerFixture.script;

    private BDLiveLauncherApi api;

    @Before
    public void setUp() throws Exception
    {
        api = PlayerFixture.start();
    }

    private int query(int type, int context)
    {
        return api.setVolume(type, context).intValue();
    }

    @Test
    public void commandsRelayTheirEventsAndQueriesReadThem() throws Exception
    {
        // Command 1 is the one the fixture issues on each disc insertion and answers 0 at once,
        // while commands 2 to 4 report through bdLiveStatusUpdate with their own number.
        assertEquals(0, api.selectStream(1).intValue());
        api.selectStream(2);
        // await removes the callback it finds, so each later await needs a fresh call.
        script.await("bdLiveStatusUpdate(2)");
        api.selectStream(3);
        script.await("bdLiveStatusUpdate(3)");
        assertEquals(1, query(3, 0));
        api.selectStream(4);
        script.await("bdLiveStatusUpdate(4)");
        assertEquals(1, query(4, 0));

        DeckManager.getInstance().setDeck(null);
        assertEquals(-1, query(5, 0));
        PlayerFixture.loadDeck();
        assertEquals(0, query(5, 0));
    }

    @Test
    public void deckQueriesAnswerFromTheCards() throws Exception
    {
        PlayerFixture.loadDeck();
        int[] strings = { 7, 9, 10, 11, 12, 13, 14, 28 };
        String card = "";
        // Joins the eight text answers for card 0 with "|", so one comparison checks them all in
        // order.
        for (int i = 0; i < strings.length; i++) card += api.getValue(strings[i], 0) + "|";

        assertEquals("Trailer|trailer|video|stream|Northwind Pictures|Watch the trailer|Streamed over BD-Live|"
            + "The trailer plays while it downloads.|", card);
        assertEquals("Poster", api.getValue(7, 1));
        // The context selects the card: query 8 answers 1 for card 0 and 2 for card 1.
        assertEquals("1 1 2 3", query(6, 0) + " " + query(8, 0) + " " + query(8, 1) + " " + query(15, 1));
    }

    @Test
    public void deckAnswersWithoutDeckOrCard() throws Exception
    {
        DeckManager.getInstance().setDeck(null);
        // With no deck the card lookup gives null, so numeric queries fall to -1 except query 6,
        // which answers 0, and text queries fall to "".
        assertEquals("0 -1 -1", query(6, 0) + " " + query(8, 0) + " " + query(35, 0));
        assertEquals("", api.getValue(7, 0));

        PlayerFixture.loadDeck();
        // The test deck has cards at 0 and 1 only, so contexts 2 and -1 fail DeckManager's bounds
        // check, and context 7 lies past the stored file list.
        assertEquals("-1 -1", query(15, 2) + " " + query(8, -1));
        assertEquals("", api.getValue(13, 2) + api.getValue(28, -1) + api.getValue(36, 7));

        DeckManager.getInstance().setDeck(new BDLDeck(new BDLCard[0]));
        assertEquals(0, query(6, 0));
    }

    @Test
    public void unknownAndFailingCallsGiveTheirDefaults()
    {
        assertEquals(-1, query(99, 0));
        assertEquals("", api.getValue(99, 0));
        assertEquals(0, api.selectStream(99).intValue());

        // a deck without its cards makes the queries throw
        DeckManager.getInstance().setDeck(new BDLDeck(null));
        // -999 is the numeric answer when a query throws, apart from the -1 given for a missing
        // card.
        assertEquals(-999, query(6, 0));
        assertEquals("", api.getValue(7, 0));
    }

    @Test
    public void offlineFilesAreStoredInTheLocalStorage() throws Exception
    {
        PlayerFixture.loadDeck();
        // One file is stored: card 0 has no local path, and card 1's file lies directly in the
        // disc's binding unit data area.
        assertEquals(1, query(35, 0));
        assertEquals("", api.getValue(36, 0));
        File poster = new File(api.getValue(36, 1));
        assertEquals(PlayerFixture.useDisc(PlayerHost.DISC_ID, null), poster.getParentFile());
        assertTrue(PlayerFixture.read(poster).startsWith("Theatrical poster"));

        // the server answers 404 for a file it lacks
        PlayerFixture.useDisc("missing-file", "card.0.label=Gone\ncard.0.file=files/missing.txt");
        PlayerFixture.loadDeck();
        // The download does not succeed, so the count is 0, and because each pass replaces the
        // whole path list, card 0 has no path.
        assertEquals(0, query(35, 0));
        assertEquals("", api.getValue(36, 0));
    }

    @Test
    public void applicationUpdatesAnswerTheirCallbacks() throws Exception
    {
        File portal = new File(PlayerFixture.useDisc(PlayerHost.DISC_ID, null), "portal.bin");
        portal.delete();

        api.selectStream(30);
        script.await("catchDownloadAndBind(1)");
        // The updater refuses a second start while one runs, as the last test shows, so each
        // update waits for the instance to clear first.
        PlayerFixture.eventually(() -> ApplicationUpdater.instance == null);
        api.selectStream(32);
        script.await("mmpPortalUpdateCallback(1)");

        assertTrue(portal.isFile());
        assertEquals(1, query(31, 0));
        assertEquals(BDLiveManager.getSDKVersion(), api.getValue(29, 0));
    }

    /**
     * Runs one update through start(0) for the disc and record, then waits for its
     * catchDownloadAndBind code.
     */
    private void update(String disc, String record, int code) throws Exception
    {
        PlayerFixture.eventually(() -> ApplicationUpdater.instance == null);
        PlayerFixture.useDisc(disc, record);
        assertTrue(ApplicationUpdater.start(0));
        script.await("catchDownloadAndBind(" + code + ")");
    }

    @Test
    public void applicationUpdaterReportsEachOutcome() throws Exception
    {
        update("no-app", "portal=false", 1);
        assertEquals(0, query(31, 0));
        update("app-missing", "app.20.file=apps/missing.bin", -1);
        // a callback that throws is reported as 0, and a later update still runs
        script.failing = "catchDownloadAndBind";
        update("no-app", "portal=false", 0);
        update("no-app", "portal=false", 1);
        update("no-record", null, -1);

        PlayerFixture.eventually(() -> ApplicationUpdater.instance == null);
        // start(1) answers through mmpPortalUpdateCallback, and while it runs start(0) is refused;
        // it reports -1 because the disc left current is the one without a record.
        assertTrue(ApplicationUpdater.start(1));
        assertFalse(ApplicationUpdater.start(0));
        script.await("mmpPortalUpdateCallback(-1)");
    }

    @Test
    public void activityLogReachesTheServerWithEmptyFieldsLeftOut() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The activity request line shows up on System.out, so output is captured, and finally
        // restores it even when the call fails.
        System.setOut(new PrintStream(printed, true));
        try
        {
            assertEquals(0, api.setParameters("view", "watch", "trailer", "", "12", "").intValue());
        }
        finally
        {
            System.setOut(out);
        }
        // The empty key and value2 are left out of the query string, while the filled fields keep
        // their order.
        assertTrue(printed.toString(), printed.toString().contains(
            "GET /activity?disc=" + PlayerHost.DISC_ID + "&type=view&name=watch&context=trailer&value1=12" + System.lineSeparator()));

        assertEquals(-1, api.setParameters("view", "watch", null, "", "", "").intValue());
    }
}
