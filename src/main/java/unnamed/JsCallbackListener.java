/*
 * Finishes a script request when a state change arrives. The loading indicator is hidden on both
 * outcomes, and only a successful result sends the stored data back to the page as a built script
 * call.
 */
package unnamed;

import com.seldaro.yxgllib.data.Web2AppJavaScriptInterface;

public class JsCallbackListener implements OnStateChangeListener {
	final Web2AppJavaScriptInterface jsInterface;
	final String data;

	public JsCallbackListener(Web2AppJavaScriptInterface jsInterface, String data) {
		this.jsInterface = jsInterface;
		this.data = data;
	}

	@Override
	public void onStateChanged(boolean ret, int state) {
		jsInterface.mBaseFragment.getBaseActivity().hideLoading();
		if ( ret ) {
			String js = MsgCenterUtils.buildJsCall(data);
			jsInterface.callJsMethod(js);			
		}
	}
}
