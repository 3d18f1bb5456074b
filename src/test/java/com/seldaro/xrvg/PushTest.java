package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.yxgllib.engine.XiaoMiMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StandInServer;

/** J19: Xiaomi push command results and messages are recorded; a message is shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static Object field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    private static List<Notification> notifications(Context c) {
        return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void xiaomiResultAndMessageAreRecordedAndTheMessageIsNotified() throws Exception {
        MainActivity activity = TestApp.launch();
        XiaoMiMessageReceiver receiver = new XiaoMiMessageReceiver();
        receiver.onCommandResult(activity, new MiPushCommandMessage("register", Arrays.asList("reg-1"), 0, null));
        assertEquals("reg-1", field(receiver, "mRegId"));
        assertEquals(0L, field(receiver, "mResultCode"));
        receiver.onReceiveMessage(activity, new MiPushMessage("Hi", "news", "", false));
        assertEquals("news", field(receiver, "mTopic"));
        assertEquals("Hi", shadowOf(notifications(activity).get(0)).getContentText());
    }

    @Test
    public void argsKeptOnlyForTheirCommandAndCountAndSdkShownMessageNotShownAgain() {
        Context c = RuntimeEnvironment.getApplication();
        XiaoMiMessageReceiver receiver = new XiaoMiMessageReceiver();
        receiver.onCommandResult(c, new MiPushCommandMessage("accept-time", Arrays.asList("08:00", "22:00"), 0, null));
        assertEquals("22:00", field(receiver, "mEndTime"));
        receiver.onCommandResult(c, new MiPushCommandMessage("set-alias", Arrays.asList("a", "b"), 0, null));
        receiver.onCommandResult(c, new MiPushCommandMessage("register", null, 1, "failed"));
        assertNull(field(receiver, "mAlias"));
        assertNull(field(receiver, "mRegId"));
        assertEquals("failed", field(receiver, "mReason"));
        receiver.onReceiveMessage(c, new MiPushMessage("Shown", "", "u1", true));
        assertEquals("u1", field(receiver, "mAlias"));
        assertNull(field(receiver, "mTopic"));
        assertEquals(0, notifications(c).size());
    }
}
