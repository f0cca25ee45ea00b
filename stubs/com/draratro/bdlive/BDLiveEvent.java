package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;

/**
 * Stand-in for the BD-Live SDK's asynchronous answer: 0 availability, 1 disc update check,
 * 2 disc update, 3 preview deck; its response, and its value (the deck data for event 3).
 */
public class BDLiveEvent
{
    private final int code;

    private final CodeMessageResponse response;

    private final Object value;

    public BDLiveEvent(int code, CodeMessageResponse response, Object value)
    {
        this.code = code;
        this.response = response;
        this.value = value;
    }

    public int getCode()
    {
        return code;
    }

    public CodeMessageResponse getCodeMessageResponse()
    {
        return response;
    }

    public Object getValue()
    {
        return value;
    }
}
