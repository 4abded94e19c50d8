// Stand-in for the Yandex Metrica SDK (com.yandex.metrica). The served SDK refuses the app's placeholder
// API key at start, and no key may be made, so this one writes each event and error to android.util.Log
// under the tag "Metrica" instead of sending it.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import android.util.Log

class YandexMetricaConfig private constructor(val apiKey: String) {
	class Builder(private val apiKey: String) {
		fun build() = YandexMetricaConfig(apiKey)
	}

	companion object {
		fun newConfigBuilder(apiKey: String) = Builder(apiKey)
	}
}

object YandexMetrica {
	private const val TAG = "Metrica"

	fun activate(context: Context, config: YandexMetricaConfig) {
		Log.i(TAG, "activated")
	}

	/**
	 * Does nothing here; the SDK tracks activities automatically.
	 */
	fun enableActivityAutoTracking(application: Application) {}

	fun reportEvent(event: String) {
		Log.i(TAG, "event $event")
	}

	fun reportError(message: String, error: String?) {
		Log.e(TAG, "error $message\n$error")
	}

	fun reportError(message: String, error: Throwable?) {
		Log.e(TAG, "error $message", error)
	}
}
