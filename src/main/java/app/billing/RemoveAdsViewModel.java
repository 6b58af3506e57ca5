/*
 * Exposes the purchase state of the single product "remove_ads" and starts its purchase. The
 * constructor makes sure one shared BillingDataSource exists. It then maps that product's state
 * LiveData to a Boolean that is true only for SKU_STATE_PURCHASED. launchPurchase reads product
 * details cached in the same source, so it does nothing until those details are loaded.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.briteren.android.cards.billing.BillingDataSource;
import com.google.android.gms.common.GoogleApiAvailability;

import app.ui2.CardsApplication;

public class RemoveAdsViewModel
{
    public BillingDataSource billingSource;
    public LiveData<Boolean> removeAdsPurchased;

    public RemoveAdsViewModel(Application application)
    {
        String[] knownInappSKUs = new String[] { "remove_ads" };
        // Create the shared data source once, with double-checked locking
        if (BillingDataSource.sInstance == null)
        {
            synchronized (BillingDataSource.class)
            {
                if (BillingDataSource.sInstance == null)
                    BillingDataSource.sInstance = new BillingDataSource(application, knownInappSKUs, null, null);
            }
        }
        // The source is shared, so if another caller created it first, the SKU list passed above
        // is not used, and the lookup below relies on that caller's list.
        billingSource = BillingDataSource.sInstance;
        LiveData<BillingDataSource.SkuState> purchased = billingSource.purchasedMap.get("remove_ads");

        // Mirror the purchase state into a mediator that tracks it as its only source
        removeAdsPurchased = Transformations.map(purchased,
                state -> state == BillingDataSource.SkuState.SKU_STATE_PURCHASED);
    }

    public boolean isBillingAvailable()
    {
        // Zero is ConnectionResult.SUCCESS, so any other status, such as Play services missing or
        // out of date, reports billing as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(CardsApplication.getAppContext()) == 0;
    }

    public void launchPurchase(Activity activity)
    {
        BillingDataSource source = billingSource;
        SkuDetails skuDetails = source.skuDetailsMap.get("remove_ads").getValue();
        // Null means the SKU details have not arrived yet, and the method returns without opening
        // a purchase screen.
        if (skuDetails != null)
        {
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            // Zero is BillingResponseCode.OK, and only then is the request flagged as active.
            // postValue lets this flag be set from any thread.
            if (source.billingClient.launchBillingFlow(activity, params).getResponseCode() == 0)
                source.removeAdsRequestActive.postValue(Boolean.TRUE);
        }
    }
}
