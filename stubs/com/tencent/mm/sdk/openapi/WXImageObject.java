// Stand-in: replaces the WeChat SDK's picture share object (com.tencent.mm.sdk.openapi.WXImageObject).
package com.tencent.mm.sdk.openapi;

/**
 * This class holds only a path, while the SDK's WXImageObject can also carry the picture's bytes.
 */
public class WXImageObject
{
    public String imagePath;
}
