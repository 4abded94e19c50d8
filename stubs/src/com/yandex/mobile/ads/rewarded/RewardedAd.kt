// Stand-in for the Yandex Mobile Ads rewarded ad (see ../common/Common.kt).
package com.yandex.mobile.ads.rewarded

import android.content.Context
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.post

class Reward

interface RewardedAdEventListener {
	fun onAdLoaded()
	fun onAdFailedToLoad(e: AdRequestError)
	fun onAdShown()
	fun onAdDismissed()
	fun onAdClicked()
	fun onRewarded(reward: Reward)
	fun onImpression(impressionData: ImpressionData?)
	fun onLeftApplication()
	fun onReturnedToApplication()
}

class RewardedAd(context: Context) {
	private var listener: RewardedAdEventListener? = null

	var isLoaded = false
		private set

	fun setAdUnitId(adUnitId: String) {}

	fun setRewardedAdEventListener(l: RewardedAdEventListener) {
		listener = l
	}

	/**
	 * Always reports success here, unlike the real SDK, which can fail a load and call
	 * onAdFailedToLoad.
	 */
	fun loadAd(request: AdRequest) {
		post {
			isLoaded = true
			listener?.onAdLoaded()
		}
	}

	fun show() {
		if (!isLoaded) return
		isLoaded = false
		post {
			listener?.onAdShown()
			listener?.onRewarded(Reward())
		}
	}
}
