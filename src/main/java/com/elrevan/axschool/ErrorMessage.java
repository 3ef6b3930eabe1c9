/*
 * Maps a failure to text for the user: a response-parse error passes its own message through, any
 * IOException gives a fixed network-unavailable text, and null or other errors return defaultMsg.
 */
package com.elrevan.axschool;

import java.io.IOException;

import thrift.static_file.Executor;

/**
 * get right error message to show to the user
 */
public class ErrorMessage
{
    public String getErrorMessage(Throwable error, String defaultMsg)
    {
        String msg = defaultMsg;
        if (error != null)
        {
            if (error instanceof Executor.ParseResponseErrorException)
            {
                msg = error.getMessage();
            }
            else if (error instanceof IOException)
            {
                msg = "网络不可用";
            }
        }

        return msg;
    }
}
