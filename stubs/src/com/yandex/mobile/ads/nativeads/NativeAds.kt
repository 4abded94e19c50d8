// Stand-in for the Yandex Mobile Ads native ads (see ../common/Common.kt): a load hands an empty ad to
// the listener.
package com.yandex.mobile.ads.nativeads

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.post

class NativeAd

interface NativeAdLoadListener {
	fun onAdLoaded(nativeAd: NativeAd)
	fun onAdFailedToLoad(error: AdRequestError)
}

class NativeAdRequestConfiguration private constructor(val adUnitId: String) {
	class Builder(private val adUnitId: String) {
		fun build() = NativeAdRequestConfiguration(adUnitId)
	}
}

class NativeAdLoader(context: Context) {
	private var listener: NativeAdLoadListener? = null

	fun setNativeAdLoadListener(l: NativeAdLoadListener) {
		listener = l
	}

	fun loadAd(configuration: NativeAdRequestConfiguration) {
		// Always an empty ad here; the SDK can report a failure.
		post { listener?.onAdLoaded(NativeAd()) }
	}
}
