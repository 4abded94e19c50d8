// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry here serves.
// Only the members the app calls: a load reports a loaded, empty ad to the app's listener on the main
// thread, and showing an ad reports it shown (and a rewarded one its reward) to the listener.
package com.yandex.mobile.ads.common

import android.content.Context
import android.os.Handler
import android.os.Looper

internal fun post(block: () -> Unit) {
	Handler(Looper.getMainLooper()).post(block)
}

object MobileAds {
	fun initialize(context: Context, listener: InitializationListener) {
		post { listener.onInitializationCompleted() }
	}
}

fun interface InitializationListener {
	fun onInitializationCompleted()
}

class AdRequest private constructor() {
	class Builder {
		fun build() = AdRequest()
	}
}

class AdRequestError(val code: Int, val description: String)

interface ImpressionData
