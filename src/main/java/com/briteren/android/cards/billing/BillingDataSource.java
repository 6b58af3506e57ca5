package com.briteren.android.cards.billing;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.billing.SingleEventLiveData;
import app.dispatch.BackendCallback;
import app.dispatch.MultiCallback;
import app.dispatch.SwitchRunnable;

/**
 * The app's one source of Play Billing state (sInstance, made by RemoveAdsViewModel): the state
 * of each known product, its details once loaded, and the events of a purchase. It connects to
 * billing when made, queries the owned purchases once connected and retries a lost connection.
 */
public class BillingDataSource implements BillingClientStateListener {
    /** Main-thread handler for the reconnection retry. */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static final long RECONNECT_DELAY_MILLIS = 1000L;

    public static volatile BillingDataSource sInstance;

    /** State of a product. */
    public enum SkuState {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        SKU_STATE_PURCHASED
    }

    public final BillingClient billingClient;
    public final String[] knownInappSkus;
    public final String[] knownSubscriptionSkus;
    /** The state of each known product. */
    public final Map<String, MutableLiveData<SkuState>> purchasedMap = new HashMap<>();
    /** The details of each known product; empty until billing has loaded them. */
    public final Map<String, MutableLiveData<SkuDetails>> skuDetailsMap = new HashMap<>();
    /** True once a purchase flow for "remove_ads" has been started. */
    public final MutableLiveData<Boolean> removeAdsRequestActive = new MutableLiveData<>();
    public final Set<Purchase> consumingPurchases = new HashSet<>();
    public final SingleEventLiveData<List<String>> consumedEvent = new SingleEventLiveData<>();
    public final SingleEventLiveData<List<String>> skusChangedEvent = new SingleEventLiveData<>();

    public BillingDataSource(Application application, String[] knownInappSkus,
            String[] knownSubscriptionSkus, String[] autoConsumeSkus) {
        this.knownInappSkus = knownInappSkus == null ? new String[0] : knownInappSkus;
        this.knownSubscriptionSkus = knownSubscriptionSkus == null ? new String[0] : knownSubscriptionSkus;
        for (String sku : this.knownInappSkus) {
            purchasedMap.put(sku, new MutableLiveData<>(SkuState.SKU_STATE_UNPURCHASED));
            skuDetailsMap.put(sku, new MutableLiveData<>());
        }
        for (String sku : this.knownSubscriptionSkus) {
            purchasedMap.put(sku, new MutableLiveData<>(SkuState.SKU_STATE_UNPURCHASED));
            skuDetailsMap.put(sku, new MutableLiveData<>());
        }
        billingClient = BillingClient.newBuilder(application).build();
        billingClient.startConnection(this);
    }

    /**
     * Once connected, asks for the owned in-app products and subscriptions.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new MultiCallback(this));
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new BackendCallback(this));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        HANDLER.postDelayed(new SwitchRunnable(this), RECONNECT_DELAY_MILLIS);
    }

    /**
     * Sets the state of every product in the purchases; the products of skusToUpdate that none of
     * them holds become unpurchased.
     */
    public void processPurchaseList(List<Purchase> purchases, String[] skusToUpdate) {
        Set<String> updated = new HashSet<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                for (String sku : purchase.getSkus()) {
                    updated.add(sku);
                    setSkuState(sku, purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            ? SkuState.SKU_STATE_PURCHASED : SkuState.SKU_STATE_PENDING);
                }
            }
        }
        for (String sku : skusToUpdate) {
            if (!updated.contains(sku)) {
                setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
            }
        }
    }

    /** Posts the state of a known product; an unknown one is ignored. */
    public void setSkuState(String sku, SkuState state) {
        MutableLiveData<SkuState> skuState = purchasedMap.get(sku);
        if (skuState != null) {
            skuState.postValue(state);
        }
    }
}
