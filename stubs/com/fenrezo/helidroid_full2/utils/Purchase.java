// Stand-in for the billing helper's purchase record: the SKU that was bought.
package com.fenrezo.helidroid_full2.utils;

public class Purchase {
	private final String sku;

	Purchase(String sku) { this.sku = sku; }

	public String getSku() { return sku; }
}
