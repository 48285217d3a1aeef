// Stand-in for the AppBrain ad SDK: getAds() gives an ad service that shows nothing.
package com.appbrain;

import android.content.Context;

public class AppBrain {
	private static final AdService ADS = new AdService() {
		// Always false here. AppBrain returns true when it shows an interstitial.
		public boolean maybeShowInterstitial(Context context) { return false; }
		public void showOfferWall(Context context) { }
	};

	public static AdService getAds() { return ADS; }
}
