// Stand-in: replaces the WeChat SDK's send request (a message, its id and the scene: 0 chat, 1 timeline).
package unnamed;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class ShareMessage
{
    public String id;
    public WXMediaMessage message;
    public int scene;
}
