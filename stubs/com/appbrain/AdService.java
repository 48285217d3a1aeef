// Stand-in for the AppBrain ad service type returned by AppBrain.getAds().
package com.appbrain;

import android.content.Context;

public interface AdService {
	boolean maybeShowInterstitial(Context context);
	void showOfferWall(Context context);
}
