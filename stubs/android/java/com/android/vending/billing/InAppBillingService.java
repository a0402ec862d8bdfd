/*
 * STAND-IN (stubs/, not app code) for the Google Play Store's in-app billing service, which is not to be had
 * here. It answers the app's util.IabHelper through IInAppBillingService: billing is supported, and NOTHING IS
 * BOUGHT. Only a test's own call adds a purchase:
 *   - InAppBillingService.addPurchase(sku, developerPayload): the Play account already owns the subscription
 *     (the app's payload is the signed-in user's id, String.valueOf(ActivityUtilities.getUserIdFromSharedPrefs()));
 *   - InAppBillingService.completePurchase(sku): the user finishes the Play Store's purchase screen that the app
 *     opened with getBuyIntent; it returns the result Intent that the Play Store hands back to the activity's
 *     onActivityResult (with the request code of shadowOf(activity).getLastIntentSenderRequest());
 *   - InAppBillingService.reset(): forgets every purchase (between tests).
 * No key is made: the purchase data carries an empty signature.
 *
 * Robolectric binds no service by itself. The host registers this one for the intent that IabHelper binds:
 *   InAppBillingService billing = Robolectric.setupService(InAppBillingService.class);
 *   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
 *           new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
 *           new ComponentName("com.android.vending", InAppBillingService.class.getName()),
 *           billing.onBind(null));
 * Without it the app's billing setup fails as on a device without the Play Store.
 * The purchase screen the app opens is an activity of the Play Store (action "com.android.vending.billing.PURCHASE",
 * package "com.android.vending", no component): the host does not start it.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The Play Store's billing service: keeps what the Play account owns, which is nothing until a test adds it.
 */
public class InAppBillingService extends Service {

    private static final String TAG = InAppBillingService.class.getSimpleName();

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static final String PLAY_PACKAGE = "com.android.vending";
    private static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    /**
     * The items the Play account owns
     */
    private static final List<OwnedItem> sOwned = new ArrayList<>();

    /**
     * The purchase screens opened with getBuyIntent and not finished yet, by sku
     */
    private static final Map<String, OwnedItem> sPendingBuys = new HashMap<>();

    private static int sOrderCount = 0;

    /**
     * A test's call: the Play account owns the subscription, bought with the developer payload given.
     */
    public static synchronized void addPurchase(String sku, String developerPayload) {
        sOwned.add(new OwnedItem(sku, "subs", null, developerPayload));
    }

    /**
     * A test's call: the user completes the purchase screen opened for the sku. The item is then owned.
     *
     * @return the result the Play Store gives to the activity's onActivityResult (with RESULT_OK)
     */
    public static synchronized Intent completePurchase(String sku) {
        OwnedItem item = sPendingBuys.remove(sku);
        if (item == null) {
            throw new IllegalStateException("no purchase screen was opened for " + sku);
        }
        sOwned.add(item);
        Intent result = new Intent();
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", item.toJson(item.packageName));
        result.putExtra("INAPP_DATA_SIGNATURE", "");
        return result;
    }

    /**
     * A test's call: forgets every purchase and every open purchase screen.
     */
    public static synchronized void reset() {
        sOwned.clear();
        sPendingBuys.clear();
    }

    private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (InAppBillingService.class) {
                for (OwnedItem item : sOwned) {
                    // An item added by addPurchase has no package and is returned to every
                    // package, unlike the Play Store, which keeps purchases per app.
                    if (item.type.equals(type) && (item.packageName == null || item.packageName.equals(packageName))) {
                        skus.add(item.sku);
                        data.add(item.toJson(packageName));
                        signatures.add("");
                    }
                }
            }
            bundle.putInt("RESPONSE_CODE", apiVersion >= 3 ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            // The given continuation token is ignored and none is returned, so every owned item
            // comes in one page. The Play Store splits long lists across pages.
            bundle.putString("INAPP_CONTINUATION_TOKEN", null);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            if (apiVersion < 3) {
                bundle.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
                return bundle;
            }
            synchronized (InAppBillingService.class) {
                for (OwnedItem item : sOwned) {
                    if (item.sku.equals(sku) && item.type.equals(type)) {
                        bundle.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                        return bundle;
                    }
                }
                sPendingBuys.put(sku, new OwnedItem(sku, type, packageName, developerPayload));
            }
            Intent purchaseScreen = new Intent(ACTION_PURCHASE);
            purchaseScreen.setPackage(PLAY_PACKAGE);
            purchaseScreen.putExtra("sku", sku);
            purchaseScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, purchaseScreen,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * An item bought on the Play account.
     */
    private static class OwnedItem {
        final String sku;
        final String type;
        final String packageName;
        final String developerPayload;
        final String orderId;
        final String purchaseToken;
        final long purchaseTime;

        OwnedItem(String sku, String type, String packageName, String developerPayload) {
            this.sku = sku;
            this.type = type;
            this.packageName = packageName;
            this.developerPayload = developerPayload;
            this.orderId = "STAND-IN." + (++sOrderCount);
            this.purchaseToken = UUID.randomUUID().toString();
            this.purchaseTime = System.currentTimeMillis();
        }

        /**
         * @return the purchase data as the Play Store gives it
         */
        String toJson(String forPackage) {
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", orderId);
                json.put("packageName", forPackage);
                json.put("productId", sku);
                json.put("purchaseTime", purchaseTime);
                json.put("purchaseState", 0);
                json.put("developerPayload", developerPayload == null ? "" : developerPayload);
                json.put("purchaseToken", purchaseToken);
                json.put("autoRenewing", "subs".equals(type));
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            return json.toString();
        }
    }
}
