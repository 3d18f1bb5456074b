// Stand-in for the SlidingMenu library's menu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu) behind
// BaseActivity.getSlidingMenu(): the app has no side menu content, it only turns sliding on or off.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;

public class SlidingMenu {

    private boolean slidingEnabled = true;

    /**
     * This constructor ignores the context and builds nothing, while the library's SlidingMenu is
     * itself a view that sets up its layout from the context.
     */
    public SlidingMenu(Context context) {
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }
}
