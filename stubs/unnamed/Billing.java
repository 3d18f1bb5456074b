// Stand-in: replaces the outside billing SDK that takes money payments for money (RMB) goods.
// No payment can be made here, so every payment answers unpaid; only a test's own setPaid(true) changes that.
package unnamed;

public class Billing
{
    private static boolean paid = false;
    // the goods of the last payment asked for, -1 before any
    public static int lastGoodsId = -1;

    // Asks to pay price for goodsId; true when paid.
    public static boolean pay(int goodsId, double price)
    {
        lastGoodsId = goodsId;
        return paid;
    }

    // For tests only.
    public static void setPaid(boolean isPaid)
    {
        paid = isPaid;
    }
}
