// Stand-in for the Yandex Mobile Ads interstitial (see ../common/Common.kt).
package com.yandex.mobile.ads.interstitial

import android.content.Context
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.post

interface InterstitialAdEventListener {
	fun onAdLoaded()
	fun onAdFailedToLoad(e: AdRequestError)
	fun onAdShown()
	fun onImpression(impressionData: ImpressionData?)
	fun onAdDismissed()
	fun onAdClicked()
	fun onLeftApplication()
	fun onReturnedToApplication()
}

class InterstitialAd(context: Context) {
	private var listener: InterstitialAdEventListener? = null

	var isLoaded = false
		private set

	fun setAdUnitId(adUnitId: String) {}

	fun setInterstitialAdEventListener(l: InterstitialAdEventListener) {
		listener = l
	}

	fun loadAd(request: AdRequest) {
		post {
			isLoaded = true
			listener?.onAdLoaded()
		}
	}

	fun show() {
		if (!isLoaded) return
		isLoaded = false
		// Only onAdShown comes here; the Yandex SDK also reports onImpression, and onAdDismissed
		// when the ad closes.
		post { listener?.onAdShown() }
	}
}
