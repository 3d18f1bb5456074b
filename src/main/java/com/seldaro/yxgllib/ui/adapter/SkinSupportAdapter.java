/*
 * A base adapter giving subclasses applySkin, which asks the shared SkinEngine to paint a row with
 * the skin's "background" colour when the skin has one. The Context argument is not kept.
 */
package com.seldaro.yxgllib.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.seldaro.yxgl.lib.skin.SkinEngine;

/** List adapter whose rows take the current skin's background colour. */
public abstract class SkinSupportAdapter extends BaseAdapter {

    public SkinSupportAdapter(Context context) {
    }

    protected void applySkin(View row) {
        SkinEngine.getInstance().applySkin(row);
    }
}
