package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldaro.yxgllib.ui.BaseActivity;

public class FinishActivityReceiver extends BroadcastReceiver {

    public FinishActivityReceiver(BaseActivity a){
       this.activity = a;
    }
    final BaseActivity activity;
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
