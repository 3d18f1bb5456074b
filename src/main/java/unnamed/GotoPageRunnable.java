/*
 * Carries one gotoPage request with its page type, name and parameter, so the call can be posted
 * to another thread and made there unchanged on the script interface.
 */
package unnamed;

import com.seldaro.yxgllib.data.Web2AppJavaScriptInterface;

public class GotoPageRunnable implements Runnable {

	final Web2AppJavaScriptInterface jsInterface;
	final int pageType;
	final String pageName;
	final String pageParam;
	
	public GotoPageRunnable(Web2AppJavaScriptInterface jsInterface, int pageType, String pageName,
			String pageParam) {	
		this.jsInterface = jsInterface;
		this.pageType = pageType;
		this.pageName = pageName;
		this.pageParam = pageParam;		
	}
	
	@Override
	public void run() {
		jsInterface.gotoPage(pageType, pageName, pageParam);
	}

}
