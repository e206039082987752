/*
 * Tests the launch path through Robolectric shadows instead of real time. StartActivity must set
 * exactly one daily RTC_WAKEUP alarm aimed at AlarmReceiver, start GameActivity and finish. Firing
 * that alarm must post a notification whose tap intent reopens StartActivity. Shadows of
 * AlarmManager, NotificationManager and PendingIntent expose the scheduled alarm, the posted
 * notification and the wrapped intents.
 */
package com.dratefen.acecard

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launcherStartsTheDailyAlarmAndOpensTheGame() {
        val start = Robolectric.buildActivity(StartActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertEquals(1, alarms.size)
        val alarm = alarms[0]
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        // The trigger time, read in the default zone, must fall in the 19:00 hour.
        assertEquals(19, Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }[Calendar.HOUR_OF_DAY])
        // savedIntent is the Intent wrapped by the PendingIntent, so its component names the
        // receiver that the alarm reaches.
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation!!).savedIntent.component!!.className)
        assertEquals(GameActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        assertTrue(start.isFinishing)
    }

    @Test
    fun pastTheSevenPmHourTheFirstAlarmIsTomorrow() {
        val zone = TimeZone.getDefault()
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY]
        // A zone between -12 and +11 hours in which it is now the 21:00 hour.
        TimeZone.setDefault(SimpleTimeZone(((21 - utcHour + 36) % 24 - 12) * 3_600_000, "21h"))
        try {
            Robolectric.buildActivity(StartActivity::class.java).setup()
            val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms[0]
            // The 19:00 hour has already passed in that zone, so the first trigger must still lie
            // after the current time.
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        } finally {
            // Restores the default zone so that later tests run in the usual one.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun alarmPostsARandomPushThatOpensStartActivity() {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms[0].operation!!.send()
        // send() only queues the broadcast; idling the main looper delivers it to AlarmReceiver
        // before the notification is read.
        shadowOf(Looper.getMainLooper()).idle()

        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(123)
        assertEquals("HaunterId", notification.channelId)
        assertEquals("Занос дня. А тебе слабо?", notification.extras.getString("android.title"))
        val text = notification.extras.getString("android.text")!!
        // The text is passed as the failure message; DOT_MATCHES_ALL lets the tail span line
        // breaks, and the player number must lie from 101 to 107.
        assertTrue(text, text.matches(Regex("Игрок Player10[1-7] сегодня сорвал куш .*", RegexOption.DOT_MATCHES_ALL)))
        assertEquals(StartActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
