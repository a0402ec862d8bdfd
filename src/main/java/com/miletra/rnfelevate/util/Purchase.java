package com.miletra.rnfelevate.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item bought on the user's Play account, read from the purchase data (JSON) the billing service gives.
 */
public class Purchase {
    private final String mItemType;
    private final String mOriginalJson;
    private final String mSku;
    private final long mPurchaseTime;
    private final String mDeveloperPayload;

    /**
     * @param itemType     the item type, {@link IabHelper#ITEM_TYPE_SUBS}
     * @param jsonPurchase the purchase data
     * @throws JSONException when the purchase data can't be read
     */
    public Purchase(String itemType, String jsonPurchase) throws JSONException {
        mItemType = itemType;
        // The JSON is kept exactly as given, for toString.
        mOriginalJson = jsonPurchase;
        JSONObject json = new JSONObject(jsonPurchase);
        // productId is required: getString throws JSONException when it is missing, and no
        // Purchase is built.
        mSku = json.getString("productId");
        // These two are optional: a missing purchaseTime gives 0, and a missing developerPayload
        // gives "".
        mPurchaseTime = json.optLong("purchaseTime");
        mDeveloperPayload = json.optString("developerPayload");
    }

    /**
     * @return the product id of the item bought
     */
    public String getSku() {
        return mSku;
    }

    /**
     * @return when it was bought, in milliseconds since the epoch
     */
    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    /**
     * @return the string the app gave when it started the purchase
     */
    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + mItemType + "):" + mOriginalJson;
    }
}
