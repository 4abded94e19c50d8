// Stand-in for the Yandex Mobile Ads banner (see ../common/Common.kt).
package com.yandex.mobile.ads.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.post

class AdSize private constructor(val width: Int) {
	companion object {
		fun stickySize(width: Int) = AdSize(width)
	}
}

interface BannerAdEventListener {
	fun onAdLoaded()
	fun onAdFailedToLoad(e: AdRequestError)
	fun onImpression(impressionData: ImpressionData?)
	fun onAdClicked()
	fun onLeftApplication()
	fun onReturnedToApplication()
}

class BannerAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
	private var listener: BannerAdEventListener? = null

	/**
	 * The unit id and size are ignored here; the Yandex SDK uses them to choose the ad it
	 * requests.
	 */
	fun setAdUnitId(adUnitId: String) {}

	fun setAdSize(size: AdSize) {}

	fun setBannerAdEventListener(l: BannerAdEventListener) {
		listener = l
	}

	fun loadAd(request: AdRequest) {
		post { listener?.onAdLoaded() }
	}
}
