// Stand-in: replaces the Xiaomi push SDK's client; only its command names are used.
package com.xiaomi.mipush.sdk;

public class MiPushClient
{
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";
}
