/*
 * Keeps the pending orders as one list in a single file under the app's files directory. Every
 * call reads the whole list through ItemCache, changes it if needed and writes it back. All three
 * methods are synchronized on the instance, so on that instance an add and a removal cannot
 * interleave their read and write.
 */
package unnamed;

import CSProtocol.CSProto;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/** Money orders started but not yet known as traded; kept on disk until the server confirms them. */
public class PurchaseRecorder {

    private static PurchaseRecorder instance;

    public static PurchaseRecorder getInstance() {
        if (instance == null) {
            instance = new PurchaseRecorder();
        }
        return instance;
    }

    private File file() {
        return new File(AppContext.getInstance().getContext().getFilesDir(), "orders");
    }

    public synchronized void addOrder(CSProto.OrderStruct order) {
        List<CSProto.OrderStruct> orders = getPendingOrders();
        orders.add(order);
        ItemCache.writeList(file(), orders);
    }

    public synchronized List<CSProto.OrderStruct> getPendingOrders() {
        return ItemCache.readList(file(), CSProto.OrderStruct.parser());
    }

    /** The order was traded (cmd 77 answer): it is no longer pending. */
    public synchronized void onTradeStatusChanged(String orderId) {
        List<CSProto.OrderStruct> orders = getPendingOrders();
        for (Iterator<CSProto.OrderStruct> it = orders.iterator(); it.hasNext();) {
            // Every order with a matching id is removed, so duplicates go together. An unknown id
            // leaves the list unchanged but the file is still rewritten.
            if (it.next().getOrderId().equals(orderId)) {
                it.remove();
            }
        }
        ItemCache.writeList(file(), orders);
    }
}
