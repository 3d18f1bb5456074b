// Stand-in for the app's server (its real server is not reachable): a small HTTP server on 127.0.0.1,
// run in the app's own JVM, that answers the app's commands (POST /cmd/<id>, request message in,
// answer message out) from Store, and serves the plugin tars, pages, pictures, the upgrade package and
// the QQ/Sina sign-in stand-in endpoints.
// Start it with StandInServer.startLocal(), which also sets the app's setting xrvg.server to it.
package stubserver;

import CSProtocol.CSProto;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer implements HttpHandler {

    // seed.json and plugin.html, relative to the project folder (the working directory)
    static final String DIR = "stubs/stubserver/";

    private static HttpServer server;
    private static Store store;

    /** Starts the server (port 0: a free one) with a fresh store from the seed; returns its URL. */
    public static synchronized String start(int port) throws Exception {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(new JSONObject(read(DIR + "seed.json")), base);
        server.createContext("/", new StandInServer());
        server.start();
        return base;
    }

    /** Starts it on a free loopback port and points the app at it (system property xrvg.server). */
    public static String startLocal() throws Exception {
        String base = start(0);
        System.setProperty("xrvg.server", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static Store store() {
        return store;
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1)
            out.write(b, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String s, Map<String, String> m) throws IOException {
        if (s != null)
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes("UTF-8"));
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] p = path.split("/");
        byte[] out = null;
        String type = "text/html; charset=utf-8";
        try {
            if (p.length == 3 && p[1].equals("cmd")) {
                out = store.answer(Integer.parseInt(p[2]), readAll(ex.getRequestBody()));
                type = "application/x-protobuf";
            } else if (p.length == 3 && p[1].equals("plugin") && p[2].endsWith(".tar")) {
                out = tar(p[2].substring(0, p[2].length() - 4));
                type = "application/x-tar";
            } else if (p.length == 4 && p[1].equals("page")) {
                String html = store.page(p[2], p[3], form(ex.getRequestURI().getRawQuery(), new HashMap<String, String>()));
                out = html == null ? null : html.getBytes("UTF-8");
            } else if (p.length == 3 && p[1].equals("pic")) {
                out = store.pic(Integer.parseInt(p[2]));
                type = "application/octet-stream";
            } else if (p.length == 3 && p[1].equals("apk") && p[2].endsWith(".apk")) {
                out = apk(p[2]);
                type = "application/vnd.android.package-archive";
            } else if (p.length == 4 && p[1].equals("oauth")) {
                Map<String, String> q = form(ex.getRequestURI().getRawQuery(), new HashMap<String, String>());
                if (ex.getRequestMethod().equals("POST"))
                    form(new String(readAll(ex.getRequestBody()), "UTF-8"), q);
                if (oauth(ex, p[2], p[3], q))
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString());
            return;
        }
        if (out == null)
            send(ex, 404, "text/html; charset=utf-8", "<html><body><h1>Not found</h1></body></html>");
        else
            send(ex, 200, type, out);
    }

    // QQ: authorize, token, me; Sina: authorize, access_token. False: no such endpoint.
    private boolean oauth(HttpExchange ex, String provider, String step, Map<String, String> q) throws Exception {
        boolean qq = provider.equals("qq");
        if (!qq && !provider.equals("sina"))
            return false;
        // The redirect carries a fresh code at once, while the QQ and Sina authorize pages first
        // have the user sign in and approve the app.
        if (step.equals("authorize")) {
            String url = q.get("redirect_uri");
            url += (url.contains("?") ? "&" : "?") + "code=" + store.newCode(provider)
                    + (q.containsKey("state") ? "&state=" + URLEncoder.encode(q.get("state"), "UTF-8") : "");
            ex.getResponseHeaders().set("Location", url);
            send(ex, 302, "text/html; charset=utf-8", "<html><body><a href=\"" + Store.esc(url) + "\">Continue</a></body></html>");
        } else if (qq ? step.equals("token") : step.equals("access_token")) {
            String[] t = store.token(provider, q.get("code"), q.get("client_id"));
            JSONObject json = new JSONObject();
            if (t == null && qq)
                json.put("error", 100019).put("error_description", "code is invalid");
            else if (t == null)
                json.put("error", "invalid_grant").put("error_code", 21325).put("error_description", "invalid authorization code");
            else if (qq)
                json.put("access_token", t[0]).put("expires_in", 7776000).put("refresh_token", Store.md5(t[0]));
            else
                json.put("access_token", t[0]).put("expires_in", 157679999).put("remind_in", "157679999").put("uid", t[1]);
            send(ex, t == null ? 400 : 200, "application/json", json.toString());
        } else if (qq && step.equals("me")) {
            String[] t = store.tokenInfo(q.get("access_token"));
            JSONObject json = new JSONObject();
            if (t == null)
                json.put("error", 100016).put("error_description", "access token check failed");
            else
                json.put("client_id", t[2] == null ? "" : t[2]).put("openid", t[1]);
            send(ex, t == null ? 400 : 200, "text/plain", "callback( " + json + " );");
        } else {
            return false;
        }
        return true;
    }

    // the plugin's tar: discovery/index.html, or DataPlugin/plugin_<groupId>/index.html for each
    // plugin group of its family; null when no family has the plugin
    private static byte[] tar(String name) throws IOException {
        String page = read(DIR + "plugin.html");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        TarArchiveOutputStream tar = new TarArchiveOutputStream(bytes);
        boolean found = false;
        synchronized (store) {
            for (CSProto.FamilyStruct f : store.families)
                for (CSProto.PluginInfo info : f.getPlugInfoList()) {
                    if (!info.getPluginName().equals(name))
                        continue;
                    found = true;
                    String text = f.getGameName() + ", plugin " + name + " version " + info.getPluginVerCode();
                    if (info.getPluginType() == CSProto.ePluginType.E_Plugin_DiscoverHomepage)
                        entry(tar, "discovery/index.html", page, f.getGameName(), text);
                    else
                        for (CSProto.GroupStruct g : f.getGroupsList())
                            if (g.getBPluginRun())
                                entry(tar, "DataPlugin/plugin_" + g.getGroupId() + "/index.html", page, g.getGroupName(), text);
                }
        }
        tar.close();
        return found ? bytes.toByteArray() : null;
    }

    private static void entry(TarArchiveOutputStream tar, String path, String page, String title, String text) throws IOException {
        byte[] b = page.replace("{title}", Store.esc(title)).replace("{text}", Store.esc(text)).getBytes("UTF-8");
        TarArchiveEntry e = new TarArchiveEntry(path);
        e.setSize(b.length);
        tar.putArchiveEntry(e);
        tar.write(b);
        tar.closeArchiveEntry();
    }

    // the upgrade package: a small zip naming itself
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("README.txt"));
        zip.write(("Upgrade package " + name + " of the stand-in server.\n").getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
