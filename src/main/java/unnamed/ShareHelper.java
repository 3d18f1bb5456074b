package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldaro.yxgllib.R;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.util.ArrayList;

public class ShareHelper {
	private String defaultLogoUrl = "http://res.gamelogo.example/release/gameLogo/gameLogo_10000.png";
	private ShareSender shareApi = ShareSenderFactory.create(AppContext
			.getInstance().getContext(), AppContext.getInstance().getConfig()
			.getAppId());
	public static String shootCachePath = Environment.getExternalStorageDirectory() + "/wbgl/shootCache.png";
	// 1 = QQ, 2 = Qzone, 3 = WeChat session, 4 = WeChat timeline
	int shareType;
	Activity activity;

	private ShareHelper() {
		shareApi.registerApp(AppContext.getInstance().getConfig().getAppId());
		activity = AppContext.getInstance().getActivity();
	}

	private static ShareHelper instance = null;

	public static ShareHelper getInstance() {
		if (null == instance) {
			instance = new ShareHelper();
		}
		instance.activity = AppContext.getInstance().getActivity();
		return instance;
	}

	private String makeUniqueId(String prefix) {
		if (null == prefix) {
			return String.valueOf(System.currentTimeMillis());
		}
		return prefix + System.currentTimeMillis();
	}

	// posts the share result (arg2) for the given share type (arg1)
	void sendShareResult(int result, int type) {
		Message msg = AppContext.getInstance().getHandler()
				.obtainMessage(1029);
		msg.arg1 = type;
		msg.arg2 = result;
		AppContext.getInstance().getHandler().dispatchMessage(msg);
	}

	public void shareToQq(String title, String content, String linkUrl, int type) {
		final Bundle params = new Bundle();
		shareType = 1;
		if(type == 1) {
		params.putInt("req_type", type);
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", linkUrl);
		params.putString("imageUrl", defaultLogoUrl);
		}
		if(type == 5) {
			if(linkUrl.startsWith("http")) {
			File localFile = ImageLoader.getInstance().getDiskCache()
					.get(linkUrl);
			String localPic = localFile.getPath();
			Logger.log("alex", "image path: " + localPic);
			if (TextUtils.isEmpty(localPic)) {
				Toast.makeText(activity, R.string.share_error, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			params.putString("imageLocalUrl", localPic);
			}
			else {
				params.putString("imageLocalUrl",linkUrl);
			}
		}
		params.putInt("req_type", type);
		OpenSdkManager.getInstance().getClient()
				.shareToQq(activity, params, new ShareResultListener(this));

	}

	public void shareWebpage(String url, String title, String description,
			boolean isTimeLine) {
		shareWebpageToWx(url, title, description, isTimeLine, null);
	}

	public void shareWebpageToWx(String url, String title, String description,
			boolean isTimeLine, Bitmap sharebmp) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title))
			return;

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		if (null == sharebmp) {
			msg.setThumbImage(BitmapFactory.decodeResource(AppContext
					.getInstance().getContext().getResources(),
					R.drawable.icon_share));
		} else {
			msg.setThumbImage(sharebmp);
		}

		if (!TextUtils.isEmpty(description)) {
			msg.description = description;
		}
		ShareMessage sendMessage = new ShareMessage();
		sendMessage.id = makeUniqueId("webpage");
		sendMessage.message = msg;
		// scene 0 = chat session, 1 = timeline
		if (!isTimeLine) {
			sendMessage.scene = 0;
			shareType = 3;
		} else {
			sendMessage.scene = 1;
			shareType = 4;
		}

		shareApi.send(sendMessage);
	}
	public void sharePicToWx(String localPicPath, boolean isTimeLine) {
		Logger.log("alex", "shareToWxWithPic : " + localPicPath);
		if (TextUtils.isEmpty(localPicPath))
			return;
		WXImageObject object = new WXImageObject();
		object.imagePath = localPicPath;
		WXMediaMessage msg = new WXMediaMessage(object);
		ShareMessage message = new ShareMessage();
		message.id = makeUniqueId("picObj");
		message.message = msg;
		if(!isTimeLine) {
			message.scene = 0;
			shareType = 3;
		}
		else {
			message.scene = 1;
			shareType = 4;
		}
		
		shareApi.send(message);
	}
	public int getShareType() {
		return shareType;
	}

	public void shareToQzone(String title, String content, String linkUrl, int type) {
		shareType = 2;
		final Bundle params = new Bundle();
		params.putInt("req_type", type);
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", linkUrl);
		ArrayList<String> imageUrlGroup = new ArrayList<String>();
		imageUrlGroup.add(defaultLogoUrl);

		params.putStringArrayList("imageUrl",
				imageUrlGroup);
		OpenSdkManager.getInstance().getClient()
				.shareToQzone(activity, params, new ShareResultListener(this));
	}
}
