/*
 * Forwards the screenshot result to the script interface's handler, so the share step or the
 * failure toast runs on that handler's thread.
 */
package unnamed;

class ScreenshotCallback implements ScreenshotListener
{	
	final ScreenshotRunnable runnable;
	
	ScreenshotCallback(ScreenshotRunnable runnable)
	{
		this.runnable = runnable;
	}
	
	@Override
	public void onScreenshotResult(boolean success)
	{
		runnable.jsInterface.mHandler.post(new ScreenshotResultRunnable(
				this, success));
	}

}
