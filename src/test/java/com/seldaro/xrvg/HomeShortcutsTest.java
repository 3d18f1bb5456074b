/*
 * Taps the home screen's header items, group entries, recommend rows, banner and game launcher and
 * checks what each starts. tap waits until the home's title view exists, clicks a view or one
 * child row of it, lets the main looper run and returns the next started intent or null; page
 * turns that intent into a server-relative page address, and list builds the expected group list
 * address with an encoded title. The launcher test swaps the family store's contents and installs
 * a package through Robolectric's package manager to reach each launcher branch. tearDown makes
 * game 1 current again.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.seldaro.xrvg.ui.MainActivity;

import java.net.URLEncoder;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import CSProtocol.CSProto;
import stubserver.StandInServer;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.FamilyStore;
import unnamed.LoginLauncher;
import unnamed.PluginArchive;

/** J3: the home header's shortcuts, group entries, recommend rows, banner and game launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeShortcutsTest {

    MainActivity activity;

    @After
    public void tearDown() {
        AppContext.getInstance().getGameManager().setCurrentGame(1); // the app object outlives tests
        StandInServer.stop();
    }

    // taps a view of the home screen (or a recommend row); the intent it started
    Intent tap(int id, int row) throws Exception {
        // The wait's result is not asserted; if the title never shows, the lookup below fails
        // instead.
        TestApp.until(() -> TestApp.top(activity).getView().findViewById(R.id.title) != null);
        View v = TestApp.top(activity).getView().findViewById(id);
        (row < 0 ? v : ((ViewGroup) v).getChildAt(row)).performClick();
        // Clicks may post their work, so the looper runs briefly before the started intent is
        // read.
        TestApp.run(50);
        return shadowOf(activity).getNextStartedActivity();
    }

    String page(int id, int row) throws Exception {
        // Throws a NullPointerException when the tap started nothing.
        return tap(id, row).getStringExtra(PluginArchive.EXTRA_URL).replace(AppConfig.getServerUrl(), "");
    }

    String list(int type, int title) throws Exception {
        // URLEncoder uses form encoding, so a space becomes '+'; the started address must use the
        // same encoding for the strings to match.
        return "/page/grouplist/" + type + "?game=1&title=" + URLEncoder.encode(activity.getString(title), "UTF-8");
    }

    @Test
    public void headerTapsOpenTheirPages() throws Exception {
        activity = TestApp.launch();
        assertEquals(list(1088, R.string.new_notification), page(R.id.my_discuss, -1));
        assertEquals(list(1084, R.string.new_activities), page(R.id.my_activity, -1));
        assertEquals(list(1089, R.string.group_shopping___lottery), page(R.id.sale_entry, -1));
        // Fetches the page from the server over HTTP to check its title and the discussion it
        // lists.
        String html = new String(new URL(AppConfig.getServerUrl() + list(1088, R.string.new_notification)).openStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("<h1>" + activity.getString(R.string.new_notification) + "</h1><p>My discussions</p></body>")); // that game's only
        assertEquals("/page/detail/1", page(R.id.grp_notice, -1)); // 1085, flag 3
        assertEquals("/page/group/1?tab=4", page(R.id.grp_activity, -1)); // 1083, flag 10
        assertEquals("/page/groupchat/1", page(R.id.manage_entry, -1));
        assertEquals("/page/members/1", page(R.id.grpchat_button, -1));
        // Rows 0 and 2 of the recommend list, the divider sitting at 1.
        assertEquals("/page/original/501", page(R.id.recommend_list, 0));
        assertEquals("/page/detail/1", page(R.id.recommend_list, 2));
        assertEquals("/page/original/501", page(R.id.topic_playbill_entry, -1)); // the banner shown
    }

    @Test
    public void launcherStartsTheGameElseOffersItsDownload() throws Exception {
        activity = TestApp.launch();
        FamilyStore store = AppContext.getInstance().getFamilyStore();
        List<CSProto.FamilyStruct> families = Arrays.asList(store.getFamily(1), store.getFamily(2));
        store.setFamilies(new ArrayList<CSProto.FamilyStruct>(), 0); // not answered yet: nothing to launch
        // With no families the launcher neither starts anything nor shows a dialog.
        assertNull(tap(R.id.launcher, -1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        store.setFamilies(families, 0); // answered after the home was set up
        assertNull(tap(R.id.launcher, -1));
        // The game is not installed yet, so the launcher offers its download.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.download_info), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.run(50);
        // Accepting starts a view of the game's APK address on the server.
        assertEquals(AppConfig.getServerUrl() + "/apk/starvalley.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo game = new PackageInfo();
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        // The package, activity and resolve entry share one name so the launch query for that
        // package resolves to an activity.
        r.activityInfo.packageName = r.activityInfo.name = game.packageName = "com.example.starvalley";
        pm.installPackage(game);
        // Matches the query of PackageManager.getLaunchIntentForPackage: main action, launcher
        // category, that package.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.packageName), r);
        assertEquals(game.packageName, tap(R.id.launcher, -1).getComponent().getPackageName());

        ShadowAlertDialog.reset();
        LoginLauncher.openGame(TestApp.top(activity), 2); // its download address is empty
        // An empty download address gives neither a started activity nor a dialog.
        assertNull(tap(R.id.launcher, -1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
