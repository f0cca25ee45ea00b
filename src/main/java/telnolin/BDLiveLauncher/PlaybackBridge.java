/*
 * Implements PlaybackControl by forwarding logging, command and query calls unchanged to
 * BDLiveApi's shared instance, and by keeping a playback position in GPR registers through
 * GprRegisters. Positions are stored as nanoseconds, and each scale argument means value = seconds
 * * scale / 1000. Writers convert incoming values to nanoseconds, and readers convert them back.
 * Both directions truncate to whole seconds, so sub-second precision is lost on a round trip.
 */
package telnolin.BDLiveLauncher;

import telnolin.BDLiveLauncher.bridge.PlaybackControl;

public class PlaybackBridge implements PlaybackControl
{
    public Integer setParameters(String infoType, String infoName, String infoContext, String infoKey, String infoValue1, String infoValue2)
    {
        return BDLiveApi.getInstance().logActivity(infoType, infoName, infoContext, infoKey, infoValue1, infoValue2);
    }

    public Integer selectStream(int command)
    {
        return BDLiveApi.getInstance().execute(command);
    }

    public Integer setVolume(int queryType, int context)
    {
        return BDLiveApi.getInstance().query(queryType, context);
    }

    public String getValue(int queryType, int context)
    {
        return BDLiveApi.getInstance().queryString(queryType, context);
    }

    public Integer getPosition(int scale)
    {
        long position = GprRegisters.readLongRegisters();
        return scaleValue(position, scale);
    }

    public Integer setPositionAt(int scale, int position)
    {
        // Round trip: setPositionAt(1000, 90) stores 90e9 ns, and getPosition(1000) then returns
        // 90.
        long newPosition = toNanoseconds(scale, position);
        GprRegisters.writeLongRegisters(newPosition);
        return new Integer(0);
    }

    public Integer setPositionRange(int scale, int upperRegister, int lowerRegister)
    {
        // Only reads the given register pair and scales the result; nothing is written.
        long position = GprRegisters.readLongFromRegisters(upperRegister, lowerRegister);
        return scaleValue(position, scale);
    }

    public Integer setSeekRange(int scale, int position, int upperRegister, int lowerRegister)
    {
        long newPosition = toNanoseconds(scale, position);
        GprRegisters.writeLongToRegisters(newPosition, upperRegister, lowerRegister);
        return new Integer(0);
    }

    /**
     * Computes position / (scale / 1000), truncates it to whole seconds, then converts to
     * nanoseconds. A zero first argument gives 0. Example: (2000, 10) gives 5 * 1e9.
     */
    private long toNanoseconds(int scale, int position)
    {
        double factor = scale / 1000.0;
        if (factor == 0.0) return 0;
        // The cast truncates toward zero. With scale 1 (factor 0.001), positions above about 9.2
        // million exceed the long range once multiplied by 1e9.
        return ((long) (position / factor)) * 1000000000L;
    }

    /**
     * Example: position 7.5e9 ns with scale 2000 gives 7 * 2.0 = 14.
     */
    private Integer scaleValue(long position, int scale)
    {
        // whole seconds only: integer division before scaling
        double reply = (position / 1000000000L);
        double factor = (scale / 1000.0);
        reply = reply * factor;
        // A narrowing double-to-int cast clamps to the int range instead of wrapping.
        return new Integer((int) reply);
    }
}
