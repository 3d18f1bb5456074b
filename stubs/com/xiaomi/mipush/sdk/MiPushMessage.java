// Stand-in: replaces the Xiaomi push SDK's pushed message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage
{
    private String content;
    private String topic;
    private String alias;
    private boolean notified;

    public MiPushMessage(String content, String topic, String alias, boolean notified)
    {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.notified = notified;
    }

    public String getContent()
    {
        return content;
    }

    public String getTopic()
    {
        return topic;
    }

    public String getAlias()
    {
        return alias;
    }

    // true when the SDK has already shown the message as a notification
    public boolean isNotified()
    {
        return notified;
    }
}
