package media.content.bd;

import java.awt.Component;

import javax.media.Control;
import javax.media.Controller;
import javax.media.DurationUpdateEvent;
import javax.media.GainControl;
import javax.media.IncompatibleTimeBaseException;
import javax.media.Player;
import javax.media.Time;
import javax.media.protocol.DataSource;

import org.bluray.media.SubtitlingControl;
import org.bluray.system.RegisterAccess;

import com.sun.media.BasicController;

/**
 * Stand-in for the Blu-ray player's playback of a bd:// playlist, found by JMF's Manager under the
 * empty package prefix. JMF's BasicController moves it through the states, posts its events and
 * runs its clock at real time times the rate; realizing posts the playlist's length as a
 * DurationUpdateEvent. Its subtitle control keeps the choice in PSR 2, as a player does: the
 * stream number in the low bits and bit 31 set while subtitles are shown.
 */
public class Handler extends BasicController implements Player, SubtitlingControl
{
    private static final String[] SUBTITLE_LANGUAGES = { "eng", "fra", "deu", "ita", "spa" };

    private DataSource source = null;

    public void setSource(DataSource source)
    {
        this.source = source;
    }

    protected boolean isConfigurable()
    {
        return false;
    }

    protected boolean doRealize()
    {
        setMediaLength(getDuration().getNanoseconds());
        sendEvent(new DurationUpdateEvent(this, getDuration()));
        return true;
    }

    public Time getDuration()
    {
        return source.getDuration();
    }

    protected void abortRealize()
    {
    }

    protected boolean doPrefetch()
    {
        return true;
    }

    protected void abortPrefetch()
    {
    }

    protected void doStart()
    {
    }

    public void start()
    {
        syncStart(getTimeBase().getTime());
    }

    /**
     * While started, the clock stops, takes the new media time and goes on.
     */
    public void setMediaTime(Time now)
    {
        boolean started = (getState() == Started);
        if (started) getClock().stop();
        getClock().setMediaTime(now);
        if (started) getClock().syncStart(getTimeBase().getTime());
    }

    /**
     * While started, the clock stops, takes the new rate and goes on; rate 0 holds the picture.
     */
    public float setRate(float factor)
    {
        boolean started = (getState() == Started);
        if (started) getClock().stop();
        float rate = getClock().setRate(factor);
        if (started) getClock().syncStart(getTimeBase().getTime());
        return rate;
    }

    public Control[] getControls()
    {
        return new Control[] { this };
    }

    public Component getVisualComponent()
    {
        return null;
    }

    public Component getControlPanelComponent()
    {
        return null;
    }

    public Component getControlComponent()
    {
        return null;
    }

    public GainControl getGainControl()
    {
        return null;
    }

    public void addController(Controller controller) throws IncompatibleTimeBaseException
    {
        throw new IncompatibleTimeBaseException("a disc playback is not slaved to another controller");
    }

    public void removeController(Controller controller)
    {
    }

    public String[] listAvailableLanguages()
    {
        return SUBTITLE_LANGUAGES;
    }

    public void selectStreamNumber(int num)
    {
        if ((num < 1) || (num > SUBTITLE_LANGUAGES.length)) throw new IllegalArgumentException("no subtitle stream " + num);
        RegisterAccess psr = RegisterAccess.getInstance();
        psr.setPSR(2, (psr.getPSR(2) & 0x80000000) | num);
    }

    public boolean setSubtitling(boolean on)
    {
        boolean was = isSubtitlingOn();
        RegisterAccess psr = RegisterAccess.getInstance();
        psr.setPSR(2, (on ? psr.getPSR(2) | 0x80000000 : psr.getPSR(2) & 0x7FFFFFFF));
        return was;
    }

    public boolean isSubtitlingOn()
    {
        return RegisterAccess.getInstance().getPSR(2) < 0;
    }
}
