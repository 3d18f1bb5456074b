// Stand-in for umeng analytics (com.umeng.analytics.MobclickAgent): events are logged, not sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("umeng", "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("umeng", "event " + eventId + " " + label);
    }
}
