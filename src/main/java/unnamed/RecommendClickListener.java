/*
 * Click handler built per recommend row: it keeps the fragment and the row, and on a tap picks
 * between opening an article and opening an address by the row's action type.
 */
package unnamed;

import CSProtocol.CSProto;

import android.view.View;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/** A tap on a recommend row: type 3 opens the article (intVal), type 4 the address (strVal). */
public class RecommendClickListener implements View.OnClickListener {
    final XRHomeFragment fragment;
    final CSProto.RecommendStruct rec;

    public RecommendClickListener(XRHomeFragment fragment, CSProto.RecommendStruct rec) {
        this.fragment = fragment;
        this.rec = rec;
    }

    @Override
    public void onClick(View v) {
        // Any other action type leaves the tap without effect.
        if (rec.getActionType() == CSProto.eRecommendType.E_Recommend_Article)
            LoginLauncher.openOriginal(fragment, rec.getIntVal(), false);
        else if (rec.getActionType() == CSProto.eRecommendType.E_Recommend_Url)
            LoginLauncher.openUrl(fragment, rec.getStrVal(), false);
    }
}
