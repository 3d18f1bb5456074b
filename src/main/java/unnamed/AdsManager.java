/*
 * setAds copies the ads into a new list, keeps the copy in memory and writes it through ItemCache
 * to the file "ads" in the app's files directory. getBanners returns the in-memory copy, which is
 * empty until setAds. getCachedBanners reads and parses the file again on every call.
 */
package unnamed;

import CSProtocol.CSProto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The ads shown as home banners; the last ones are kept on disk for the next start. */
public class AdsManager {

    private List<CSProto.AdsStruct> banners = new ArrayList<CSProto.AdsStruct>();

    private File file() {
        return new File(AppContext.getInstance().getContext().getFilesDir(), "ads");
    }

    public void setAds(List<CSProto.AdsStruct> ads) {
        banners = new ArrayList<CSProto.AdsStruct>(ads);
        ItemCache.writeList(file(), banners);
    }

    public List<CSProto.AdsStruct> getBanners() {
        return banners;
    }

    /** The banners saved by the last setAds, this run or an earlier one. */
    public List<CSProto.AdsStruct> getCachedBanners() {
        return ItemCache.readList(file(), CSProto.AdsStruct.parser());
    }
}
