/*
 * Posts serialized protobuf requests to the server URL plus /cmd/<id> on a TaskExecutor thread,
 * then turns the answer into a handler message using the parser registered for that cmd id. send
 * always posts exactly one message back: 1 with the parsed object, 3 when the network call throws,
 * or 4 when there is no body or it can't be parsed. PARSERS is filled once in the static block and
 * only read afterwards.
 */
package unnamed;

import CSProtocol.CSProto;

import android.os.Handler;

import com.google.protobuf.Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request message to the app server and hands the answer to a handler:
 * what=1 (arg1 = cmd id, obj = answer), what=3 network failure, what=4 bad answer
 * (obj = Integer cmd id for both). Cmd ids and messages: README.
 */
public class NetSender {

    // cmd id -> answer type
    private static final Map<Integer, Parser<?>> PARSERS = new HashMap<Integer, Parser<?>>();

    static {
        // Several ids share a parser, such as 1 and 64, or 12, 40 and 319. An id with no entry
        // makes PARSERS.get return null; the resulting exception is caught below and ends as
        // what=4.
        PARSERS.put(1, CSProto.DefaultLoginSC.PARSER);
        PARSERS.put(64, CSProto.DefaultLoginSC.PARSER);
        PARSERS.put(15, CSProto.LogoutSC.PARSER);
        PARSERS.put(12, CSProto.CommonSC.PARSER);
        PARSERS.put(5, CSProto.UserActionSC.PARSER);
        PARSERS.put(35, CSProto.VideoUserActionSC.PARSER);
        PARSERS.put(21, CSProto.GetFamilySC.PARSER);
        PARSERS.put(37, CSProto.GetGameConfigSC.PARSER);
        PARSERS.put(40, CSProto.CommonSC.PARSER);
        PARSERS.put(47, CSProto.UploadPicToArticleSC.PARSER);
        PARSERS.put(75, CSProto.GetOrderListByWaySC.PARSER);
        PARSERS.put(76, CSProto.CreateOrderSC.PARSER);
        PARSERS.put(77, CSProto.ChangeGoodsTradeStatusSC.PARSER);
        PARSERS.put(300, CSProto.GetRecommendDataSC.PARSER);
        PARSERS.put(301, CSProto.GetFeedDataSC.PARSER);
        PARSERS.put(303, CSProto.PlatFollowUserSC.PARSER);
        PARSERS.put(307, CSProto.PlatSyncFollowSC.PARSER);
        PARSERS.put(308, CSProto.PlatClientTjSC.PARSER);
        PARSERS.put(317, CSProto.GetMessageCenterSC.PARSER);
        PARSERS.put(318, CSProto.GetGoodsDetailSC.PARSER);
        PARSERS.put(319, CSProto.CommonSC.PARSER);
        PARSERS.put(322, CSProto.DelMessageCenterItemSC.PARSER);
        PARSERS.put(600, CSProto.UploadPicSC.PARSER);
    }

    public static void send(final byte[] body, final int cmdId, final Handler handler) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                byte[] answer;
                // IOException covers connect, timeout and stream errors; what=3 carries cmdId both
                // as arg1 and as obj.
                try {
                    answer = post(AppConfig.getServerUrl() + "/cmd/" + cmdId, body);
                } catch (IOException e) {
                    Logger.log("net", "cmd " + cmdId + " failed: " + e);
                    handler.obtainMessage(3, cmdId, 0, cmdId).sendToTarget();
                    return;
                }
                Object obj = null;
                try {
                    // A null answer (a non-200 status) skips parsing and ends as what=4, the same
                    // as a parse failure.
                    if (answer != null) {
                        obj = PARSERS.get(cmdId).parseFrom(answer);
                    }
                } catch (Exception e) {
                    Logger.log("net", "cmd " + cmdId + " bad answer: " + e);
                }
                if (obj == null) {
                    handler.obtainMessage(4, cmdId, 0, cmdId).sendToTarget();
                } else {
                    // sendToTarget queues the message on the handler's own looper, so the handler
                    // runs there and not on this worker thread.
                    handler.obtainMessage(1, cmdId, 0, obj).sendToTarget();
                }
            }
        });
    }

    // POSTs body; the answer body, or null for an HTTP error
    private static byte[] post(String url, byte[] body) throws IOException {
        // The connection allows 10 seconds to connect and 20 seconds for each read.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-protobuf");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Only status 200 counts as an answer; any other status returns null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until the end of the stream.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } finally {
            // disconnect runs on every path, including the early null return and thrown
            // exceptions.
            conn.disconnect();
        }
    }
}
