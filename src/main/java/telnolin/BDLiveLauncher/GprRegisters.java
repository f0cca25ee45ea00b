/*
 * Reads and writes Blu-ray general purpose registers through RegisterAccess, storing each 32-bit
 * value as a pair: the value in one register and its bitwise complement in the next. A long is
 * split into upper and lower ints and written as two such pairs, four registers in all. Reading
 * combines only the two value registers and never checks the complements. Writes do nothing while
 * readOnly is set.
 */
package telnolin.BDLiveLauncher;

import org.bluray.system.RegisterAccess;

public class GprRegisters 
{
    private static int mask = -1;
    private static boolean readOnly = false;

    /**
     * The default long occupies registers 16 and 17 for the upper pair and 18 and 19 for the lower
     * pair.
     */
    private static final int GPR_LONG_UPPER = 16;
    private static final int GPR_LONG_LOWER = 18;

    //------------------------------------------------------------------------------------------------------------------------------------------
    static public void writeRegisterPair(int register, int value)
    {
        writeGpr(register, value);

        // With mask at -1, the XOR gives the bitwise complement; for example, value 5 is stored as
        // -6.
        int complement = (mask ^ value);

        writeGpr(register + 1, complement);
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    static public void writeLongRegisters(long time)
    {
        // Shifting and casting keeps the upper 32 bits. For example, time 0x0000000100000002 gives
        // upper 1 and lower 2.
        int upper = (int) ((time >> 32) & 0xFFFFFFFF);
        int lower = (int) (time & 0xFFFFFFFF);

        writeRegisterPair(GPR_LONG_UPPER, upper);
        writeRegisterPair(GPR_LONG_LOWER, lower);
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    static public void writeLongToRegisters(long time, int upperRegister, int lowerRegister)
    {
        int upper = (int) ((time >> 32) & 0xFFFFFFFF);
        int lower = (int) (time & 0xFFFFFFFF);

        // Each pair uses the named register and the one after it, so the upper and lower registers
        // must be at least two apart or the lower write overwrites the upper complement.
        writeRegisterPair(upperRegister, upper);
        writeRegisterPair(lowerRegister, lower);
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    static public long readLongRegisters()
    {
        long upper = readGpr(GPR_LONG_UPPER);
        long lower = readGpr(GPR_LONG_LOWER);

        // The lower word is masked to stop sign extension. For example, a lower of -1 contributes
        // 0xFFFFFFFF rather than all ones over the upper half.
        return (upper << 32) | (lower & 0xffffffffL);
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    static public long readLongFromRegisters(int upperRegister, int lowerRegister)
    {
        long upper = readGpr(upperRegister);
        long lower = readGpr(lowerRegister);

        return (upper << 32) | (lower & 0xffffffffL);
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    static public int readGpr(int reg)
    {
            return readGprDirect(reg);
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    static private int readGprDirect(int reg)
    {
            return RegisterAccess.getInstance().getGPR(reg);
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    static private void writeGpr(int reg, int value)
    {
        if (readOnly)
        {
                return;
        }
        RegisterAccess.getInstance().setGPR(reg, value);
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
}
