package unnamed;

import android.os.Handler;
import android.os.Message;

public class FragmentMessageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {

        BaseFragment f = (BaseFragment)msg.obj;
        if(null == f || !f.isAdded())
            return;

        // 0 = pause, 1 = resume
        switch (msg.what) {
            case 0:
                f.onFragmentPause();
                break;
            case 1:
                f.onFragmentResume();
                break;
        }
    }
}
