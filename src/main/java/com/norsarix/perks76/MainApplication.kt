/*
 * Process-wide startup. It publishes the application instance, keeps WebView data per process,
 * starts analytics, initialises both ad providers and starts the update manager once.
 */
package com.norsarix.perks76

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView

import androidx.multidex.MultiDexApplication

import com.norsarix.perks76.managers.UpdateManager
import com.norsarix.perks76.models.ads.AdmobAds
import com.norsarix.perks76.models.ads.YandexAds
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class MainApplication : MultiDexApplication() {
    lateinit var context : Context

    /**
     * `instance` already gets a JVM getter named getInstance, so the explicit function is renamed
     * to `instanceOf` to avoid a clashing JVM signature. Reading either before `onCreate` throws,
     * because the field is lateinit.
     */
    companion object {
        lateinit var instance: MainApplication
        @JvmName("instanceOf") fun getInstance() = instance
    }

    override fun onCreate() {
		super.onCreate()
		// Assigned first, so anything started further down in this method can already reach the
		// instance.
		instance = this
		context = this

		// From API 28, processes of one app may not share a WebView data directory. Every process
		// except the main one, whose name equals the package name, gets its own suffix here,
		// before any WebView is created in it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (packageName != Application.getProcessName())
				WebView.setDataDirectorySuffix("metrica")
		}

        //Yandex metrica
		YandexMetrica.activate(applicationContext, YandexMetricaConfig
            .newConfigBuilder("YOUR_APPMETRICA_API_KEY").build())
        // Must follow `activate`, because auto-tracking relies on the library being activated.
        YandexMetrica.enableActivityAutoTracking(this)

        //Initialize admob and yandex
        AdmobAds.init(context)
        YandexAds.init(context)

        //Daily news check
        if (!UpdateManager.getInstance().isStarted()) UpdateManager.getInstance().start()
    }
}
