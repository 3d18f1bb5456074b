package com.seldaro.xrvg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.*;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.activity.PluginHostActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import CSProtocol.CSProto;
import stubserver.StandInServer;
import stubserver.Store;
import unnamed.*;

/** J14: plugin groups: check, download with progress, untar, record, open; updates; the network. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    private static final String DB = "database11";
    private int changes;

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Started, the discovery plugin downloaded (same download file). */
    private MainActivity start() throws Exception {
        MainActivity a = BuyGoodsTest.launch();
        assertTrue(TestApp.until(() -> !PluginManager.isPluginOutdated(2, "discovery1", 1)));
        PluginManager.getInstance().addListener(tasks -> changes++);
        return a;
    }

    /** Opens the plugin group (Item database) as home's group entries do. */
    private static void openPluginGroup(MainActivity a) {
        GroupEntryRouter.open(a, AppContext.getInstance().getFamilyStore().getFamily(1).getGroups(6), 1);
    }

    /** Taps OK on the dialog with this message. */
    private static void confirm(int message) throws Exception {
        String text = AppContext.getInstance().getContext().getString(message);
        assertTrue(TestApp.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The page PluginHostActivity opens next. */
    static String opened(MainActivity a) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(TestApp.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(PluginHostActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0].getStringExtra(PluginArchive.EXTRA_URL);
    }

    private static void network(int type) {
        shadowOf((ConnectivityManager) AppContext.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void pluginIsDownloadedUntarredRecordedAndOpenedThenOpensAtOnce() throws Exception {
        MainActivity a = start();
        openPluginGroup(a);
        confirm(R.string.download_plugin_query);
        confirm(R.string.non_wifi_query);
        String page = opened(a);
        assertTrue(page.endsWith("/wbgl/plugin/game1/DataPlugin/plugin_2005/index.html"));
        assertTrue(new File(page).isFile());
        assertEquals(page, AppContext.getInstance().getPluginPrefs().getPluginPath(DB));
        assertEquals(1, AppContext.getInstance().getPluginPrefs().getVersionCode(DB));
        assertTrue(changes > 2); // downloading, progress, downloaded

        ShadowAlertDialog.reset();
        openPluginGroup(a);
        assertEquals(page, opened(a));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof LoadingDialog); // nothing asked

        raise(1, 2); // raised while the app runs: offered once the families are read again
        AppContext.getInstance().getFamilyStore().getFamilies();
        assertTrue(TestApp.until(() -> AppContext.getInstance().getFamilyStore().getFamily(1).getPlugInfo(1).getPluginVerCode() == 2));
        openPluginGroup(a);
        confirm(R.string.update_plugin_query);
        confirm(R.string.non_wifi_query);
        assertEquals(page, opened(a));
        assertEquals(2, AppContext.getInstance().getPluginPrefs().getVersionCode(DB));
    }

    /** The server raises the version of game 1's plugin i. */
    @SuppressWarnings("unchecked")
    static void raise(int i, int version) throws Exception {
        Field f = Store.class.getDeclaredField("families");
        f.setAccessible(true);
        List<CSProto.FamilyStruct> families = (List<CSProto.FamilyStruct>) f.get(StandInServer.store());
        CSProto.FamilyStruct.Builder b = families.get(0).toBuilder();
        families.set(0, b.setPlugInfo(i, b.getPlugInfo(i).toBuilder().setPluginVerCode(version)).build());
    }

    @Test
    public void versionsNetworkAndFailedDownloadsDecideWhatIsAsked() throws Exception {
        MainActivity a = start();
        network(ConnectivityManager.TYPE_WIFI); // wifi: not asked twice
        // a file where its folder goes: the untar fails, its dialog closes and the download is offered again
        File inTheWay = new File(AppHelper.getSdCardRoot(true) + PluginManager.getGamePluginPath(1, "DataPlugin"));
        inTheWay.getParentFile().mkdirs();
        assertTrue(inTheWay.createNewFile());
        openPluginGroup(a);
        confirm(R.string.download_plugin_query);
        assertTrue(TestApp.until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof LoadingDialog
                && !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        inTheWay.delete();
        openPluginGroup(a);
        confirm(R.string.download_plugin_query);
        String page = opened(a);
        assertFalse(PluginManager.isPluginOutdated(1, "database1", 1));
        assertTrue(PluginManager.isPluginOutdated(2, "database1", 1));

        // an older copy: update asked; no network: said, old copy kept
        PluginPrefs prefs = AppContext.getInstance().getPluginPrefs();
        prefs.setVersionCode(DB, 0);
        openPluginGroup(a);
        network(-1);
        confirm(R.string.update_plugin_query);
        confirm(R.string.no_connection);
        network(ConnectivityManager.TYPE_WIFI);
        openPluginGroup(a);
        confirm(R.string.update_plugin_query);
        assertEquals(page, opened(a));
        assertEquals(1, prefs.getVersionCode(DB));

        // after a failed download the check asks to download again
        prefs.setVersionCode(DB, 0);
        openPluginGroup(a);
        StandInServer.stop();
        changes = 0;
        confirm(R.string.update_plugin_query);
        assertTrue(TestApp.until(() -> changes >= 2)); // downloading, failed
        openPluginGroup(a);
        confirm(R.string.download_plugin_query);
    }
}
