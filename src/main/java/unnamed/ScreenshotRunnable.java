/*
 * Saves an image of the current activity to ShareHelper.shootCachePath and passes the outcome to a
 * ScreenshotCallback bound to this runnable's script interface.
 */
package unnamed;

import com.seldaro.yxgllib.data.Web2AppJavaScriptInterface;

import java.io.File;

public class ScreenshotRunnable implements Runnable
{	
	final Web2AppJavaScriptInterface jsInterface;
	
	public ScreenshotRunnable(Web2AppJavaScriptInterface jsInterface)
	{
		this.jsInterface = jsInterface;
	}

	@Override
	public void run()
	{
		MsgCenterUtils.saveImage(AppContext.getInstance().getActivity(), 
				new File(ShareHelper.shootCachePath), new ScreenshotCallback(this));
	}
}
