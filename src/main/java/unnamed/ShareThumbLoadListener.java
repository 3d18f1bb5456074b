/*
 * Keeps the most recently loaded share thumbnail on the script interface. Start, failure and
 * cancel events change nothing, so the previous thumbnail stays.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seldaro.yxgllib.data.Web2AppJavaScriptInterface;

public class ShareThumbLoadListener implements ImageLoadingListener
{

	final Web2AppJavaScriptInterface jsInterface;

	public ShareThumbLoadListener(Web2AppJavaScriptInterface jsInterface)
	{
		this.jsInterface = jsInterface;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage)
	{
		// The old bitmap is recycled before it is replaced, to free its pixel memory; the
		// isRecycled test keeps it from being recycled twice.
		if(jsInterface.mShareWxThumbBitmap != null && !jsInterface.mShareWxThumbBitmap.isRecycled())
		{
			jsInterface.mShareWxThumbBitmap.recycle();
			jsInterface.mShareWxThumbBitmap = null;
		}
		
		jsInterface.mShareWxThumbBitmap = loadedImage;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason)
	{
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}

}
