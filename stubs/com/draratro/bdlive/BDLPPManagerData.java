package com.draratro.bdlive;

import com.draratro.media.ProgressivePlayerManager;
import com.draratro.system.CMResponseData;
import com.draratro.system.CodeMessageResponse;

/**
 * Stand-in for the BD-Live SDK's answer to a stream request: the response, and the manager that
 * serves the stream (null when there is none).
 */
public class BDLPPManagerData extends CMResponseData
{
    private final ProgressivePlayerManager manager;

    public BDLPPManagerData(CodeMessageResponse response, ProgressivePlayerManager manager)
    {
        super(response);
        this.manager = manager;
    }

    public ProgressivePlayerManager getProgressivePlayerManager()
    {
        return manager;
    }
}
