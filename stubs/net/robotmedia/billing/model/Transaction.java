// Stand-in for the in-app billing library (answers unpaid): one purchase and its state.
package net.robotmedia.billing.model;

public class Transaction {
	public enum PurchaseState {
		PURCHASED, CANCELLED, REFUNDED
	}

	public PurchaseState purchaseState;
	public String notificationId;
	public String developerPayload;
	public String orderId;
	public String packageName;
	public String productId;
	public long purchaseTime;
}
