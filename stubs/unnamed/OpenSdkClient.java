// Stand-in: replaces the QQ open SDK's client that shares to QQ and Qzone.
// No QQ app is reachable here: a request is kept (lastActivity, lastParams, lastCallback) and answered
// with an error.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class OpenSdkClient
{
    public static Activity lastActivity;
    public static Bundle lastParams;
    public static JsonCallback lastCallback;

    public void shareToQq(Activity activity, Bundle params, JsonCallback callback)
    {
        lastActivity = activity;
        answer(params, callback);
    }

    public void shareToQzone(Activity activity, Bundle params, JsonCallback callback)
    {
        lastActivity = activity;
        answer(params, callback);
    }

    private void answer(Bundle params, JsonCallback callback)
    {
        lastParams = params;
        lastCallback = callback;
        // The error is delivered at once, before shareToQq or shareToQzone returns; the real QQ
        // SDK answers later, after QQ hands back control.
        callback.onError(new RequestException("no QQ client"));
    }
}
