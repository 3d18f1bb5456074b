package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;
import com.seldaro.yxgl.lib.skin.SkinEngine;
import com.seldaro.yxgllib.ui.fragment.SplashFragment;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import CSProtocol.CSProto;
import stubserver.StandInServer;
import stubserver.Store;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.ErrorLogger;
import unnamed.MainHandler;

/** J1: the app starts: splash, then the home screen, with its objects and server answers in place. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void startShowsSplashThenHomeAndInitialisesTheApp() throws Exception {
        StandInServer.startLocal();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestApp.top(activity) instanceof SplashFragment);
        assertTrue(AppContext.getInstance().getMessenger() instanceof MainHandler);
        assertFalse(activity.getSlidingMenu().isSlidingEnabled());
        assertTrue(PushAgent.getInstance(activity).isEnabled());
        assertTrue(ErrorLogger.getScreenWidth() > 0);
        assertEquals(2, AppContext.getInstance().getPrefs().getFirstRunState());

        assertTrue(TestApp.until(() -> TestApp.top(activity) instanceof XRHomeFragment));
        // the client info (cmd 308) was answered and reached AppConfig.setClientTjReported through MainHandler
        assertTrue(TestApp.until(AppConfig::isClientTjReported));
        Field f = Store.class.getDeclaredField("reports");
        f.setAccessible(true);
        CSProto.PlatClientTjCS tj = (CSProto.PlatClientTjCS) ((List<?>) f.get(StandInServer.store())).get(0);
        assertEquals("1.0", tj.getAppVersion());
        assertNotEquals(0, SkinEngine.getInstance().getColor("title_bar"));
    }
}
