// Stand-in for the Play Store's in-app billing service interface.
package playbilling;

import android.os.Bundle;
import android.os.RemoteException;

public interface BillingService {
    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) throws RemoteException;

    Bundle consumeWithBundle(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getSkuDetailsExtra(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;
}
