// Stand-in for the Google Mobile Ads SDK's full-screen ad, an ad service that is not rebuilt here:
// loadAd makes it loaded at once, and show() unloads it and closes it at once, as if the user
// dismissed an ad that showed nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is ignored, so loadAd never fails for a missing one as the SDK's does.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void show() {
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
