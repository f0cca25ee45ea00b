package telnolin.BDLiveLauncher;

import com.draratro.bdlive.BDLCard;
import com.draratro.bdlive.BDLPPManagerData;
import com.draratro.bdlive.BDLiveManager;
import com.draratro.media.ProgressivePlayerEvent;
import com.draratro.media.ProgressivePlayerListener;
import com.draratro.media.ProgressivePlayerManager;
import com.draratro.network.ProgressiveStreamRequest;
import com.draratro.system.CodeMessageResponse;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DurationUpdateEvent;
import javax.media.Player;
import javax.media.StartEvent;
import javax.media.Time;

import org.bluray.media.SubtitlingControl;
import org.bluray.net.BDLocator;
import org.davic.media.MediaLocator;

/**
 * Handles streaming player for BD-Live
 * 
 */
public class BDLivePlayer implements ProgressivePlayerListener,
    ControllerListener
{
    /**
     * Single shared instance; createPlayer registers this same object as the controller listener
     * of every player it creates.
     */
    private static BDLivePlayer instance = null;

    private Player player = null;

    private BDLCard card = null;

    private ProgressivePlayerManager streamManager = null;

    private boolean seekPending = false;

    private long mediaTime = 0;

    /**
     * Static; reloaded on every reset from PSR 17 and mapped through LanguageUtil.mapLanguageCode.
     */
    private static String subtitleLanguage = "";

    /**
     * Static; cleared by closePlayer and set again only when startStream gets a positive response
     * code. progressivePlayerNotify drops every event while this is false.
     */
    private static boolean accepting = true;

    private boolean mediaEnded = false;

    private boolean startEventHandled = false;

    /**
     * applySubtitleLanguage selects stream number index + 1, so reordering this array changes
     * which stream each code selects. Example: "fra" at index 1 selects stream 2.
     */
    private static String[] LANGUAGES = { "eng", "fra", "deu", "ita", "spa",
        "las", "nld", "por", "jpn" };

    /**
     * Singleton accessor. Lazy instantiates BDLivePlayer.
     * 
     * @return BDLivePlayer
     */
    public static BDLivePlayer getInstance()
    {
        if (instance == null)
        {
            instance = new BDLivePlayer();
        }

        return instance;
    }

    /**
     * Sole constructor.
     * 
     */
    private BDLivePlayer()
    {
        super();
    }

    /**
     * Retrieves and returns the subtitle control for the streaming player.
     * 
     * @return SubtitlingControl
     */
    private synchronized SubtitlingControl getSubtitleControl()
    {
        try
        {
            // Returns null when the player is null or the lookup throws, so callers must tolerate
            // a null control.
            return (SubtitlingControl) player
                .getControl(SubtitlingControl.class.getName());
        }
        catch (Exception ex)
        {
            Log.log("getSubtitleControl:" + ex.toString());
            return null;
        }
    }

    /**
     * Attempts to select a subtitle stream. Errors are logged.
     * 
     * @param sid
     */
    public synchronized void selectSubtitleStream(int sid)
    {
        try
        {
            // A null control throws here and is logged like any other failure.
            getSubtitleControl().selectStreamNumber(sid);
        }
        catch (Throwable t)
        {
            Log.log("changeSubtitleStream " + t.toString());
        }
    }

    /**
     * Logs the current subtitle languages available when the player is streaming. Errors are
     * ignored.
     * 
     */
    private void logSubtitleLanguages()
    {
        try
        {
            String[] subs = getSubtitleControl().listAvailableLanguages();
            for (int i = 0; i < subs.length; i++)
            {
                Log.log("SUB LANGUAGE: '" + subs[i] + "'");
            }
        }
        catch (Throwable t)
        {
            // ignore
        }
    }

    /**
     * Applies the current subtitle language to the streaming player
     * 
     */
    private void applySubtitleLanguage()
    {
        logSubtitleLanguages();

        Log.log("setSubtites: '" + subtitleLanguage + "'");

        // The match ignores case. When nothing matches, the current subtitle stream is left as it
        // is.
        for (int i = 0; i < LANGUAGES.length; i++)
        {
            if (LANGUAGES[i].equalsIgnoreCase(subtitleLanguage))
            {
                Log.log("setting stream id: " + (i + 1));

                selectSubtitleStream(i + 1);
                // Subtitling is switched on only for index 1 and above, so "eng" selects stream 1
                // without turning subtitling on.
                if (i > 0) getSubtitleControl().setSubtitling(true);
                Log.log("subtitles: "
                    + getSubtitleControl().isSubtitlingOn());

                break;
            }
        }
    }

    /**
     * Loads the current subtitle language for the player.
     * 
     */
    private void loadSubtitleLanguage()
    {
        // The language comes from PSR 17 and is mapped to the codes used in LANGUAGES. Example:
        // "ger" becomes "deu".
        subtitleLanguage = LanguageUtil.getAudioLanguage();
        subtitleLanguage = LanguageUtil.mapLanguageCode(subtitleLanguage);
    }

    /**
     * Resets the player's state in preparation for a new file.
     * 
     */
    private void reset()
    {
        loadSubtitleLanguage();

        mediaEnded = false;
        startEventHandled = false;
        player = null;
        streamManager = null;
        seekPending = false;
        mediaTime = 0;
        card = null;
    }

    /**
     * Forces our current player to ignore any incoming events from the old player.
     * 
     */
    private void disableNotifications()
    {
        accepting = false;
    }

    /**
     * Generic stream starter.
     * 
     * @param streamRequest
     * @return CodeMessageResponse
     */
    private CodeMessageResponse startStream(BDLPPManagerData streamRequest)
    {
        // Code 0 is returned when anything throws before the real response is read.
        CodeMessageResponse cmr = new CodeMessageResponse(0, "");

        try
        {
            reset();

            // A response code above 0 is the only case in which the download starts.
            cmr = streamRequest.getResponse();

            if (cmr.getCode() > 0)
            {
                // Notifications are re-enabled before the listener is attached, so the first
                // events of the new download are not dropped.
                accepting = true;
                streamManager = streamRequest.getProgressivePlayerManager();
                streamManager.setListener(this);
                streamManager.startDownload();
            }
        }
        catch (Throwable t)
        {
            Log.log(t.getMessage());
        }

        return cmr;
    }

    /**
     * Opens a portal stream for the player.
     * 
     * @param card
     * @return CodeMessageResponse
     */
    public CodeMessageResponse openPortalStream(BDLCard card)
    {
        try
        {
            this.card = card;
            return startStream(BDLiveManager.getPortalStream(card));
        }
        catch (Throwable t)
        {
            Log.log(t.getMessage());
            // Code 0 tells the caller the stream did not open, the same as startStream's default.
            return new CodeMessageResponse(0, "");
        }
    }

    /**
     * Opens an action stream for the player.
     * 
     * @param card
     * @return CodeMessageResponse
     */
    public CodeMessageResponse openActionStream(BDLCard card)
    {
        try
        {
            this.card = card;
            return startStream(BDLiveManager.actionStream(card));
        }
        catch (Throwable t)
        {
            Log.log(t.getMessage());
            return new CodeMessageResponse(0, "");
        }
    }

    /**
     * Synchronized seek time setter used with seeking a stream. Prevents synchronization error.
     * 
     * @param time
     */
    private synchronized void setSeekTime(long time)
    {
        mediaTime = time;
    }

    /**
     * Synchronized seek time getter used with seeking a stream. Prevents synchronization error.
     * 
     * @return long
     */
    private synchronized long getSeekTime()
    {
        return mediaTime;
    }

    /**
     * Synchronized seek pending setter used with seeking a stream. Prevents synchronization error.
     * 
     * @param pending
     * @return boolean
     */
    private synchronized boolean setSeekPending(boolean pending)
    {
        seekPending = pending;
        return pending;
    }

    /**
     * Synchronized seek pending getter used with seeking a stream. Prevents synchronization error.
     * 
     * @return boolean
     */
    private synchronized boolean isSeekPending()
    {
        return seekPending;
    }

    /**
     * Checks if the player is currently playing.
     * 
     * @return int
     */
    public int isPlaying()
    {
        try
        {
            // Counts as playing only when started, at a non-zero rate and not at the end. Any
            // exception reads as not playing (0).
            if ((player != null)
                && (player.getState() >= Controller.Started)
                && (player.getRate() != 0) && (isAtEnd() == false))
                return 1;

            return 0;
        }
        catch (Throwable t)
        {
            return 0;
        }
    }

    /**
     * Stops the current player, if possible.
     * 
     */
    public synchronized void stopPlayer()
    {
        // Errors, including a null player, are ignored.
        try
        {
            player.stop();
        }
        catch (Throwable t)
        {
            // ignore
        }
    }

    /**
     * Pauses the current player, if possible.
     * 
     */
    public synchronized void pausePlayer()
    {
        try
        {
            player.setRate(0);
        }
        catch (Throwable t)
        {
            Log.log(t.getMessage());
        }
    }

    /**
     * Resumes the current player, if possible.
     * 
     */
    public void resumePlayer()
    {
        try
        {
            if (player != null) player.setRate(1);
        }
        catch (Throwable t)
        {
            Log.log("resume: " + t.getMessage());
        }
    }

    /**
     * Starts the current player, if possible.
     * 
     */
    public void startPlayer()
    {
        try
        {
            // Applies a position saved by a starved or not-playable event before starting. The
            // value is in nanoseconds, which is what Time(long) takes.
            if (isSeekPending())
            {
                // resume from the position saved when the stream starved
                setSeekPending(false);
                if (player != null) player.setMediaTime(new Time(
                    getSeekTime()));
            }

            // The player is created on first start from the request's playlist and handed to the
            // manager to monitor.
            if (player == null)
            {
                player = createPlayer(streamManager.getPSRequest().playlist);
                streamManager.setMonitoredPlayer(player);
                streamManager.startMonitor();
            }

            if (player != null)
            {
                // At the end of the media, playback restarts from zero instead of stepping through
                // the states.
                if (isAtEnd())
                {
                    restartPlayer();
                    return;
                }
                // each state falls through to the remaining steps
                switch (player.getState())
                {
                    case Controller.Unrealized:
                        player.realize();
                    case Controller.Realizing:
                    case Controller.Realized:
                        player.prefetch();
                        // Blocks the caller, polling every 100 ms, until the state reaches
                        // Prefetched.
                        do
                        {
                            try
                            {
                                Thread.sleep(100);
                            }
                            catch (Exception ignore)
                            {
                            }
                        }
                        while (player.getState() < Controller.Prefetched);
                    case Controller.Prefetched:
                        player.start();
                        // Blocks, polling every 50 ms, until the state reaches Started.
                        while (player.getState() < Controller.Started)
                        {
                            try
                            {
                                Thread.sleep(50);
                            }
                            catch (Exception ignore)
                            {
                            }
                        }
                    case Controller.Started:
                        // Every path ends by setting the rate to 1, which undoes a pause made with
                        // rate 0.
                        resumePlayer();
                        break;
                    default:
                        break;
                }

            }
        }
        catch (Throwable t)
        {
            Log.log(t.getMessage());
        }
    }

    /**
     * Restarts the current player, if possible.
     * 
     */
    public void restartPlayer()
    {
        try
        {
            // Cleared first so isAtEnd can turn false once the media time is back at zero.
            mediaEnded = false;
            // Monitoring stops while the player is rewound and the manager prepares the restart.
            // It resumes before the player starts again.
            streamManager.stopMonitor(true);

            player.stop();
            player.setMediaTime(new Time(0));

            streamManager.restartPrep();
            streamManager.startMonitor();
            player.realize();
            player.prefetch();

            player.setMediaTime(new Time(0));

            player.start();
        }
        catch (Throwable t)
        {
            Log.log("MediaPlayer.restart() -> " + t.getMessage());
        }
    }

    /**
     * Closes the current player, if possible.
     * 
     */
    public synchronized void closePlayer()
    {
        try
        {
            // Disabled first so that events raised by stopping and closing this player are
            // ignored.
            disableNotifications();
            stopPlayer();
            setSeekTime(0);
            streamManager.stopDownload();
            streamManager.stopMonitor();
            player.close();
            player.deallocate();
            // A null player makes the next startPlayer create a new one.
            player = null;
        }
        catch (Throwable t)
        {
            // ignore
        }

        // Runs even when closing failed, returning graphics to 1920x1080.
        GraphicsConfigurator.getInstance().setGraphicsConfig(GraphicsConfigurator.HD_DIMENSION);
    }

    /**
     * Returns the current profile for this stream.
     * 
     * @return int
     */
    public int getProfile()
    {
        try
        {
            return streamManager.getPSRequest().getProfile();
        }
        catch (Throwable t)
        {
            return 0;
        }
    }

    /**
     * Maps the downloaded portion of the stream into the given range.
     * 
     * @param aStart
     * @param aEnd
     * @return int
     */
    public int mapProgressToPosition(int aStart, int aEnd)
    {
        try
        {
            double num = 0;
            ProgressiveStreamRequest psReq = streamManager.getPSRequest();

            // c counts the full chunks and end is the size of the trailing partial chunk, at least
            // 1. chunkFlags needs c + 1 entries; an out-of-range index or a zero length is caught
            // and yields aStart. Example: total 2500 and chunk 1000 give c = 2 and end = 500;
            // flags {1,1,0} over 0..100 give 2000 / 2500 * 100 = 80.
            int c = (int) (psReq.totalMediaLength / psReq.chunkLength);
            long end =
                (psReq.totalMediaLength - (c * psReq.chunkLength));

            if (end < 1)
            {
                end = 1;
            }

            for (int i = 0; i < c; i++)
            {
                num += psReq.chunkFlags[i];
            }

            int x =
                aStart + (int) (((double) (long) (num * psReq.chunkLength + psReq.chunkFlags[c]
                    * end)) / psReq.totalMediaLength * (aEnd - aStart));

            // Only the lower bound is clamped.
            if (x < aStart)
                return aStart;
            return x;
        }
        catch (Throwable t)
        {
            return aStart;
        }
    }

    /**
     * Checks if we have reached the end of the media stream.
     * 
     * @return boolean
     */
    private boolean isAtEnd()
    {
        // True when the clock has reached the total length or end-of-media was notified.
        return getProgress() == 1.0 || mediaEnded;
    }

    /**
     * Returns the current progress of the media stream.
     * 
     * @return double
     */
    private double getProgress()
    {
        try
        {
            // Media nanoseconds are divided by totalMediaLength, so that length is taken as
            // nanoseconds. The result is capped at 1, and a null player gives 0.
            double num =
                (((double) player.getMediaNanoseconds()) / (streamManager.getPSRequest().totalMediaLength));

            if (num > 1)
            {
                num = 1;
            }

            return num;
        }
        catch (Throwable t)
        {
            return 0.0;
        }
    }

    /**
     * Maps the current playback progress into the given range.
     * 
     * @param aStart
     * @param aEnd
     * @return int
     */
    public int getProgressValue(int aStart, int aEnd)
    {
        try
        {
            // Example: progress 0.25 over 100..300 gives 150.
            aStart += (int) (getProgress() * (aEnd - aStart));
            return aStart;
        }
        catch (Throwable t)
        {
            return 0;
        }
    }

    /**
     * Formats a number as two digits, with a leading zero below ten.
     * 
     * @param i
     * @return String
     */
    private String formatTwoDigits(int i)
    {
        if (i < 10) return "0" + Integer.toString(i);
        return Integer.toString(i);
    }

    /**
     * Format time and frame rate.
     * 
     * @param time
     * @param fr
     * @return String
     */
    private String formatTime(double time, double fr)
    {
        try
        {
            // Only whole hours, minutes and seconds are produced, and hours are not capped.
            // Example: 3725.9 s gives "01:02:05".
            double secs = time;
            int hours = (int) (secs / 3600);
            secs = secs - (hours * 3600);

            int mins = (int) (secs / 60);

            secs = (int) (secs - (mins * 60));

            // convert the segment to hours/min/sec
            return formatTwoDigits(hours) + ":" + formatTwoDigits(mins) + ":"
                + formatTwoDigits((int) secs);
        }
        catch (Throwable t)
        {
            Log.log(t.getMessage());
            return "";
        }
    }

    /**
     * Returns the current progress time as a formatted string.
     * 
     * @return String
     */
    public String getCurrentTime()
    {
        try
        {
            double secs =
                player.getMediaTime().getSeconds();
            double total =
                (streamManager.getPSRequest().totalMediaLength / 1000000000.0);

            double hertz = 23.976;

            // Clamped so the time shown never passes the total.
            if (secs > total) secs = total;

            return formatTime(secs, hertz);
        }
        catch (Throwable t)
        {
            Log.log(t.getMessage());
            return "";
        }
    }

    /**
     * Returns the current total time as a formatted string.
     * 
     * @return String
     */
    public String getTotalTime()
    {
        try
        {
            double total =
                (streamManager.getPSRequest().totalMediaLength / 1000000000.0);

            double hertz = 23.976;

            return formatTime(total, hertz);
        }
        catch (Throwable t)
        {
            Log.log(t.getMessage());
            return "";
        }
    }

    /**
     * 
     * Returns 1 if the current media stream is HD, 0 otherwise.
     * 
     * @return int
     */
    public int isHDStream()
    {
        try
        {
            return (streamManager.getPSRequest().isHDStream() ? 1 : 0);
        }
        catch (Throwable t)
        {
            Log.log(t.getMessage());
            return 0;
        }
    }

    /**
     * Handles incoming progressive player notification events. When the stream starves or is not
     * playable, the player is halted and its position saved for a later resume. Every event code is
     * forwarded to the code module wrapper.
     * 
     * @see com.draratro.media.ProgressivePlayerListener#progressivePlayerNotify(com.draratro.media.ProgressivePlayerEvent)
     */
    public void progressivePlayerNotify(ProgressivePlayerEvent anEvent)
    {
        // Drops events while notifications are disabled, and that includes the wrapper update at
        // the end.
        if (accepting == false) return;

        Log.log("progressivePlayerNotify: " + anEvent);

        try
        {
            switch (anEvent.getNotifyCode())
            {
                // download is complete
                case 2:
                    Log.log("stream player: NOTIFY_STREAM_COMPLETE : "
                        + anEvent.getNotifyValue());
                    break;

                // data stream has downloaded
                case 0:
                    Log.log("stream player: NOTIFY_STREAM_DOWNLOADED : "
                        + anEvent.getNotifyValue());
                    break;

                // stream not fully downloaded
                case -2:
                    Log.log("stream player: NOTIFY_STREAM_INCOMPLETE : "
                        + anEvent.getNotifyValue());
                    break;

                // the stream is playable
                case 1:
                    Log.log("stream player: NOTIFY_PLAYABLE");

                    // Switches graphics to 1280x720 once the stream is playable; closePlayer
                    // restores 1920x1080.
                    GraphicsConfigurator.getInstance().setGraphicsConfig(GraphicsConfigurator.SD_DIMENSION);
                    break;

                // end of media has been reached
                case 3:
                    Log.log("stream player: NOTIFY_END_OF_MEDIA");
                    // Makes isAtEnd true, so the next startPlayer restarts from zero.
                    mediaEnded = true;
                    stopPlayer();
                    break;

                // not playable yet
                case -4:
                    Log.log("BDLiveMMPStreamManager:: progressivePlayerNotify -- not playable");
                    // setRate(0) runs as part of the test and pauses the player. stop follows only
                    // when a non-zero rate comes back.
                    if ((player != null)
                        && (player.getState() >= Controller.Realized)
                        && (player.setRate(0) != 0.0))
                    {
                        stopPlayer();
                    }
                    // The position is saved in nanoseconds for startPlayer to seek back to. With a
                    // null player this throws, and the pending flag is left unchanged.
                    setSeekTime(player.getMediaNanoseconds());
                    setSeekPending(true);
                    break;

                // data starved
                case -3:
                    Log.log("BDLiveMMPStreamManager:: progressivePlayerNotify -- notify data starved");

                    // Data starved: stops only a player in the Started state.
                    if ((player != null)
                        && (player.getState() == Controller.Started)
                        && (player.setRate(0) != 0.0))
                    {
                        // temporary stop
                        player.stop();
                    }
                    setSeekTime(player.getMediaNanoseconds());
                    setSeekPending(true);
                    break;

                // critical data starved
                case -5:

                    Log.log("BDLiveMMPStreamManager:: progressivePlayerNotify -- notify critical data starved");

                    // Critical starve: stops the player whatever its state.
                    if ((player != null)
                        && (player.setRate(0) != 0.0))
                    {
                        // temporary stop
                        player.stop();
                    }
                    setSeekTime(player.getMediaNanoseconds());
                    setSeekPending(true);
                    break;

            }
        }
        catch (Throwable t)
        {
            Log.log("ppn error: " + t.getMessage());
        }

        // Runs for every accepted code, including unrecognised ones and ones whose handling threw.
        BDLiveLauncherCodeModuleWrapper.bdLiveStreamingUpdate(anEvent.getNotifyCode());
    }

    /**
     * Static creator for a media player for the given playlist. Sets the current instance as a
     * listener.
     * 
     * @param playlist
     * @return Player
     */
    private static Player createPlayer(String playlist)
    {
        Player ret = null;
        try
        {
            BDLocator loc = new BDLocator("bd://PLAYLIST:" + playlist);
            Log.log("MediaLocator: " + loc.toString());

            ret = javax.media.Manager.createPlayer(new MediaLocator(loc));

            // The listener is the singleton, so controllerUpdate runs on the shared instance.
            if (ret != null) ret.addControllerListener(getInstance());
            else
            {
                Log.log("Internal error: null player");
            }
        }
        catch (Throwable e)
        {
            Log.log("Error creating player: " + e.getMessage());
        }
        return ret;
    }

    /**
     * Processes javax.media player events.
     * 
     */
    public void controllerUpdate(ControllerEvent event)
    {
        Log.log("Controller Event: " + event);
        // Exact class comparison, so subclasses of StartEvent do not match.
        if (event.getClass() == StartEvent.class)
        {
            // The subtitle language is applied only on the first start after a reset.
            if (startEventHandled == false)
            {
                // apply the subtitle language setting
                applySubtitleLanguage();
                startEventHandled = true;
            }
        }

        if (event.getClass() == DurationUpdateEvent.class)
        {
            // total is known, update duration
            BDLiveLauncherCodeModuleWrapper.bdLiveStreamingUpdate(10);
        }
    }
}
