/*
 * STAND-IN (stubs/, not app code) for the Google Play Store's in-app billing interface
 * com.android.vending.billing.IInAppBillingService (billing API version 3), which is not to be had here.
 * Only the calls that the app's util.IabHelper makes are declared. The Play Store's service is bound
 * in-process here (see InAppBillingService), so the binder only answers queryLocalInterface: there is no
 * cross-process marshalling.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The billing calls: each answers a Bundle whose "RESPONSE_CODE" is 0 when it succeeded.
 */
public interface IInAppBillingService extends IInterface {

    /**
     * @return 0 when the given API version and item type ("inapp" or "subs") are supported for the package
     */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * @return the items of the type that the package owns: "INAPP_PURCHASE_ITEM_LIST" (skus),
     * "INAPP_PURCHASE_DATA_LIST" (purchase JSON), "INAPP_DATA_SIGNATURE_LIST", "INAPP_CONTINUATION_TOKEN"
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /**
     * @return "BUY_INTENT", the PendingIntent of the Play Store's purchase screen for the sku
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * The binder a billing service returns from onBind.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the billing interface behind the binder, or null when there is none
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, unlike the AIDL-generated Stub, which
            // wraps it in a Proxy.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
