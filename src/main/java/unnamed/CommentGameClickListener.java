package unnamed;

import android.view.View;

import com.seldaro.yxgllib.messagecenter.NewMsgCenterCommentAdapter;

class CommentGameClickListener implements View.OnClickListener{
        public CommentGameClickListener(CommentItemClickListener p) {
            parent = p;
        }
        final CommentItemClickListener parent;
        @Override
        public void onClick(View v) {
            if(null!=parent.message) {
                if(null!=parent.message.getGameInfo())
                    LoginLauncher.openGame(NewMsgCenterCommentAdapter.getFragment(parent.adapter), parent.message.getGameInfo().getGameId());
            }
        }
    }
