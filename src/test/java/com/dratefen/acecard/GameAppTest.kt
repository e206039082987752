/*
 * Checks that, once the application is created, the AppsFlyer key property holds the AF_DEV_KEY
 * string resource.
 */
package com.dratefen.acecard

import com.appsflyer.AppsFlyerProperties
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GameAppTest {
    @Test
    fun appsFlyerIsInitialisedWithTheKeyFromResources() {
        // The cast throws, failing the test, unless the application under test is a GameApp.
        val app = RuntimeEnvironment.getApplication() as GameApp
        assertEquals(
            app.getString(R.string.AF_DEV_KEY),
            AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY)
        )
    }
}
