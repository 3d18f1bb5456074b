/*
 * Publishes the Application as a static singleton in onCreate and gives the image loader its
 * default display options once, before any screen loads images. Separately, it registers the
 * signed-in user's id as a push alias, either on the caller's thread or on TaskExecutor.
 */
package com.seldaro.yxgllib;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

import unnamed.DisplayOptions;
import unnamed.TaskExecutor;

/**
 * The app's Application: sets up the image loader (img_placeholder for a picture with no address or
 * that fails to load); submits the signed-in user to the push service.
 */
public class WBApplication extends Application {

    private static WBApplication instance;

    public static WBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null; SkinEngine.load reads resources through it.
        instance = this;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(DisplayOptions.DEFAULT).build());
    }

    /** submitSync on a worker thread. */
    public void submitAsync(final int userId) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                submitSync(userId);
            }
        });
    }

    /** Makes the user id this device's push alias, so pushes for the user reach it. */
    public void submitSync(int userId) {
        // The alias is the decimal id, so user 42 becomes "42", under the alias type "user_id".
        PushAgent.getInstance(this).addAlias(String.valueOf(userId), "user_id");
    }
}
