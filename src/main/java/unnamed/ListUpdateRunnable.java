package unnamed;

import com.seldaro.yxgllib.messagecenter.BaseMsgCenterFragment;

import java.util.List;

public class ListUpdateRunnable implements Runnable{
    @Override
    public void run() {
        if(refresh){
            MsgCenterData.clearType(type);
            MsgCenterData.addList(list, type);
        }
    }

    final BaseMsgCenterFragment fragment;
    private List list;
    private boolean refresh;
    private int type;
    public ListUpdateRunnable(BaseMsgCenterFragment f, List list, int type, boolean refresh){
        fragment = f;
        this.list = list;
        this.refresh = refresh;
        this.type = type;
    }
}
