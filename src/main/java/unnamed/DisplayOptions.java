/*
 * Builds Universal Image Loader option sets: one shared plain set, and rounded-corner sets made on
 * demand. Both fall back to the placeholder drawable and cache in memory and on disk.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.seldaro.yxgllib.R;

/**
 * Image display options for Universal Image Loader: cached in memory and on disk; img_placeholder
 * where there is no address or the picture fails to load.
 */
public class DisplayOptions {
    /** Plain options: the picture as it is. */
    public static final DisplayImageOptions DEFAULT = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_placeholder).showImageOnFail(R.drawable.img_placeholder)
            .cacheInMemory(true).cacheOnDisk(true).build();

    /** Options that draw the picture with rounded corners of this radius (pixels). */
    public static DisplayImageOptions create(int cornerRadius) {
        // A new options object is built on every call, so a caller that reuses one radius can keep
        // the result. The displayer only changes how the bitmap is drawn; caching and placeholders
        // match DEFAULT.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_placeholder).showImageOnFail(R.drawable.img_placeholder)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
    }
}
