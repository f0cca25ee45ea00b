/*
 * Checks how PlaybackBridge keeps positions in general-purpose registers. A position p at scale s
 * becomes p*1000/s whole seconds, stored as nanoseconds in a 64-bit value split into an upper and
 * a lower word, each followed by its complement.
 */
package telnolin.BDLiveLauncher;

import static org.junit.Assert.assertEquals;

import org.bluray.system.RegisterAccess;
import org.junit.Test;

public class PlaybackBridgeTest
{
    private final PlaybackBridge bridge = new PlaybackBridge();

    private final RegisterAccess gpr = RegisterAccess.getInstance();

    @Test
    public void positionsGoThroughComplementPairs()
    {
        // 10 at 2000 is 5 s: 0x12A05F200 ns
        assertEquals(0, bridge.setPositionAt(2000, 10).intValue());
        // Registers 16 to 19 by default: upper word 1, then ~1 = -2, then the lower word, then its
        // complement.
        assertEquals("1 -2 705032704 -705032705", gpr.getGPR(16) + " " + gpr.getGPR(17) + " " + gpr.getGPR(18) + " " + gpr.getGPR(19));
        assertEquals(10, bridge.getPosition(2000).intValue());

        // 7 s is 0x1A13B8600 ns, whose lower word is negative
        assertEquals(0, bridge.setSeekRange(1000, 7, 100, 102).intValue());
        assertEquals(~gpr.getGPR(102), gpr.getGPR(103));
        assertEquals(7, bridge.setPositionRange(1000, 100, 102).intValue());
    }

    @Test
    public void scalingKeepsWholeSeconds()
    {
        gpr.setGPR(16, 1);
        gpr.setGPR(18, -1);
        // 0x1FFFFFFFF ns is 8.59 s: 8 whole seconds, times 2
        assertEquals(16, bridge.getPosition(2000).intValue());

        // 10 at 3000 is 3.33 s, stored as 3 whole seconds; scale 0 stores 0 without dividing by
        // zero.
        bridge.setPositionAt(3000, 10);
        assertEquals(3000000000L, GprRegisters.readLongRegisters());

        bridge.setPositionAt(0, 10);
        assertEquals(0L, GprRegisters.readLongRegisters());
    }
}
