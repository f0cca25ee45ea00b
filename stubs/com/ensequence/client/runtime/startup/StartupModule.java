package com.ensequence.client.runtime.startup;

/**
 * Stand-in for the disc runtime's startup module type: the runtime calls init, then start.
 */
public interface StartupModule
{
    public String init(StartupManager manager);

    public void titleStarted(int titleId);

    public void titleStopped(int titleId);

    public void start();
}
