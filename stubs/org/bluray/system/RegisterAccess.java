package org.bluray.system;

/**
 * Stand-in for the player's registers: 4096 general purpose registers that the disc's programs
 * share, and the player status registers, which the player sets (here the host stand-in).
 */
public class RegisterAccess
{
    private static final RegisterAccess instance = new RegisterAccess();

    private final int[] gprs = new int[4096];

    private final int[] psrs = new int[128];

    public static RegisterAccess getInstance()
    {
        return instance;
    }

    public synchronized int getGPR(int num)
    {
        return gprs[num];
    }

    public synchronized void setGPR(int num, int value)
    {
        gprs[num] = value;
    }

    public synchronized int getPSR(int num)
    {
        return psrs[num];
    }

    public synchronized void setPSR(int num, int value)
    {
        psrs[num] = value;
    }
}
