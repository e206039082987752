/*
 * Turns each delivered alarm broadcast into a random push notification through showRandomPush.
 */
package com.dratefen.acecard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dratefen.acecard.push.showRandomPush

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        showRandomPush(context)
    }
}
