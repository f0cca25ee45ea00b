package com.ensequence.client.runtime.startup;

/**
 * Stand-in for the disc runtime's side of a startup module.
 */
public interface StartupManager
{
    public String getXletProperty(String key);

    public void finished();
}
