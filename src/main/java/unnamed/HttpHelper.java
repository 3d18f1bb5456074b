/*
 * Sends the sign-in pages' HTTP requests through one shared AsyncHttpClient. The method string
 * chooses POST or GET, and every address passes through mapUrl first.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

// Plain HTTP requests of the sign-in pages (QQ/Sina token and openId) through android-async-http.
// The handler's callbacks arrive on the looper of the thread that created it, as the library does.
public class HttpHelper {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void request(String url, RequestParams params, String method, ResponseHandlerInterface handler) {
        // Only the exact string "POST" posts; "post", null or any other value sends a GET.
        if ("POST".equals(method)) {
            client.post(mapUrl(url), params, handler);
        } else {
            client.get(mapUrl(url), params, handler);
        }
    }

    // With the setting xrvg.oauth (system property, any value) the QQ and Sina sign-in addresses
    // go to the stand-in endpoints of the app server (see stubs/): /oauth/qq/ and /oauth/sina/.
    public static String mapUrl(String url) {
        // Only the property's presence matters, so an empty value also turns the mapping on.
        if (System.getProperty("xrvg.oauth") == null) {
            return url;
        }
        String base = AppConfig.getServerUrl();
        // Only the two prefixes shown are swapped, keeping each path's tail after the new base.
        // Other addresses pass through unchanged, as do these two when the property is unset.
        return url.replace("https://graph.qq.com/oauth2.0/", base + "/oauth/qq/")
                .replace("https://api.weibo.com/oauth2/", base + "/oauth/sina/");
    }
}
