package unnamed;

import com.seldaro.yxgllib.ui.BaseActivity;

public class ActivityTaskCallback  implements TaskListener{
    public ActivityTaskCallback(BaseActivity a){
        this.activity = a;
    }

     final BaseActivity activity;
    @Override
    public void onFinished() {
        BaseActivity.handleTaskFinished(activity);
    }
}
