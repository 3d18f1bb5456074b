package unnamed;

import com.seldaro.yxgllib.ui.BaseActivity;

public class ActivityStateListener implements OnStateChangeListener{
    public ActivityStateListener(BaseActivity activity){
        this.activity = activity;
    }
     final BaseActivity activity;
    @Override
    public void onStateChanged(boolean isVisible, int previousState) {
        activity.updateState();
    }
}
