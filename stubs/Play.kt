// The start command: runs the app under Robolectric, which plays the Android host, with Surface
// in place of the GPU. Steps come from -Dsteps, separated by spaces: "x,y" taps there on the
// 800x480 screen and plays five seconds; "alarm" fires the daily alarm and opens its notification.
package com.dratefen.acecard.stubs

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.dratefen.acecard.GameScreen
import com.dratefen.acecard.MenuScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class Play {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun play() {
        val surface = Surface.launch()
        show(surface)
        for (step in System.getProperty("steps", "").split(" ").filter { it.isNotEmpty() }) {
            println("> $step")
            if (step == "alarm") {
                alarm()
            } else {
                val (x, y) = step.split(",").map { it.toFloat() }
                surface.tap(x, y)
                surface.play(5f)
                show(surface)
            }
        }
    }

    private fun show(surface: Surface) {
        when (val screen = surface.game.screen) {
            is MenuScreen -> println("menu: HighScore: ${surface.game.highScore}, Last Score: ${surface.game.lastScore}")
            is GameScreen -> println("round: Score: ${screen.score}, Chances: ${screen.chances}/10, ball at x = ${screen.ballPosition.x}")
        }
    }

    private fun alarm() {
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.first()
        println("alarm at ${SimpleDateFormat("HH:mm").format(alarm.triggerAtTime)}, every ${alarm.interval / 3_600_000} h")
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(123)
        println("notification: ${notification.extras.getString("android.title")} / ${notification.extras.getString("android.text")}")
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        println("its tap opens ${shadowOf(app).nextStartedActivity.component!!.shortClassName}")
    }
}
