/*
 * Holds two callbacks over the same pair of objects. apply casts owner to an EventStore and
 * argument to a TransportContext. It answers whether any event row exists for that context's id,
 * and gives false when no id is found. onConsumeFinished casts the same pair to a
 * BillingDataSource and a Purchase and updates the billing state after a consume.
 */
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.briteren.android.cards.billing.BillingDataSource;

import transport.TransportContext;

public final class PurchaseAcknowledgeCallback implements EventStore.DatabaseFunction {
	public final Object owner;
	public final Object argument;

	public PurchaseAcknowledgeCallback(BillingDataSource billingDataSource, Purchase purchase) {
		this.owner = billingDataSource;
		this.argument = purchase;
	}

	@Override
	public Object apply(Object o) {
		EventStore store = (EventStore) this.owner;
		TransportContext context = (TransportContext) this.argument;
		Long contextId = store.findContextId((SQLiteDatabase) o, context);
		// LIMIT 1 with moveToNext yields true as soon as one matching row exists, without reading
		// further rows.
		return contextId == null ? Boolean.FALSE
				: (Boolean) EventStore.readCursor(((SQLiteDatabase) o)
				.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}),
				cursor -> ((Cursor) cursor).moveToNext());
	}

	public void onConsumeFinished(BillingResult response, String purchaseToken) {
		BillingDataSource billingDataSource = (BillingDataSource) this.owner;
		Purchase purchase = (Purchase) this.argument;
		// The purchase stops being tracked as consuming whatever the result, so a failed consume
		// is no longer listed either.
		billingDataSource.consumingPurchases.remove(purchase);
		// Code 0 is BillingResponseCode.OK; any other code leaves SKU states and both events
		// untouched.
		if (response.getResponseCode() == 0) {
			billingDataSource.consumedEvent.postValue(purchase.getSkus());
			for (String sku : purchase.getSkus()) {
				billingDataSource.setSkuState(sku, BillingDataSource.SkuState.SKU_STATE_UNPURCHASED);
			}
			billingDataSource.skusChangedEvent.postValue(purchase.getSkus());
		}
	}
}
