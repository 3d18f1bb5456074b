package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Image display options for Universal Image Loader: cached in memory and on disk. */
public class DisplayOptions {
    /** Plain options: the picture as it is. */
    public static final DisplayImageOptions DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /** Options that draw the picture with rounded corners of this radius (pixels). */
    public static DisplayImageOptions create(int cornerRadius) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
    }
}
