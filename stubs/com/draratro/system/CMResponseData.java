package com.draratro.system;

/**
 * Stand-in for the BD-Live SDK's answer that carries data beside its response.
 */
public class CMResponseData
{
    private final CodeMessageResponse response;

    public CMResponseData(CodeMessageResponse response)
    {
        this.response = response;
    }

    public CodeMessageResponse getResponse()
    {
        return response;
    }
}
