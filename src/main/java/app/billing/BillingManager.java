package app.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.home.PayManager;

import java.util.Collections;
import java.util.List;

/**
 * Store purchases of paid watch faces through the Play billing client. A face is bought as a
 * one-time product ("watch_face_" + price in cents) and consumed at once, because the server
 * keeps which faces the user owns and the same product serves every face of that price.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /** code 1 with success true: the purchase went through (it is then consumed). Otherwise code 0. */
    public interface PurchaseListener {
        void onPurchaseResult(int code, boolean success, Purchase purchase);
    }

    private static final String TAG = "BillingManager";
    private static BillingManager instance;

    private final BillingClient billingClient;
    private PurchaseListener purchaseListener;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public BillingManager() {
        billingClient = BillingClient.newBuilder(HitFitApplication.getInstance())
                .setListener(this).enablePendingPurchases().build();
    }

    public boolean isConnected() {
        return billingClient.isReady();
    }

    public void setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /** Connects when needed, looks the product up and opens the store's purchase sheet. */
    public void launchPurchase(Activity activity, String productId) {
        if (billingClient.isReady()) {
            queryAndLaunch(activity, productId);
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryAndLaunch(activity, productId);
                } else {
                    notifyResult(0, false, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    private void queryAndLaunch(Activity activity, String productId) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                Log.d(TAG, "no product " + productId + ": " + result.getDebugMessage());
                notifyResult(0, false, null);
                return;
            }
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build();
            int code = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
            if (code != BillingClient.BillingResponseCode.OK) {
                notifyResult(0, false, null);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            notifyResult(0, false, null);
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                // Pending purchases are not granted until the store confirms them.
                notifyResult(0, false, purchase);
                continue;
            }
            PayManager.getInstance().setPayToken(HitFitApplication.getInstance(), purchase.getPurchaseToken());
            notifyResult(1, true, purchase);
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, (consumeResult, token) ->
                    Log.d(TAG, "consume " + token + ": " + consumeResult.getResponseCode()));
        }
    }

    private void notifyResult(int code, boolean success, Purchase purchase) {
        if (purchaseListener != null) {
            purchaseListener.onPurchaseResult(code, success, purchase);
        }
    }
}
