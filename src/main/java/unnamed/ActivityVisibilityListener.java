package unnamed;

import com.seldaro.yxgllib.ui.BaseActivity;

public class ActivityVisibilityListener implements OnStateChangeListener{
    public ActivityVisibilityListener(BaseActivity activity){
        this.activity = activity;
    }
     final BaseActivity activity;
    @Override
    public void onStateChanged(boolean isVisible, int previousState) {
        activity.updateState();
    }
}
