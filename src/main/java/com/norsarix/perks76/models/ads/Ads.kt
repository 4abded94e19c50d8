/*
 * Lists the ad calls the app makes. Views default to null, and interstitial and rewarded ads are
 * split into separate init, load and show steps.
 */
package com.norsarix.perks76.models.ads

import android.view.View

interface Ads {

    fun initBanner(view: View? = null)

    fun initNative(view: View? = null)

    fun initInterstitial()
    fun loadInterstitial()
    fun showInterstitial()
    fun showInterstitialWithCounter(count: Int, withFirst: Boolean = true)

    fun initRewarded(onSuccess: () -> Unit)
    fun loadRewarded()
    fun showRewarded()

}
