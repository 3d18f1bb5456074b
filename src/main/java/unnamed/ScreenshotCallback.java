package unnamed;

class ScreenshotCallback implements ScreenshotListener
{	
	final ScreenshotRunnable runnable;
	
	ScreenshotCallback(ScreenshotRunnable runnable)
	{
		this.runnable = runnable;
	}
	
	@Override
	public void onScreenshotResult(boolean ret)
	{
		runnable.jsInterface.mHandler.post(new ScreenshotResultRunnable(
				this, ret));
	}

}
