// Stand-in: replaces the WeChat SDK's API object that registers the app and sends share requests.
// No WeChat app is reachable here: a request is kept (lastMessage) and answered as not sent.
package unnamed;

public class ShareSender
{
    public static ShareMessage lastMessage;

    /**
     * Always false and appId is ignored, unlike the WeChat SDK's registration.
     */
    public boolean registerApp(String appId)
    {
        return false;
    }

    public boolean send(ShareMessage message)
    {
        lastMessage = message;
        return false;
    }
}
