// Stand-in for the in-app billing helper: no store here, every SKU is unpaid unless a test's own call marked it bought; listeners run at once on the caller's thread.
package com.fenrezo.helidroid_full2.utils;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class IabHelper {
	private static final Set<String> ownedForTest = new LinkedHashSet<String>();

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase purchase); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inventory); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	public IabHelper(Context context, String base64PublicKey) { }

	/** Tests only: marks the SKU bought, so the inventory holds it and its purchase flow succeeds. */
	public static void setOwnedForTest(String sku) { ownedForTest.add(sku); }

	/** Tests only: every SKU unpaid again. */
	public static void clearOwnedForTest() { ownedForTest.clear(); }

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true, "setup successful"));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(true, "inventory refreshed"), new Inventory(ownedForTest));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (ownedForTest.contains(sku))
			listener.onIabPurchaseFinished(new IabResult(true, "purchase successful: " + sku), new Purchase(sku));
		else
			listener.onIabPurchaseFinished(new IabResult(false, "user cancelled, not paid: " + sku), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		ownedForTest.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(true, "consumed: " + purchase.getSku()));
	}

	public void dispose() { }
}
