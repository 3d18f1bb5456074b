/*
 * Sets up the app's main screen and shared app state. onCreate applies the layout and top bar,
 * turns on the push agent and logs its device token, then calls initApp. initApp starts
 * AppContext, loads the skin, reports client info and screen size, locks the sliding menu and
 * shows the splash fragment. Then checkFirstRun updates the stored first-run state.
 */
package com.seldaro.xrvg.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.Display;

import com.seldaro.xrvg.R;
import com.seldaro.yxgl.lib.skin.SkinEngine;
import com.seldaro.yxgllib.ui.BaseActivity;
import com.seldaro.yxgllib.ui.fragment.SplashFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import unnamed.ErrorLogger;
import unnamed.StartupListener;
import unnamed.ApiRequests;
import unnamed.ItemCache;
import unnamed.ClientTjReporter;
import unnamed.AppContext;
import unnamed.ExpertChecker;
import unnamed.PluginManager;
import unnamed.TaskExecutor;
import unnamed.MainHandler;
import unnamed.Logger;

public class MainActivity extends BaseActivity {

    private TaskExecutor taskExecutor;

    @Override
    public int getContentFrameId() {
        return R.id.content_frame;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setTopBarLayout(R.layout.top_bar);

        taskExecutor = TaskExecutor.getInstance();


        PluginManager.getInstance().register(this);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.onAppStart();

        String device_token = UmengRegistrar.getRegistrationId(this);
        Logger.log("good","device_token:" + device_token);

        initApp();
    }


    private void initApp()
    {
        prepareActivity();

        AppContext.getInstance().init(this, new StartupListener(this), new MainHandler(Looper.getMainLooper()));
        // 初始化皮肤
        initSkin();
        ApiRequests.sendClientInfo(AppContext.getInstance().getMessenger(), ClientTjReporter.getInstance());
        Display display = getWindowManager().getDefaultDisplay();
        ErrorLogger.setScreenSize(display.getWidth(), display.getHeight());
        getSlidingMenu().setSlidingEnabled(false);
        showFragment(new SplashFragment(), null);
        // For anyone who is not an expert, the splash state is reset to 0 on every launch.
        if (!ExpertChecker.isExpert()) {
            AppContext.getInstance().getPrefs().setSplashState(0);
        }
        checkFirstRun();
    }

    private void initSkin() {
        SkinEngine skinEngine = SkinEngine.getInstance();
        skinEngine.setXmlResId(R.xml.skin_xml);
        // The skin XML resource must be set before startAsync begins loading it.
        skinEngine.startAsync();
    }

    private void checkFirstRun()
    {
        int state = AppContext.getInstance().getPrefs().getFirstRunState();
        // The first-run state only moves forward to 2. For example, state 0 clears ItemCache and
        // becomes 2, and state 1 becomes 2 without a clear. A state of 2 or more is left alone, so
        // the cache is cleared at most once.
        if (state < 2)
        {
            if (state == 0)
            {
                ItemCache.clearCache();
            }
            AppContext.getInstance().getPrefs().setFirstRunState(2);
        }
    }

}
