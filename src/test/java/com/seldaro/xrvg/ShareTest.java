package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Message;

import com.seldaro.xrvg.ui.MainActivity;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;
import unnamed.AppContext;
import unnamed.JsonCallback;
import unnamed.OpenSdkClient;
import unnamed.Refreshable;
import unnamed.ShareHelper;
import unnamed.ShareSender;

/** J20: shares reach the QQ and WeChat stand-ins; QQ results toast and post UI event 1029 (type, result). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final List<Integer> results = new ArrayList<Integer>();  // type * 10 + result
    private final Refreshable listener = new Refreshable() {
        public void handleHttpResponse(Message msg) {
        }

        public void handleUIEvent(Message msg) {
            results.add(msg.arg1 * 10 + msg.arg2);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestApp.launch();
        AppContext.getInstance().getHandler().addListener(1029, listener);
    }

    @After
    public void tearDown() {
        AppContext.getInstance().getHandler().removeListener(1029, listener);
        StandInServer.stop();
    }

    @Test
    public void eachShareReachesItsStandInAndQqResultsArePosted() {
        ShareHelper share = ShareHelper.getInstance();
        share.shareToQq("Guide", "Tips", "http://x/501", 1);
        assertEquals("http://x/501", OpenSdkClient.lastParams.getString("targetUrl"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());  // stand-in: no QQ app
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get(); // the app opened again
        ShareHelper.getInstance().shareToQzone("Guide", "Tips", "http://x/501", 1);
        assertSame(later, OpenSdkClient.lastActivity);
        assertEquals(Arrays.asList(12, 22), results);

        share.shareWebpage("http://x/501", "Guide", "Tips", false);
        assertEquals(0, ShareSender.lastMessage.scene);
        assertEquals(3, share.getShareType());
        assertEquals("http://x/501", ((WXWebpageObject) ShareSender.lastMessage.message.mediaObject).webpageUrl);
        share.sharePicToWx("/sdcard/shot.png", true);
        assertEquals(1, ShareSender.lastMessage.scene);
        assertEquals(4, share.getShareType());
    }

    @Test
    public void qqResultsToastAndPostByOutcomeAndUntitledWebShareIsNotSent() throws Exception {
        ShareHelper.getInstance().shareToQq("Shot", "", "/sdcard/shot.png", 5);
        assertEquals("/sdcard/shot.png", OpenSdkClient.lastParams.getString("imageLocalUrl"));
        JsonCallback callback = OpenSdkClient.lastCallback;
        results.clear();
        callback.onComplete(new JSONObject("{\"ret\":0}"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        callback.onComplete(new JSONObject());
        assertEquals("授权失败，请重试", ShadowToast.getTextOfLatestToast());
        callback.onCancel();
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(11, 12, 13), results);

        ShareSender.lastMessage = null;
        ShareHelper.getInstance().shareWebpage("http://x/501", "", "d", true);
        assertNull(ShareSender.lastMessage);
    }
}
