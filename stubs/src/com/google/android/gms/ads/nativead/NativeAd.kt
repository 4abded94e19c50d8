// Stand-in for the Google Mobile Ads SDK's native ads (see Ads.kt): an empty ad and the views that show it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAd {
	/**
	 * Every asset is null in this stub, while the SDK's NativeAd gives the loaded ad's headline,
	 * body and other assets.
	 */
	val headline: String? = null
	val body: String? = null
	val callToAction: String? = null
	val advertiser: String? = null
	val starRating: Double? = null
	val icon: Image? = null
	val mediaContent: MediaContent? = null

	class Image(val drawable: Drawable?)

	fun interface OnNativeAdLoadedListener {
		fun onNativeAdLoaded(ad: NativeAd)
	}
}

class MediaContent

class NativeAdOptions private constructor() {
	class Builder {
		fun build() = NativeAdOptions()
	}
}

class MediaView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
	var mediaContent: MediaContent? = null
}

class NativeAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
	var mediaView: MediaView? = null
	var headlineView: View? = null
	var bodyView: View? = null
	var callToActionView: View? = null
	var iconView: View? = null
	var starRatingView: View? = null
	var advertiserView: View? = null
	var nativeAd: NativeAd? = null
		private set

	fun setNativeAd(ad: NativeAd) {
		nativeAd = ad
	}
}
