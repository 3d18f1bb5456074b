// Stand-in: replaces the WeChat SDK's share message (com.tencent.mm.sdk.openapi.WXMediaMessage).
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage
{
    // a WXWebpageObject or a WXImageObject
    public Object mediaObject;
    public String title;
    public String description;
    public Bitmap thumbImage;

    public WXMediaMessage(Object mediaObject)
    {
        this.mediaObject = mediaObject;
    }

    /**
     * The Bitmap is kept as it is here, while the SDK's setThumbImage compresses it into the
     * thumbData bytes instead.
     */
    public void setThumbImage(Bitmap bitmap)
    {
        thumbImage = bitmap;
    }
}
