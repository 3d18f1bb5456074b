/*
 * A tile whose picture, scaled with FIT_XY, fills the layout, with a white group name centred over
 * it. The name is looked up again in AppContext's family store after either id changes. This means
 * the setters can be called in any order, but the name reflects the store only at the time of the
 * last call.
 */
package com.seldaro.yxgllib.ui.widget;

import CSProtocol.CSProto;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppContext;

/**
 * A group entry tile of the home screen: its picture, with the name of the group (groupId in the
 * family of gameId) over it.
 */
public class SupportPercentRelativeLayout extends RelativeLayout {

    private final ImageView image;
    private final TextView name;
    /**
     * Both ids are 0 until set, and a lookup runs with whatever the other id holds at that moment.
     */
    private int gameId;
    private int groupId;

    public SupportPercentRelativeLayout(Context context) {
        this(context, null);
    }

    public SupportPercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        name = new TextView(context);
        name.setTextColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(name, params);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
        updateName();
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
        updateName();
    }

    private void updateName() {
        // Clearing first means an unknown family or group leaves the name empty instead of keeping
        // the previous one.
        name.setText("");
        CSProto.FamilyStruct family = AppContext.getInstance().getFamilyStore().getFamily(gameId);
        if (family != null) {
            for (CSProto.GroupStruct group : family.getGroupsList()) {
                // The loop does not stop at a match, so if several groups share the id, the last
                // one's name is shown.
                if (group.getGroupId() == groupId)
                    name.setText(group.getGroupName());
            }
        }
    }
}
