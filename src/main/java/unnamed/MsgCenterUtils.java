/*
 * Static helpers for the message center lists and the pages near them: relative time text,
 * reply-target parsing, and HTML formatting of message content and name lists. It also hashes
 * passwords, checks phone numbers, builds WebView paths, looks up game icons, takes window
 * screenshots and sends a pending post draft once its picture is uploaded. formatContent relies on
 * getTarget, and both formatContent and joinNames wrap names in <font> tags with NAME_COLOR, so
 * their results are HTML fragments. Several methods read the AppContext singleton, which must be
 * set up before they run.
 */
package unnamed;

import CSProtocol.CSProto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Text, time and file helpers of the message center and the pages around it. */
public class MsgCenterUtils {
    /**
     * Shared by formatContent and joinNames, so reply targets and followed names get the same
     * colour.
     */
    private static final String NAME_COLOR = "#3A8EE6";

    /**
     * A time (seconds since 1970) as the lists show it: how long ago within a day, else (and for a
     * time still to come, such as the end of a ban) the date.
     */
    public static String formatTime(Context context, long seconds) {
        // ago is in whole seconds: a time 125 seconds ago gives ago = 125, and 125 / 60 = 2 gives
        // the two-minutes text.
        long millis = seconds * 1000;
        long ago = (System.currentTimeMillis() - millis) / 1000;
        // A negative ago (a time still to come) fails all three checks and falls through to the
        // date, as does any time a day or more old.
        if (ago >= 0 && ago < 60) {
            return "刚刚";
        }
        if (ago >= 0 && ago < 3600) {
            return ago / 60 + "分钟前";
        }
        if (ago >= 0 && ago < 86400) {
            return ago / 3600 + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // In the same calendar year the result is month, day and time, such as 03-05 14:20; in
        // another year it is the full date with no time, both in the device's default time zone.
        String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The user a reply answers: replies are written "回复@name：text" (or with ":"); "" for any other
     * content.
     */
    public static String getTarget(BaseFragment fragment, String content) {
        // The reply prefix is three characters long, so the name starts at index 3.
        if (!content.startsWith("回复@")) {
            return "";
        }
        // The earlier colon of the two wins, full-width or ASCII, and -1 for a missing one is
        // replaced by the other. Example: for 回复@ab:c：d the full-width colon is at 7 and the ASCII
        // one at 5, so end = 5 and the result is ab.
        int end = content.indexOf('：');
        int end2 = content.indexOf(':');
        if (end < 0 || (end2 >= 0 && end2 < end)) {
            end = end2;
        }
        // end > 3 needs at least one name character: 回复@：x gives end = 3 and returns "", and a
        // reply with no colon gives end = -1 and also returns "".
        return end > 3 ? content.substring(3, end) : "";
    }

    /** Message content as HTML: escaped, line breaks kept, a reply's @name in the name colour. */
    public static String formatContent(BaseFragment fragment, String content) {
        // The whole text is escaped first; the target is escaped the same way below so it still
        // matches inside the escaped text.
        String html = TextUtils.htmlEncode(content);
        String target = getTarget(fragment, content);
        if (!TextUtils.isEmpty(target)) {
            String at = "@" + TextUtils.htmlEncode(target);
            // Only the first match is coloured, which is the reply prefix. quote and
            // quoteReplacement keep regex characters, $ and backslashes in a name literal.
            html = html.replaceFirst(java.util.regex.Pattern.quote(at),
                    java.util.regex.Matcher.quoteReplacement("<font color=\"" + NAME_COLOR + "\">" + at + "</font>"));
        }
        // Line breaks are converted last, after escaping, so the inserted <br/> tags are not
        // escaped.
        return html.replace("\n", "<br/>");
    }

    /** Names of the followed users who also acted on the message's object. */
    public static ArrayList getNames(CSProto.MessageCenter message) {
        // Copies the proto list into a new ArrayList that callers can change.
        return new ArrayList<String>(message.getFocusNamesList());
    }

    /** The first max names in the name colour, joined with "、", then "等N人" when there are more. */
    public static String joinNames(List names, int max) {
        StringBuilder sb = new StringBuilder();
        // Example: names a, b, c with max 2 give coloured a、b followed by 等3人. N is the total
        // count, not the remainder, and max 0 gives only the suffix for a non-empty list.
        for (int i = 0; i < names.size() && i < max; i++) {
            if (i > 0) {
                sb.append("、");
            }
            sb.append("<font color=\"").append(NAME_COLOR).append("\">")
                    .append(TextUtils.htmlEncode(String.valueOf(names.get(i)))).append("</font>");
        }
        if (names.size() > max) {
            sb.append("等").append(names.size()).append("人");
        }
        return sb.toString();
    }

    /** The password as the server checks it: MD5 of its UTF-8 bytes in lowercase hex. */
    public static String encodePassword(String password) {
        try {
            // Each byte is masked to 0..255 so negative bytes still print as two hex digits,
            // giving 32 characters in all.
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are wrapped as unchecked, so callers need no try block.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isPhoneNumber(String text) {
        // The anchors make the whole string match: 13812345678 passes, 12812345678 or any 12-digit
        // string fails, and null gives false.
        return text != null && text.matches("^1[3-9]\\d{9}$");
    }

    /** Folder of the WebView application cache. */
    public static String getWebCachePath() {
        // getDir creates the folder when it is missing, so the path can be used at once.
        return AppContext.getInstance().getContext().getDir("webcache", Context.MODE_PRIVATE).getPath();
    }

    /** file:// URL of a local path ("/android_asset/..." gives the bundled assets). */
    public static String toFileUrl(String path) {
        return "file://" + path;
    }

    /** JavaScript URL that calls the page's function of this name. */
    public static String buildJsCall(String callback) {
        // The function is called with no arguments, and callback is inserted as is.
        return "javascript:" + callback + "()";
    }

    /** Icon of a game from its family in the game config; "" for an unknown game. */
    public static String getGameIconUrl(int gameId) {
        // A game with no family in the store gives "", so callers need no null check.
        CSProto.FamilyStruct family = AppContext.getInstance().getFamilyStore().getFamily(gameId);
        return family == null ? "" : family.getGameLogoUrl();
    }

    /** Saves a picture of the activity's window as PNG to file and tells the listener whether it worked. */
    public static void saveImage(Activity activity, File file, ScreenshotListener listener) {
        boolean ok = false;
        if (activity != null) {
            try {
                View root = activity.getWindow().getDecorView();
                // Math.max keeps createBitmap from getting a zero size when the view is not laid
                // out yet; that case gives a 1×1 image.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                        Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // The file must have a parent folder; any error from here on is caught below and
                // reported as false.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // The finally closes the stream even when compress throws.
                try {
                    ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                bitmap.recycle();
            } catch (Exception e) {
                Logger.log("screenshot failed: " + e);
            }
        }
        // The listener is always called exactly once, on the caller's thread, with false when
        // activity is null or any step threw.
        listener.onScreenshotResult(ok);
    }

    /** The draft's picture is on the server: its post is sent with the picture in its content. */
    public static void onPicUploaded(String picUrl) {
        // Only the pending draft is sent; when there is none, the uploaded URL is dropped.
        PostDraft draft = AppContext.getInstance().getPostDraftManager().getPendingDraft();
        if (draft != null) {
            // The picture goes at the end of the content as an <img> tag, and picData is cleared
            // so the draft no longer holds the bytes.
            draft.content = draft.content + "<img src=\"" + picUrl + "\"/>";
            draft.picData = null;
            // postType is turned back into an ePostType by its number before the post is sent.
            ApiRequests.sendPost(AppContext.getInstance().getContext(),
                    draft.title, draft.content,
                    CSProto.ePostType.valueOf(draft.postType), draft.tagList, draft.gameId,
                    draft.articleId, draft.fatherArticleId);
        }
    }
}
