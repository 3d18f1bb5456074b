// Stand-in: replaces the Xiaomi push SDK's broadcast receiver base class. No push service runs here,
// so no broadcast arrives; the SDK would call onCommandResult and onReceiveMessage on the app's subclass.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver
{
    /**
     * The body is empty here, while the SDK's onReceive hands each push broadcast on toward
     * onCommandResult and onReceiveMessage.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message)
    {
    }

    public void onReceiveMessage(Context context, MiPushMessage message)
    {
    }
}
