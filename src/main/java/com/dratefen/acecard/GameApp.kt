/*
 * Application subclass that initializes the AppsFlyer SDK with a developer key read from string
 * resources. The conversion listener's callbacks have empty bodies, so attribution results and
 * failures reach the app but nothing is done with them.
 */
package com.dratefen.acecard

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

class GameApp : Application() {
    override fun onCreate() {
        super.onCreate()

        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onInstallConversionDataLoaded(p0: MutableMap<String, String>?) {
            }

            override fun onInstallConversionFailure(p0: String?) {
            }

            override fun onAppOpenAttribution(p0: MutableMap<String, String>?) {
            }

            override fun onAttributionFailure(p0: String?) {
            }
        }

        // Running this in Application.onCreate sets up the SDK before any activity, including
        // GameActivity, is created.
        AppsFlyerLib.getInstance().init(
            getString(R.string.AF_DEV_KEY),
            conversionDataListener,
            applicationContext
        )
    }
}
