package tasks;

import main.AppPurchaseManager;

/**
 * Records on the main thread that the purchase is owned.
 */
public final class PurchaseRefresh implements Runnable {
    private final AppPurchaseManager manager;

    public PurchaseRefresh(AppPurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Only sets the flag; nothing here ever clears it.
        manager.purchased = true;
    }
}
