/*
 * Serves as the launch entry point: it schedules the recurring push alarm, opens GameActivity,
 * then finishes so no screen of its own remains.
 */
package com.dratefen.acecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dratefen.acecard.push.schedulePushNotification

class StartActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        schedulePushNotification(this)
        startActivity(Intent(this, GameActivity::class.java))
        finish()
    }
}
