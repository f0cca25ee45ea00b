package com.ensequence.codemoduleapi;

import javax.tv.xlet.XletContext;

/**
 * Stand-in for the disc runtime's side of a code module.
 */
public interface CodeModuleManagerApi
{
    public XletContext getXletContext();
}
