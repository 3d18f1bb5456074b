// Stand-in for umeng push (com.umeng.message.PushAgent): keeps the push state on the device; no
// push service is reached.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static PushAgent instance;

    private boolean enabled;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onAppStart() {
        Log.i("umeng", "push app start, enabled " + enabled);
    }

    /**
     * This stub only logs and returns true, while the SDK's addAlias sends the alias to umeng's
     * server and can fail.
     */
    public boolean addAlias(String alias, String type) {
        Log.i("umeng", "push alias " + type + " " + alias);
        return true;
    }
}
