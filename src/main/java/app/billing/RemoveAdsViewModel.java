package app.billing;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.SkuDetails;
import com.briteren.android.cards.billing.BillingDataSource;

import app.dispatch.DispatchExecutor;

import app.ui2.CardsApplication;

import java.util.ArrayList;

import z0.g_2;
import z0.j_2;

/**
 * Tracks whether "remove_ads" has been purchased and starts its purchase flow.
 */
public class RemoveAdsViewModel
{
    public BillingDataSource billingSource;
    public LiveData<Boolean> adsRemoved;

    public RemoveAdsViewModel(Application application)
    {
        // The SKU list only takes effect for the first view model created. Later ones reuse the
        // existing sInstance and ignore it.
        String[] knownInappSKUs = new String[] { "remove_ads" };
        // Create the shared data source once, with double-checked locking
        if (BillingDataSource.sInstance == null)
        {
            synchronized (BillingDataSource.class)
            {
                // Checked again under the lock because another thread may have created the
                // instance after the first check.
                if (BillingDataSource.sInstance == null)
                    BillingDataSource.sInstance = new BillingDataSource(application, knownInappSKUs, null, null);
            }
        }
        billingSource = BillingDataSource.sInstance;
        LiveData purchased = billingSource.purchasedMap.get("remove_ads");

        // Mirror the purchase state into a mediator that tracks it as its only source
        DispatchExecutor mapper = DispatchExecutor.INSTANCE;
        g_2 mapped = new g_2<>();
        j_2 mapObserver = new j_2(mapped, mapper);
        g_2.a_2 addedSource = new g_2.a_2<>(purchased, mapObserver);
        g_2.a_2 existing = (g_2.a_2) mapped.l.e(purchased, addedSource);
        // Adding the same source with another observer is rejected. Adding it again with the same
        // observer does nothing.
        if (existing != null && existing.o != mapObserver)
            throw new IllegalArgumentException("This source was already added with the different observer");
        if (existing == null && mapped.e())
            purchased.g(addedSource);
        adsRemoved = mapped;
    }

    public boolean isPlayServicesAvailable()
    {
        Object lock = u4.e_2.c;
        // Only a status of 0 counts as available.
        return u4.e_2.d.f(CardsApplication.getAppContext()) == 0;
    }

    public void launchPurchase(Activity activity)
    {
        BillingDataSource source = billingSource;
        SkuDetails skuDetails = (SkuDetails) ((LiveData<SkuDetails>) source.skuDetailsMap.get("remove_ads")).d();
        // Nothing happens until details for "remove_ads" have been loaded.
        if (skuDetails != null)
        {
            l3.c_2.a_2 builder = new l3.c_2.a_2();
            ArrayList<SkuDetails> skuList = new ArrayList<>();
            skuList.add(skuDetails);
            builder.c = skuList;
            // removeAdsRequestActive is set only when the launch returns response code 0. Any
            // other code leaves it unchanged.
            if (source.billingClient.a(activity, builder.a()).a == 0)
                source.removeAdsRequestActive.l(Boolean.TRUE);
        }
    }
}
