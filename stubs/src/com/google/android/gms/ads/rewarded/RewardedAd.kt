// Stand-in for the Google Mobile Ads SDK's rewarded ads (see Ads.kt): a load hands a loaded ad to the
// callback; show reports the ad shown through its full-screen callback, then the reward to the app's listener.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.post

class RewardedAd private constructor() {
	var fullScreenContentCallback: FullScreenContentCallback? = null

	/**
	 * Rewards every show here; the SDK rewards only when earned.
	 */
	fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
		post {
			fullScreenContentCallback?.onAdShowedFullScreenContent()
			listener.onUserEarnedReward()
		}
	}

	companion object {
		fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
			post { callback.onAdLoaded(RewardedAd()) }
		}
	}
}

abstract class RewardedAdLoadCallback {
	open fun onAdLoaded(ad: RewardedAd) {}
	open fun onAdFailedToLoad(e: LoadAdError) {}
}
