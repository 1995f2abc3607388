/*
 * Stand-in for the Play Store's in-app billing service interface (version 3), with the calls that
 * the plug-ins make. Each answers a Bundle whose RESPONSE_CODE is 0 on success.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

    /** DETAILS_LIST: one JSON row for each ID in skusBundle's ITEM_ID_LIST. */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    /** BUY_INTENT: a PendingIntent that shows the store's purchase screen. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    /** INAPP_PURCHASE_ITEM_LIST, INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST. */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /** The response code: 0 when the purchase of that token was consumed. */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken)
            throws RemoteException;

    /** The service side, a Binder that the store binds. */
    abstract class Stub extends Binder implements IInAppBillingService {

        /** The service behind a binder that a bound Stub handed on, or null. */
        public static IInAppBillingService asInterface(IBinder obj) {
            return obj instanceof IInAppBillingService ? (IInAppBillingService) obj : null;
        }
    }
}
