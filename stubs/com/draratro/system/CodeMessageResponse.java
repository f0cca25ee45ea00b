package com.draratro.system;

/**
 * Stand-in for the BD-Live SDK's answer: a code, positive on success, and a message.
 */
public class CodeMessageResponse
{
    private final int code;

    private final String message;

    public CodeMessageResponse(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public String toString()
    {
        return code + " " + message;
    }
}
