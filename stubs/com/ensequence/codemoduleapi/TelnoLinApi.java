package com.ensequence.codemoduleapi;

/**
 * Stand-in for the disc runtime's call into the disc's script: a function called by name with
 * one value.
 */
public interface TelnoLinApi
{
    public void callFunction(String name, int value);
}
