// Stand-in for the in-app billing library (answers unpaid): the callbacks BillingController makes.
package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.BillingRequest.ResponseCode;
import net.robotmedia.billing.model.Transaction.PurchaseState;

public abstract class AbstractBillingObserver {
	/**
	 * The restored flag lives only in this object's memory, unlike the library, which keeps it in
	 * the activity's preferences.
	 */
	private boolean mTransactionsRestored;

	public AbstractBillingObserver(Activity activity) {
	}

	public abstract void onBillingChecked(boolean supported);

	public abstract void onPurchaseStateChanged(String itemId, PurchaseState state);

	public abstract void onRequestPurchaseResponse(String itemId, ResponseCode response);

	public abstract void onSubscriptionChecked(boolean supported);

	public void onTransactionsRestored() {
		mTransactionsRestored = true;
	}

	public boolean isTransactionsRestored() {
		return mTransactionsRestored;
	}
}
