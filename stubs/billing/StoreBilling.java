/*
 * Stand-in for the store's in-app billing service (the store app com.farsitel.bazaar and its
 * billing service are not available here). It is ready at once and answers every purchase
 * unpaid; only a test's own call of setPaid(true) makes it pay.
 */
package billing;

public class StoreBilling {

    public interface Listener {
        void onSetupFinished();

        void onPurchaseFinished(String sku, boolean paid);
    }

    private static boolean paid;

    private final Listener listener;

    public StoreBilling(Listener listener) {
        this.listener = listener;
        listener.onSetupFinished();
    }

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void purchase(String sku) {
        listener.onPurchaseFinished(sku, paid);
    }
}
