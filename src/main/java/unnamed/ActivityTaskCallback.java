package unnamed;

import com.seldaro.yxgllib.ui.BaseActivity;

public class ActivityTaskCallback  implements TaskListener{
    public ActivityTaskCallback(BaseActivity activity){
        this.activity = activity;
    }

     final BaseActivity activity;
    @Override
    public void onFinished() {
        BaseActivity.handleTaskFinished(activity);
    }
}
