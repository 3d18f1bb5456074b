// Stand-in: replaces the Xiaomi push SDK's result of a client command (register, set-alias, ...).
package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * Holds a push command's name, arguments, result code and reason, fixed at construction and only
 * read back.
 */
public class MiPushCommandMessage
{
    private String command;
    private List<String> commandArguments;
    private long resultCode;
    private String reason;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason)
    {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand()
    {
        return command;
    }

    public List<String> getCommandArguments()
    {
        return commandArguments;
    }

    public long getResultCode()
    {
        return resultCode;
    }

    public String getReason()
    {
        return reason;
    }
}
