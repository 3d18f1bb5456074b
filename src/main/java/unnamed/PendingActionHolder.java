package unnamed;

import android.text.TextUtils;

public class PendingActionHolder {

    private static PendingActionHolder instance = null;
    private PendingAction pending = null;

    public static PendingActionHolder getInstance() {
        if (instance == null) {
            instance = new PendingActionHolder();
        }
        return instance;
    }

    public void setPending(PendingAction action) {
        this.pending = action;
    }

    public void executePending(BaseFragment fragment) {
        if (getInstance().hasPending()) {
            PendingAction action = getPending();
            if (null == action) {
                return;
            }
            // the action type decides what is opened for the fragment
            switch (action.type) {
                case 1:
                    LoginLauncher.openUrl(fragment, action.target, false);
                    break;
                case 3:
                    LoginLauncher.openLoginType(fragment, 0);
                    break;
                case 4:
                case 5:
                    LoginLauncher.openLoginType(fragment, 2);
                    break;
                case 6:
                    LoginLauncher.openPage(fragment, action.target, false);
                    break;
            }
            getInstance().clearPending();
        }
    }

    public PendingAction getPending() {
        return pending;
    }

    public boolean hasPending() {
        return pending != null && !TextUtils.isEmpty(pending.url);
    }

    public void clearPending() {
        pending = null;
    }
}
