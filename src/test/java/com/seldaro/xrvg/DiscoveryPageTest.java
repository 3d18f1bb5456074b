/*
 * Drives the discovery fragment inside the launched main activity and checks which address its web
 * view loads, how it reacts to the families refresh and to plugin version changes, and what the
 * page's bridge object does. show attaches the fragment and waits until the web view has loaded
 * something, url reads the last loaded address from the Robolectric shadow, and script runs a
 * bridge call on a separate thread and joins it, as a page's script would. tearDown stops the
 * server after every test.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.*;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.data.Web2AppJavaScriptInterface;
import com.seldaro.yxgllib.ui.fragment.DZBDiscoveryFragment;
import com.tencent.mm.sdk.openapi.*;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.*;
import java.util.regex.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;
import unnamed.*;

/** J15: the discovery page: the plugin page else the bundled one, reload on 1032, the `jstojava` bridge. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryPageTest {

    /**
     * The bundled page's address, expected when no plugin page exists and reused as the share
     * target in bridgeActionsWork.
     */
    private static final String ASSET = "file:///android_asset/defaultdiscovery/index.html";

    @After
    public void tearDown() {
        // Runs after every test, whatever its outcome, so no server outlives the test that used
        // it.
        StandInServer.stop();
    }

    private static WebView show(MainActivity a) throws Exception {
        DZBDiscoveryFragment f = new DZBDiscoveryFragment();
        a.showFragment(f, null);
        // The fragment's view exists only after its transaction runs, and the web view's first
        // load comes later still, so both are polled; until's result is asserted so a timeout
        // fails here rather than as a null later.
        assertTrue(TestApp.until(() -> f.getView() != null && url(f.getView().findViewById(R.id.hostwebview)) != null));
        return f.getView().findViewById(R.id.hostwebview);
    }

    private static String url(WebView w) {
        // Robolectric's web view records loads instead of rendering them, so the last requested
        // address stands for the page shown; it is null before any load.
        return shadowOf(w).getLastLoadedUrl();
    }

    /** A page script's call (on another thread). */
    private static void script(Runnable call) throws Exception {
        // Joining makes the call finish before the test asserts, while still running it off the
        // main thread as a page script's bridge call would be.
        Thread t = new Thread(call);
        t.start();
        t.join();
    }

    @Test
    public void bundledPageUntilThePluginPageIsDownloadedThenReloaded() throws Exception {
        MainActivity a = BuyGoodsTest.launch();
        // Waits for the launch's plugin download to be recorded, so the file deleted next exists.
        assertTrue(TestApp.until(() -> !PluginManager.isPluginOutdated(2, "discovery1", 1)));
        String plugin = AppContext.getInstance().getPluginPrefs().getPluginPath("discovery11");
        // Deleting the downloaded file makes the fragment fall back to the bundled asset; the
        // delete must succeed or the fallback is never reached.
        assertTrue(new File(plugin).delete());
        WebView web = show(a);
        assertEquals(ASSET, url(web));
        // the home's refresh (cmd 21): plugin downloaded, event 1032 reloads
        AppContext.getInstance().getFamilyStore().getFamilies();
        // The refresh downloads the plugin again and the reload points the web view at that file,
        // so the expected address is the stored path with a file scheme.
        assertTrue(TestApp.until(() -> ("file://" + plugin).equals(url(web))));
        // raised on the server: downloaded once, its version recorded
        PluginTest.raise(0, 3);
        AppContext.getInstance().getFamilyStore().getFamilies();
        // After the server's version is raised, a second refresh must download and record it
        // before the plugin stops counting as outdated for 3.
        assertTrue(TestApp.until(() -> !PluginManager.isPluginOutdated(3, "discovery1", 1)));
    }

    @Test
    public void bridgeActionsWork() throws Exception {
        MainActivity a = BuyGoodsTest.launch();
        WebView web = show(a);
        // The fragment registers its bridge under the name jstojava; reading it from the shadow
        // gives the same object the page calls.
        Web2AppJavaScriptInterface js = (Web2AppJavaScriptInterface) shadowOf(web).getJavascriptInterface("jstojava");
        String tips = "file:///android_asset/wb_manager_tips.html";
        script(() -> js.gotoPage(1, "tips", tips));
        // gotoPage starts another screen instead of navigating this web view; PluginTest.opened
        // reads the address that screen was given.
        assertEquals(tips, PluginTest.opened(a));
        script(() -> js.loadUrl(tips));
        assertTrue(TestApp.until(() -> tips.equals(url(web))));
        script(() -> js.login("onLogin")); // login first, then the page's callback
        // Lets the login request reach the main thread before credentials are entered.
        TestApp.run(200);
        BuyGoodsTest.login(a, "alice@example.com", "abc123");
        // After login succeeds the bridge runs the named callback by loading a javascript: address
        // into the web view, which the shadow records as its last load.
        assertTrue(TestApp.until(() -> "javascript:onLogin()".equals(url(web))));

        // Cleared so the wait below sees only this test's share, not one left in the static field
        // by an earlier test.
        ShareSender.lastMessage = null;
        script(() -> js.shareScreenshot("Discovery", "Look"));
        assertTrue(TestApp.until(() -> ShareSender.lastMessage != null));
        // A screenshot share sends an image object whose path is ShareHelper's shot cache file.
        assertEquals(ShareHelper.shootCachePath, ((WXImageObject) ShareSender.lastMessage.message.mediaObject).imagePath);
        // a thumbnail loaded ahead goes with a later web page share
        script(() -> js.setShareThumb("file://" + ShareHelper.shootCachePath));
        // The thumbnail is prepared asynchronously, so the share waits until the bridge holds the
        // bitmap.
        assertTrue(TestApp.until(() -> js.mShareWxThumbBitmap != null));
        script(() -> js.shareWebpage(ASSET, "Discovery", "Look", false));
        // Asserted without waiting: the web page share reaches ShareSender before the script
        // thread ends.
        assertEquals(ASSET, ((WXWebpageObject) ShareSender.lastMessage.message.mediaObject).webpageUrl);
        // assertSame checks that the very bitmap prepared by setShareThumb becomes the message
        // thumbnail.
        assertSame(js.mShareWxThumbBitmap, ShareSender.lastMessage.message.thumbImage);
    }

    @Test
    public void bundledPageCallsOnlyTheBridgesMethods() throws Exception {
        // Reads the bundled page from the source tree, so the test needs the module directory as
        // working directory.
        String page = new String(Files.readAllBytes(Paths.get("src/main/assets/defaultdiscovery/index.html")), "UTF-8");
        // Matches app().name(args) calls whose arguments hold no closing parenthesis; group 1 is
        // the method name, group 2 the raw argument text, so app().login('onLogin') gives login
        // and one argument.
        Matcher call = Pattern.compile("app\\(\\)\\.(\\w+)\\(([^)]*)\\)").matcher(page);
        int calls = 0;
        for (; call.find(); calls++) {
            boolean found = false;
            for (Method m : Web2AppJavaScriptInterface.class.getMethods()) {
                // A call counts as valid when some public bridge method of that name is exposed to
                // JavaScript and takes as many parameters as there are comma-separated arguments.
                found |= m.getName().equals(call.group(1)) && m.isAnnotationPresent(JavascriptInterface.class)
                        && m.getParameterCount() == call.group(2).split(",").length;
            }
            // The matched call text is the failure message, so a mismatched call is named in the
            // report.
            assertTrue(call.group(), found);
        }
        // Pins the page's bridge calls to five, so adding or removing one means changing this
        // number.
        assertEquals(5, calls);
        // Only the first gotoPage call is checked, and its third argument must be a file: address.
        Matcher go = Pattern.compile("gotoPage\\(\\d, '\\w*', '(.*?)'\\)").matcher(page);
        assertTrue(go.find() && go.group(1).startsWith("file://")); // param: the page's address
    }
}
