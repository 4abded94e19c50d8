// Stand-in for the Google Mobile Ads SDK's interstitial ads (see ../Ads.kt): a load hands a loaded ad
// to the callback, and show reports the ad shown through its full-screen callback.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.post

class InterstitialAd private constructor() {
	var fullScreenContentCallback: FullScreenContentCallback? = null

	fun show(activity: Activity) {
		post { fullScreenContentCallback?.onAdShowedFullScreenContent() }
	}

	companion object {
		/**
		 * Always loads here; the SDK can call onAdFailedToLoad.
		 */
		fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
			post { callback.onAdLoaded(InterstitialAd()) }
		}
	}
}

abstract class InterstitialAdLoadCallback {
	open fun onAdLoaded(ad: InterstitialAd) {}
	open fun onAdFailedToLoad(adError: LoadAdError) {}
}
