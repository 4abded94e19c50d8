// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves.
// Only the members the app calls: a load reports a loaded, empty ad to the app's callback on the main
// thread, and showing an ad reports it shown through the app's callback.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

internal fun post(block: () -> Unit) {
	Handler(Looper.getMainLooper()).post(block)
}

object MobileAds {
	fun initialize(context: Context, listener: OnInitializationCompleteListener) {
		post { listener.onInitializationComplete() }
	}
}

fun interface OnInitializationCompleteListener {
	fun onInitializationComplete()
}

fun interface OnUserEarnedRewardListener {
	fun onUserEarnedReward()
}

class AdRequest private constructor() {
	class Builder {
		fun build() = AdRequest()
	}
}

class LoadAdError(val code: Int, val message: String)

abstract class AdListener {
	open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
	open fun onAdShowedFullScreenContent() {}
}

class AdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
	/**
	 * Loads nothing in this stub, unlike the SDK's AdView, which requests and shows a banner.
	 */
	fun loadAd(request: AdRequest) {}
}

class AdLoader private constructor(private val builder: Builder) {
	fun loadAd(request: AdRequest) {
		post { builder.nativeListener?.onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd()) }
	}

	class Builder(context: Context, adUnitId: String) {
		internal var nativeListener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener? = null

		fun forNativeAd(listener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }
		fun withAdListener(listener: AdListener) = this
		fun withNativeAdOptions(options: com.google.android.gms.ads.nativead.NativeAdOptions) = this
		fun build() = AdLoader(this)
	}
}
