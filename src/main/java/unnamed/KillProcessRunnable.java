package unnamed;

import com.seldaro.yxgllib.ui.BaseActivity;

public class KillProcessRunnable implements Runnable {
    public KillProcessRunnable(BaseActivity a){
        this.activity = a;
    }
     final BaseActivity activity;
    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
