package telnolin.BDLiveLauncher;

import telnolin.BDLiveLauncher.bridge.PlaybackControl;

/**
 * Routes PlaybackControl calls to BDLiveApi, and reads and writes 64-bit nanosecond positions
 * through GprRegisters.
 */
public class PlaybackBridge implements PlaybackControl
{
    public Integer setParameters(String dt, String thd, String thsl, String thsw, String betd, String besw)
    {
        return BDLiveApi.getInstance().logActivity(dt, thd, thsl, thsw, betd, besw);
    }

    public Integer selectStream(int streamIdx)
    {
        return BDLiveApi.getInstance().execute(streamIdx);
    }

    public Integer setVolume(int primaryVol, int secondaryVol)
    {
        return BDLiveApi.getInstance().query(primaryVol, secondaryVol);
    }

    public String getValue(int primaryVol, int secondaryVol)
    {
        return BDLiveApi.getInstance().queryString(primaryVol, secondaryVol);
    }

    public Integer getPosition(int totalSeconds)
    {
        long position = GprRegisters.readLongRegisters();
        return scaleValue(position, totalSeconds);
    }

    public Integer setPositionAt(int seconds, int position)
    {
        long newPosition = toNanoseconds(seconds, position);
        GprRegisters.writeLongRegisters(newPosition);
        // Always returns 0.
        return new Integer(0);
    }

    public Integer setPositionRange(int text, int secondId, int primaryId)
    {
        long position = GprRegisters.readLongFromRegisters(secondId, primaryId);
        return scaleValue(position, text);
    }

    public Integer setSeekRange(int seconds, int position, int secondId, int primaryId)
    {
        long newPosition = toNanoseconds(seconds, position);
        GprRegisters.writeLongToRegisters(newPosition, secondId, primaryId);
        return new Integer(0);
    }

    /**
     * Computes totalSeconds / (msSeconds / 1000), truncates it to whole seconds, then converts to
     * nanoseconds. A zero first argument gives 0. Example: (2000, 10) gives 5 * 1e9.
     */
    private long toNanoseconds(int msSeconds, int totalSeconds)
    {
        double realSeconds = msSeconds / 1000.0;
        if (realSeconds == 0.0) return 0;
        return ((long) (totalSeconds / realSeconds)) * 1000000000L;
    }

    /**
     * Example: position 7.5e9 ns with totalSeconds 2000 gives 7 * 2.0 = 14.
     */
    private Integer scaleValue(long position, int totalSeconds)
    {
        // whole seconds only: integer division before scaling
        double reply = (position / 1000000000L);
        double realSeconds = (totalSeconds / 1000.0);
        reply = reply * realSeconds;
        return new Integer((int) reply);
    }
}
