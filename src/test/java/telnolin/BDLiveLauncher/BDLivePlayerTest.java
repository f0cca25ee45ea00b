/*
 * Plays BD-Live streams from the test deck through Streaming and BDLivePlayer, following each step
 * by bdLiveStreamingUpdate callbacks and by queries. It covers play, pause, restart and close,
 * starving and ending events, download progress, duration formats and the graphics resolution
 * around playback. Closing after each test keeps one test's stream from reaching the next.
 */
package telnolin.BDLiveLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.lang.reflect.Field;

import org.bluray.system.RegisterAccess;
import org.havi.ui.HScreen;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.draratro.bdlive.BDLCard;
import com.draratro.media.ProgressivePlayerEvent;
import com.draratro.media.ProgressivePlayerManager;
import com.draratro.network.ProgressiveStreamRequest;

import telnolin.BDLiveLauncher.api.BDLiveLauncherApi;

public class BDLivePlayerTest
{
    private final PlayerFixture script = PlayerFixture.script;

    private BDLiveLauncherApi api;

    @Before
    public void setUp() throws Exception
    {
        api = PlayerFixture.start();
    }

    @After
    public void close()
    {
        // Command 23 closes the stream, as the first test shows by query 25 falling to 0 and the
        // graphics returning to 1920x1080.
        api.selectStream(23);
    }

    private BDLCard card(int index) throws Exception
    {
        return PlayerFixture.loadDeck().getCards()[index];
    }

    private Dimension graphics()
    {
        return HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().getCurrentConfiguration().getPixelResolution();
    }

    /**
     * Shared start for tests that need a stream already under command 21, with query 25 reading 1
     * while it runs.
     */
    private void play() throws Exception
    {
        assertEquals(1, Streaming.startStreaming(card(0)).getCode());
        script.await("bdLiveStreamingUpdate(2)");
        api.selectStream(21);
        assertEquals(1, api.setVolume(25, 0).intValue());
    }

    @Test
    public void streamPlaysPausesRestartsAndCloses() throws Exception
    {
        // Clearing PSR 2 lets the later wait show that playback itself set the subtitle register.
        RegisterAccess.getInstance().setPSR(2, 0);
        assertEquals(1, Streaming.startStreaming(card(0)).getCode());
        script.await("bdLiveStreamingUpdate(1)");
        // Graphics drop to 1280x720 while the stream opens and return to 1920x1080 once it closes.
        assertEquals(new Dimension(1280, 720), graphics());
        script.await("bdLiveStreamingUpdate(2)");
        assertEquals(100, api.setVolume(20, 100).intValue());

        api.selectStream(21);
        script.await("bdLiveStreamingUpdate(10)");
        assertEquals("1 1 2", api.setVolume(25, 0) + " " + api.setVolume(26, 0) + " " + api.setVolume(33, 0));
        assertEquals("00:00:12", api.getValue(24, 0));
        // PSR 17 "fre" is "fra", subtitle stream 2, shown
        PlayerFixture.eventually(() -> RegisterAccess.getInstance().getPSR(2) == (0x80000000 | 2));

        api.selectStream(27);
        assertEquals(0, api.setVolume(25, 0).intValue());
        api.selectStream(21);
        Thread.sleep(1100);
        assertTrue(api.getValue(34, 0).matches("00:00:0[1-9]"));
        assertTrue(api.setVolume(16, 12).intValue() >= 1);

        api.selectStream(22);
        // The restart completes later, so query 25 and the position are polled until they read 1
        // and 00:00:00.
        PlayerFixture.eventually(() -> api.setVolume(25, 0).intValue() == 1);
        assertEquals("00:00:00", api.getValue(34, 0));

        api.selectStream(23);
        assertEquals(0, api.setVolume(25, 0).intValue());
        assertEquals(new Dimension(1920, 1080), graphics());
    }

    @Test
    public void starvedAndEndedStreamsGoOnWithTheNextStart() throws Exception
    {
        play();
        // Sends the player an event directly; its -3 comes back through bdLiveStreamingUpdate and
        // stops playback until the next command 21.
        BDLivePlayer.getInstance().progressivePlayerNotify(new ProgressivePlayerEvent(-3, 4));
        script.await("bdLiveStreamingUpdate(-3)");
        assertEquals(0, api.setVolume(25, 0).intValue());
        api.selectStream(21);
        assertEquals(1, api.setVolume(25, 0).intValue());

        Thread.sleep(1100);
        // After this event playback stops, and the next command 21 starts again from 00:00:00.
        BDLivePlayer.getInstance().progressivePlayerNotify(new ProgressivePlayerEvent(3, 0));
        assertEquals(0, api.setVolume(25, 0).intValue());
        api.selectStream(21);
        PlayerFixture.eventually(() -> api.setVolume(25, 0).intValue() == 1);
        assertEquals("00:00:00", api.getValue(34, 0));
    }

    @Test
    public void progressMapsTheDownloadedChunksAndTimesFormat() throws Exception
    {
        PlayerFixture.useDisc("missing-streams", "card.0.label=Long\ncard.0.stream=streams/missing.bin\ncard.0.playlist=00020\n"
            + "card.0.seconds=3725\ncard.1.label=Short\ncard.1.stream=streams/missing.bin\ncard.1.playlist=00021\ncard.1.seconds=4");

        assertEquals(1, Streaming.startPortalStreaming(card(0)).getCode());
        script.await("bdLiveStreamingUpdate(-2)");
        // 3725 seconds is 1 h, 2 min and 5 s, so the duration reads 01:02:05.
        assertEquals("01:02:05", api.getValue(24, 0));
        assertEquals(1, api.setVolume(20, 100).intValue());

        Streaming.startStreaming(card(1));
        script.await("bdLiveStreamingUpdate(-2)");
        // The stream manager is private, so reflection reaches its request and sets its chunk
        // flags by hand to give known counts.
        Field manager = BDLivePlayer.class.getDeclaredField("streamManager");
        manager.setAccessible(true);
        ProgressiveStreamRequest request = ((ProgressivePlayerManager) manager.get(BDLivePlayer.getInstance())).getPSRequest();
        request.chunkFlags = new int[] { 1, 1, 0, 0, 0 };
        // Two of five chunks answer 51 at scale 101, and all five answer the full 101.
        assertEquals(51, api.setVolume(20, 101).intValue());
        request.chunkFlags = new int[] { 1, 1, 1, 1, 1 };
        assertEquals(101, api.setVolume(20, 101).intValue());

        // no stream, or no card: nothing opens
        PlayerFixture.start();
        assertEquals(0, Streaming.startStreaming(card(1)).getCode());
        assertEquals(0, Streaming.startPortalStreaming(null).getCode());
    }

    @Test
    public void graphicsFallBackToTheDefaultResolution()
    {
        GraphicsConfigurator.getInstance().setGraphicsConfig(GraphicsConfigurator.SD_DIMENSION);
        assertEquals(new Dimension(1280, 720), graphics());
        // A dimension the configurator does not take falls back to 1920x1080.
        GraphicsConfigurator.getInstance().setGraphicsConfig(new Dimension(640, 480));
        assertEquals(new Dimension(1920, 1080), graphics());
    }
}
