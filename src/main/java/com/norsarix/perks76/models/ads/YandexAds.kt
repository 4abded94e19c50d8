/*
 * Wraps the Yandex Mobile Ads SDK behind the Ads interface for one Activity, covering banner,
 * native, interstitial and rewarded formats. Banner and native views are looked up in a given View
 * or else in the activity layout, then configured and loaded at once. Interstitial and rewarded
 * ads are kept in nullable fields and follow an init, load, show order. Each of their listeners
 * requests a new ad as soon as one is shown, so the next show call normally finds one ready.
 */
package com.norsarix.perks76.models.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import com.norsarix.perks76.R
import com.norsarix.perks76.utils.Logger
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

class YandexAds(private val activity: Activity) : Ads {
    companion object {
        /**
         * Starts the SDK with the given context; the completion callback only logs, so callers get
         * no signal when initialization finishes.
         */
        fun init(context: Context) {
            MobileAds.initialize(context) {
                Logger.d("Yandex ads initialized")
            }
        }
    }

    /**
     * Null until initInterstitial runs, and every later use goes through ?., so loading or showing
     * before init does nothing.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Counts calls to showInterstitialWithCounter for the life of this instance and is never
     * reset.
     */
    private var interstitialCounter: Int = 0
    private var rewardedAd: RewardedAd? = null

    override fun initBanner(view: View?) {
        // Searches the passed view first, falling back to the activity layout when view is null or
        // has no banner_ad_view.
        val adView = view?.findViewById<BannerAdView>(R.id.banner_ad_view)
            ?: activity.findViewById(R.id.banner_ad_view)
        adView.apply {
            visibility = View.VISIBLE
            setAdUnitId(activity.getString(R.string.yandex_banner_id))
            setAdSize(AdSize.stickySize(-1))
            setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {
                    Logger.d("Banner onAdLoaded")
                }

                override fun onAdFailedToLoad(e: AdRequestError) {
                    Logger.d("Banner onAdFailedToLoad ${e.code}:${e.description}")
                }

                override fun onImpression(impressionData: ImpressionData?) {}
                override fun onAdClicked() {}
                override fun onLeftApplication() {}
                override fun onReturnedToApplication() {}
            })
        }
        // Loading starts right after configuration; the listener only logs, so a failed load
        // leaves the view visible but empty.
        adView.loadAd(AdRequest.Builder().build())
    }

    override fun initNative(view: View?) {
        val adView = view?.findViewById<NativeBannerView>(R.id.native_banner_ad_view)
            ?: activity.findViewById(R.id.native_banner_ad_view)
        // Only the banner border is set, to transparent; other appearance values keep the template
        // defaults.
        val appearance: NativeTemplateAppearance = NativeTemplateAppearance.Builder()
            .withBannerAppearance(
                BannerAppearance.Builder()
                    .setBorderColor(Color.TRANSPARENT)
                    .build()
            )
            .build()
        adView.applyAppearance(appearance)
        val adLoader = NativeAdLoader(activity)
        adLoader.setNativeAdLoadListener(object : NativeAdLoadListener {
            override fun onAdLoaded(nativeAd: NativeAd) {
                // Exceptions while attaching the ad are logged instead of escaping the SDK
                // callback; the success log line below runs either way.
                try {
                    // Unlike the banner, the native view becomes visible only once an ad has
                    // arrived.
                    adView.visibility = View.VISIBLE
                    adView.setAd(nativeAd)
                } catch (e: Exception) {
                    Logger.e(e)
                }
                Logger.d("Native onAdLoaded")
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                Logger.d("Native onAdFailedToLoad ${error.code}:${error.description}")
            }
        })
        val requestConfiguration = NativeAdRequestConfiguration
            .Builder(activity.getString(R.string.yandex_native_id))
            .build()
        adLoader.loadAd(requestConfiguration)
    }

    override fun initInterstitial() {
        interstitialAd = InterstitialAd(activity)
        interstitialAd?.setAdUnitId(activity.getString(R.string.yandex_interstitial_id))
        interstitialAd?.setInterstitialAdEventListener(object : InterstitialAdEventListener {
            override fun onAdLoaded() {
                Logger.d("Interstitial onAdLoaded")
            }

            override fun onAdFailedToLoad(e: AdRequestError) {
                Logger.d("Interstitial onAdFailedToLoad ${e.code}:${e.description}")
            }

            override fun onAdShown() {
                Logger.d("Interstitial was shown.")
                loadInterstitial()
            }

            override fun onImpression(impressionData: ImpressionData?) {}
            override fun onAdDismissed() {}
            override fun onAdClicked() {}
            override fun onLeftApplication() {}
            override fun onReturnedToApplication() {}
        })
    }

    override fun loadInterstitial() {
        // An ad that is already loaded is kept rather than replaced by a new request.
        if (interstitialAd?.isLoaded == true) {
            return
        }
        interstitialAd?.loadAd(AdRequest.Builder().build())
    }

    override fun showInterstitial() {
        interstitialAd?.show()
    }

    /**
     * With count = 3 and withFirst = true, calls 1, 3, 6, 9 show an ad: on call 1 the counter is
     * still 0 and then becomes 1; on call 3 it becomes 3 and 3 % 3 == 0. With withFirst = false,
     * only calls 3, 6, 9 show. show() is called without checking isLoaded.
     */
    override fun showInterstitialWithCounter(count: Int, withFirst: Boolean) {
        Logger.d("Interstitial ad counter $interstitialCounter")
        // Checked before the increment, so only the very first call can qualify.
        val withFirstInterstitialAd = interstitialCounter == 0 && withFirst
        interstitialCounter++
        val withIntervalInterstitialAd = interstitialCounter % count == 0
        if (withFirstInterstitialAd || withIntervalInterstitialAd) {
            interstitialAd?.show()
        }
    }

    /**
     * The listener captures onSuccess and runs it each time the SDK reports a reward; calling
     * initRewarded again replaces both the ad and its callback.
     */
    override fun initRewarded(onSuccess: () -> Unit) {
        rewardedAd = RewardedAd(activity)
        rewardedAd?.setAdUnitId(activity.getString(R.string.yandex_rewarded_id))
        rewardedAd?.setRewardedAdEventListener(object : RewardedAdEventListener {
            override fun onAdLoaded() {
                Logger.d("Rewarded onAdLoaded")
            }

            override fun onAdFailedToLoad(e: AdRequestError) {
                Logger.d("Rewarded onAdFailedToLoad ${e.code}:${e.description}")
            }

            override fun onAdShown() {
                Logger.d("Rewarded was shown.")
                loadRewarded()
            }

            override fun onAdDismissed() {}

            override fun onAdClicked() {}

            // The Reward's amount and type are ignored; only the callback fires.
            override fun onRewarded(reward: Reward) {
                Logger.d("Rewarded was rewarded.")
                onSuccess()
            }

            override fun onImpression(impressionData: ImpressionData?) {}

            override fun onLeftApplication() {}

            override fun onReturnedToApplication() {}
        })
    }

    override fun loadRewarded() {
        if (rewardedAd?.isLoaded == true) {
            return
        }
        rewardedAd?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Does nothing before initRewarded and, like showInterstitial, does not check isLoaded first.
     */
    override fun showRewarded() {
        rewardedAd?.show()
    }
}
