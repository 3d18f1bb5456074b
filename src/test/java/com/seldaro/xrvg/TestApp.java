package com.seldaro.xrvg;

import android.os.Looper;

import com.seldaro.xrvg.ui.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import stubserver.StandInServer;
import unnamed.AppContext;
import unnamed.BaseFragment;
import unnamed.LoginManager;
import unnamed.PluginManager;
import unnamed.ShareHelper;

/** Starts the app as a user does (stand-in server, then MainActivity) and runs it. */
public final class TestApp {

    private TestApp() {
    }

    /**
     * A fresh stand-in server (its seed data) and MainActivity started on it, past the splash, as in a
     * new process: the app-wide singletons of an earlier test are dropped first.
     */
    public static MainActivity launch() throws Exception {
        for (Class<?> c : new Class<?>[] {AppContext.class, LoginManager.class, PluginManager.class, ShareHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        AppContext.currentUser = null;
        StandInServer.stop();
        StandInServer.startLocal();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(2500);
        return activity;
    }

    /** Runs the main looper for ms of app time, giving the network threads time to answer. */
    public static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(15);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the app until the condition holds (at most about 10 s of app time); true if it did. */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return true;
            }
            run(50);
        }
        return condition.call();
    }

    /** The screen on top. */
    public static BaseFragment top(MainActivity activity) {
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(activity.getContentFrameId());
    }
}
