/*
 * Runs the app once outside a test suite: main starts the local server, picks a Robolectric runner
 * class by processor architecture and runs it through JUnitCore, then prints failures and timing
 * and exits with 0 or 1. Both runner classes call show, which builds the package's launcher
 * activity, advances the main looper for a while, prints every visible text view with its screen
 * rectangle, and under native graphics also draws the window into a PNG file. The system
 * properties are set before the run so code under it sees them.
 */
package com.seldaro.xrvg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StandInServer;

/**
 * The start command (not a test): starts the stand-in server, runs the launcher activity under
 * Robolectric, prints the text the screen shows and saves a PNG where the machine can draw one.
 */
public class LaunchApp {
    public static void main(String[] args) throws Exception {
        // Set only when absent, so a value given on the command line still wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        System.out.println("stand-in server at " + StandInServer.startLocal());
        // QQ and Sina sign-in go to the stand-in server's endpoints too
        System.setProperty("xrvg.oauth", "stand-in");
        // native graphics (the PNG) ship for x86_64 only; elsewhere the text alone is printed
        boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
        // JUnitCore reports failures in its Result instead of throwing, so main prints them
        // itself.
        Result r = new JUnitCore().run(x86 ? Run.class : RunLegacy.class);
        for (Failure f : r.getFailures()) {
            System.out.println("FAILED: " + f.getTestHeader());
            System.out.println(f.getTrace());
        }
        System.out.println("launch " + (r.wasSuccessful() ? "ok" : "failed") + " in " + r.getRunTime() + " ms");
        StandInServer.stop();
        // The exit code lets a calling script tell success from failure.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * LEGACY graphics needs no native library, so this class serves machines that are not x86_64.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class RunLegacy {
        @Test
        public void launch() throws Exception {
            show(false);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void launch() throws Exception {
            show(true);
        }
    }

    static void show(boolean png) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Takes the activity the package declares as its launcher entry, so this runs whatever
        // that is.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible.
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        // let the splash, the answers from the server and the delayed tasks of the home screen run
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            // Each pass sleeps in real time for answers on other threads, then idles the main
            // looper by 500 ms of its clock; thirty passes give about 3 s of wall time and 15 s of
            // looper time.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        View decor = a.getWindow().getDecorView();
        System.out.println("launched " + cls.getName() + " decor " + decor.getWidth() + "x" + decor.getHeight());
        dump(decor, "");
        if (!png) return;
        // Needs a laid-out decor view; a width or height of zero makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The screenshot property picks the output path, by default target/screenshot.png under
        // the working directory.
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + out + " " + out.length() + " bytes");
    }

    private static void dump(View v, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            android.graphics.Rect r = new android.graphics.Rect();
            // Prints only non-empty text that is shown with some part on screen;
            // getGlobalVisibleRect fills r with that part.
            if (t != null && t.length() > 0 && v.isShown() && v.getGlobalVisibleRect(r)) {
                System.out.println(indent + "TEXT[" + v.getClass().getSimpleName() + "] " + t + "  " + r.toShortString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level indents two more spaces, so the output mirrors the view tree.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
