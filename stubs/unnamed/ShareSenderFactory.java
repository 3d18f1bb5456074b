// Stand-in: replaces the WeChat SDK's factory of the API object (ShareSender).
package unnamed;

import android.content.Context;

public class ShareSenderFactory
{
    /**
     * Unlike the WeChat SDK's factory, context and appId are ignored.
     */
    public static ShareSender create(Context context, String appId)
    {
        return new ShareSender();
    }
}
