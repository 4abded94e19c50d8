// Stand-in for the Yandex Mobile Ads native banner template (see ../../common/Common.kt): it keeps the
// ad and appearance it is given.
package com.yandex.mobile.ads.nativeads.template

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance

class NativeBannerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
	var ad: NativeAd? = null
		private set

	fun applyAppearance(appearance: NativeTemplateAppearance) {
		setBackgroundColor(appearance.bannerAppearance?.borderColor ?: 0)
	}

	fun setAd(nativeAd: NativeAd) {
		ad = nativeAd
	}
}
