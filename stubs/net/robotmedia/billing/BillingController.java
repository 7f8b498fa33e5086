// Stand-in for the in-app billing library that answers unpaid: purchase requests are remembered and
// acknowledged, but only a test's recordPurchase completes one and only setBillingSupported turns
// billing off. Main code must not call those two (or reset).
package net.robotmedia.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.robotmedia.billing.BillingRequest.ResponseCode;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.model.Transaction.PurchaseState;

public class BillingController {
	public enum BillingStatus {
		SUPPORTED, UNSUPPORTED
	}

	private static final List<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();
	private static final HashMap<String, Transaction> requests = new HashMap<String, Transaction>();
	private static final List<Transaction> transactions = new ArrayList<Transaction>();
	private static boolean billingSupported = true;

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	public static void unregisterObserver(AbstractBillingObserver observer) {
		observers.remove(observer);
	}

	public static BillingStatus checkBillingSupported(Context context) {
		for (AbstractBillingObserver o : observers) {
			o.onBillingChecked(billingSupported);
		}
		return billingSupported ? BillingStatus.SUPPORTED : BillingStatus.UNSUPPORTED;
	}

	public static void checkSubscriptionSupported(Context context) {
		for (AbstractBillingObserver o : observers) {
			o.onSubscriptionChecked(false);
		}
	}

	public static void requestPurchase(Context context, String itemId, boolean confirm, String developerPayload) {
		Transaction t = new Transaction();
		t.productId = itemId;
		t.packageName = context.getPackageName();
		t.developerPayload = developerPayload;
		requests.put(itemId, t);
		for (AbstractBillingObserver o : observers) {
			o.onRequestPurchaseResponse(itemId, ResponseCode.RESULT_OK);
		}
	}

	public static void restoreTransactions(Context context) {
		for (AbstractBillingObserver o : observers) {
			o.onTransactionsRestored();
		}
	}

	public static List<Transaction> getTransactions(Context context) {
		return transactions;
	}

	/** Test hook: billing reported supported or not from now on. */
	public static void setBillingSupported(boolean supported) {
		billingSupported = supported;
	}

	/** Test hook: the purchase of itemId completes (its pending request, if any, gives package and payload). */
	public static void recordPurchase(String itemId, String orderId) {
		Transaction t = requests.remove(itemId);
		if (t == null) {
			t = new Transaction();
			t.productId = itemId;
		}
		t.orderId = orderId;
		t.purchaseState = PurchaseState.PURCHASED;
		t.purchaseTime = System.currentTimeMillis();
		transactions.add(t);
		for (AbstractBillingObserver o : observers) {
			o.onPurchaseStateChanged(itemId, PurchaseState.PURCHASED);
		}
	}

	/** Test hook: forgets observers, requests and transactions; billing supported again. */
	public static void reset() {
		observers.clear();
		requests.clear();
		transactions.clear();
		billingSupported = true;
	}
}
