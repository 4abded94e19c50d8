/*
 * Shows AdMob banner, native, interstitial and rewarded ads inside one activity, implementing the
 * Ads interface. Banner and native ads find their view by id and make it visible, the native one
 * only after an ad arrives and its assets are bound. Interstitial and rewarded ads need an order
 * of calls: init builds the callbacks, load requests an ad that the callback stores in a field,
 * and show displays that stored ad, if any. Showing clears the field and starts the next load.
 * Calling a load before its init throws, because the lateinit callbacks are still unset.
 */
package com.norsarix.perks76.models.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.norsarix.perks76.R
import com.norsarix.perks76.utils.Logger

class AdmobAds(private val activity: Activity) : Ads {

    /**
     * Holds the latest loaded ad. It is null before the first load, after a failed load and after
     * the ad has shown, and show calls then do nothing.
     */
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null

    private lateinit var interstitialAdLoadCallback: InterstitialAdLoadCallback
    private lateinit var rewardedAdLoadCallback: RewardedAdLoadCallback
    private lateinit var fullScreenContentCallback: FullScreenContentCallback
    private lateinit var onUserEarnedRewardListener: OnUserEarnedRewardListener

    /**
     * Counts every call to showInterstitialWithCounter for the life of this object and is never
     * reset.
     */
    private var interstitialCounter = 0

    override fun initBanner(view: View?) {
        // The activity lookup is used both when view is null and when view has no child with this
        // id.
        val adView = view?.findViewById<AdView>(R.id.ad_view)
            ?: activity.findViewById<AdView>(R.id.ad_view)
        adView.visibility = View.VISIBLE

        adView.loadAd(AdRequest.Builder().build())
    }

    override fun initNative(view: View?) {
        val adView = view?.findViewById<NativeAdView>(R.id.native_ad_view)
            ?: activity.findViewById<NativeAdView>(R.id.native_ad_view)

        val builder = AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
            .forNativeAd { native ->
                adView.visibility = View.VISIBLE
                populateNativeAdView(native, adView)
                Logger.d("Native onAdLoaded")
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Logger.d("Native onAdFailedToLoad ${adError.code}:${adError.message}")
                }
            }).withNativeAdOptions(
            NativeAdOptions.Builder().build()
        )

        val nativeAdLoader = builder.build()

        nativeAdLoader.loadAd(AdRequest.Builder().build())
    }

    override fun initInterstitial() {
        // An interstitial can be shown only once, so the field is cleared and a replacement load
        // starts as soon as it shows.
        fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Logger.d("Ad was showed.")
                interstitialAd = null

                loadInterstitial()
            }
        }

        interstitialAdLoadCallback = object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                Logger.d("Ad was loaded.")
                interstitialAd = ad
                // Attaching the callback here makes every loaded ad report its show event back to
                // this object.
                interstitialAd?.fullScreenContentCallback = fullScreenContentCallback
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Logger.e( adError.message)
                // No retry is made, so nothing shows until something calls loadInterstitial again
                // and it succeeds.
                interstitialAd = null
            }
        }
    }

    override fun loadInterstitial() {
        val adRequest = AdRequest.Builder().build()

        // Uses the callback built in initInterstitial, which must have run first.
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial_id), adRequest, interstitialAdLoadCallback)
    }

    override fun showInterstitial() {
        interstitialAd?.show(activity)
    }

    override fun showInterstitialWithCounter(count: Int, withFirst: Boolean) {
        Logger.d("Interstitial ad counter ${interstitialCounter}")

        // Worked example with count 3 and withFirst true: calls 1, 3, 6 and 9 show an ad. Call 1
        // is the first, and calls 3, 6 and 9 leave the counter at a multiple of 3.
        val isFirst = interstitialCounter == 0 && withFirst
        // The increment comes before the modulo, so the counter value being tested is the number
        // of calls made so far, this one included.
        interstitialCounter += 1
        val isAfterCounter = interstitialCounter % count == 0

        if (isFirst || isAfterCounter) interstitialAd?.show(activity)
    }

    override fun initRewarded(onSuccess: () -> Unit) {
        rewardedAdLoadCallback = object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(e: LoadAdError) {
                Logger.e("ADS: onRewardedAdFailedToLoad (${e.message})")
                rewardedAd = null
            }

            override fun onAdLoaded(ad: RewardedAd) {
                Logger.d("ADS: onRewardedAdLoaded")
                rewardedAd = ad
                // A shown ad is spent whether or not the reward is earned, so it is cleared and a
                // replacement load is started once it shows.
                rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        rewardedAd = null
                        loadRewarded()
                    }
                }
            }
        }

        // onSuccess runs once for each reward earned and stays the same for every later rewarded
        // ad, until initRewarded is called again.
        onUserEarnedRewardListener = OnUserEarnedRewardListener {
            Logger.d("ADS: Ad was rewarded.")
            onSuccess()
        }
    }

    override fun loadRewarded() {
        val adRequest = AdRequest.Builder().build()

        // Needs initRewarded to have set rewardedAdLoadCallback first.
        RewardedAd.load(activity, activity.getString(R.string.admob_rewarded_id), adRequest, rewardedAdLoadCallback)
    }

    override fun showRewarded() {
        rewardedAd?.show(activity, onUserEarnedRewardListener)
    }

    companion object {
        fun init(context: Context) {
            // Starts the SDK once for the app. The listener only logs when start-up completes.
            MobileAds.initialize(context) {
                Logger.d("Admob ads initialized")
            }
        }
    }

    /**
     * Registers each asset view by its id first and then fills it. Missing optional assets are
     * hidden, and setNativeAd is called last.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        // Set the media view.
        adView?.mediaView = adView?.findViewById(R.id.ad_media)

        // Set other ad assets.
        adView?.headlineView = adView?.findViewById(R.id.ad_headline)
        adView?.bodyView = adView?.findViewById(R.id.ad_body)
        adView?.callToActionView = adView?.findViewById(R.id.ad_call_to_action)
        adView?.iconView = adView?.findViewById(R.id.ad_app_icon)
        adView?.starRatingView = adView?.findViewById(R.id.ad_stars)
        adView?.advertiserView = adView?.findViewById(R.id.ad_advertiser)

        (adView?.headlineView as? TextView)?.text = nativeAd.headline

        // The remaining assets are optional, so each one is hidden when the ad lacks it.
        val mediaView = adView?.mediaView
        if (mediaView != null) {
            // GONE gives up the media area's space when the ad has no media.
            mediaView.visibility = if (nativeAd.mediaContent != null) View.VISIBLE else View.GONE
        }
        nativeAd.mediaContent?.let { mediaContent ->
            adView?.mediaView?.mediaContent = mediaContent
        }

        if (nativeAd.body == null) {
            // INVISIBLE keeps the layout's space for the body, unlike the icon below, which is set
            // to GONE.
            adView?.bodyView?.visibility = View.INVISIBLE
        } else {
            adView?.bodyView?.visibility = View.VISIBLE
            (adView?.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView?.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView?.callToActionView?.visibility = View.VISIBLE
            (adView?.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            // The icon view collapses to GONE, so the surrounding layout closes the gap.
            adView?.iconView?.visibility = View.GONE
        } else {
            (adView?.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
            adView?.iconView?.visibility = View.VISIBLE
        }

        if (nativeAd.starRating == null) {
            adView?.starRatingView?.visibility = View.INVISIBLE
        } else {
            (adView?.starRatingView as? RatingBar)?.rating = nativeAd.starRating!!.toFloat()
            adView?.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView?.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView?.advertiserView as? TextView)?.text = nativeAd.advertiser
            adView?.advertiserView?.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView?.setNativeAd(nativeAd)
    }
}
