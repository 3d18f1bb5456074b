package unnamed;

import com.seldaro.yxgllib.ui.BaseActivity;

public class FragmentDisplayRunnable implements Runnable {

    public FragmentDisplayRunnable(BaseActivity a, BaseFragment f){
        activity = a;
        fragment = f;
    }
     final BaseActivity activity;
     final BaseFragment fragment;
    @Override
    public void run() {
        fragment.onFragmentDisplayFinished();
    }
}
