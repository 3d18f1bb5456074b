package unnamed;

import android.view.View;

import com.seldaro.yxgllib.messagecenter.NewMsgCenterNotifyAdapter;

 class NotifyGameClickListener implements View.OnClickListener{
        public NotifyGameClickListener(NotifyItemClickListener p) {
            parent = p;
        }
        final NotifyItemClickListener parent;
        @Override
        public void onClick(View v) {
            if(null!=parent.message) {
                if(null!=parent.message.getGameInfo())
                    LoginLauncher.openGame(NewMsgCenterNotifyAdapter.getFragment(parent.adapter), parent.message.getGameInfo().getGameId());
            }
        }
    }
