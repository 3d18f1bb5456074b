package unnamed;

import android.widget.Toast;

import com.seldaro.yxgllib.R;

import org.json.JSONObject;

class ShareResultListener implements JsonCallback { 
	final ShareHelper owner;

	ShareResultListener(ShareHelper owner) {
		this.owner = owner;
	}

	// result codes: 1 = success, 2 = error, 3 = cancel
	@Override
	public void onCancel() {
		Toast.makeText(owner.activity, R.string.cancel, Toast.LENGTH_SHORT)
				.show();
		owner.sendShareResult(3, owner.shareType);
	}

	@Override
	public void onError(RequestException error) {
		if (owner.activity != null) {
			Toast.makeText(owner.activity, R.string.share_error,
					Toast.LENGTH_SHORT).show();
		}

		owner.sendShareResult(2, owner.shareType);
	}

	@Override
	public void onComplete(Object obj) {
		if (obj == null) {
			if (owner.activity != null) {
				Toast.makeText(owner.activity, R.string.oauthed_fail,
						Toast.LENGTH_SHORT).show();
			}
			owner.sendShareResult(2, owner.shareType);
		} else {
			JSONObject jsonObject = (JSONObject) obj;
			if (jsonObject != null && jsonObject.length() == 0) {
				if (owner.activity != null) {
					Toast.makeText(owner.activity, R.string.oauthed_fail,
							Toast.LENGTH_SHORT).show();
				}
				owner.sendShareResult(2, owner.shareType);
			} else {

				if (owner.activity != null) {
					Toast.makeText(owner.activity, R.string.share_suc,
							Toast.LENGTH_SHORT).show();
				}
				owner.sendShareResult(1, owner.shareType);
			}
		}
	}
}
