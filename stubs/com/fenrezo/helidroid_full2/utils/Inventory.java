// Stand-in for the billing helper's inventory: the purchases owned when it was queried.
package com.fenrezo.helidroid_full2.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory(Iterable<String> ownedSkus) {
		for (String sku : ownedSkus) purchases.put(sku, new Purchase(sku));
	}

	public Purchase getPurchase(String sku) { return purchases.get(sku); }
}
