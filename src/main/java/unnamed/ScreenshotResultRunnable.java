/*
 * Acts on a finished screenshot. Success shares the image saved at ShareHelper.shootCachePath with
 * the interface's title and description; failure shows a short toast. It reaches the interface
 * through the callback and its ScreenshotRunnable.
 */
package unnamed;

import android.widget.Toast;

import com.seldaro.yxgllib.R;

class ScreenshotResultRunnable implements Runnable
{
	final boolean success;
	final ScreenshotCallback callback;
	
	ScreenshotResultRunnable(ScreenshotCallback callback, boolean success)
	{
		this.callback = callback;
		this.success = success;
	}
	
	@Override
	public void run()
	{
		if(success)
		{
			LoginLauncher.shareImage(callback.runnable.jsInterface.mBaseFragment, 
					callback.runnable.jsInterface.mWeb2AppTitle, 
					callback.runnable.jsInterface.mWeb2AppDesc, 
					ShareHelper.shootCachePath, true, 2);
		}
		else
		{
			Toast.makeText(callback.runnable.jsInterface.mBaseFragment.getContext(), 
					callback.runnable.jsInterface.mBaseFragment.getString(R.string.shoot_screen_fail), 
					Toast.LENGTH_SHORT).show();
		}
	}

}
