/*
 * Posts a notification whose title and body come from PushDataHelper and whose tap opens
 * StartActivity, and sets a daily repeating alarm that wakes AlarmReceiver in the 7pm hour. On API
 * 26 and up, the notification needs the channel "HaunterId", which is created here before notify
 * is called; the builder and the channel must use the same id.
 */
package com.dratefen.acecard.push

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder
import com.dratefen.acecard.AlarmReceiver
import com.dratefen.acecard.R
import com.dratefen.acecard.StartActivity
import java.util.Calendar

fun showRandomPush(context: Context) {
    val resultIntent = Intent(context, StartActivity::class.java)

    val stackBuilder = TaskStackBuilder.create(context)
    // Adds the parents declared for StartActivity, so Back from it goes up through them.
    stackBuilder.addParentStack(StartActivity::class.java);
    stackBuilder.addNextIntent(resultIntent);

    // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses one PendingIntent and
    // refreshes its extras.
    val resultPendingIntent = stackBuilder.getPendingIntent(
        0,
        PendingIntent.FLAG_UPDATE_CURRENT
    )
    val pushData = PushDataHelper.getPushData()
    val notification = NotificationCompat.Builder(context, "HaunterId")
        .setContentTitle(pushData.title)
        .setContentText(
            pushData.body
        )
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentIntent(
            resultPendingIntent
        )
        .build()


    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    val notificationChannelId = "HaunterId"
    // The user-visible name of the channel.
    val channelName: CharSequence = "Haunter channel"
    // The user-visible description of the channel.
    val channelDescription = "This is Haunter Channel"

    // Channels exist only from API 26; creating one with an existing id just updates its name and
    // description.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val notificationChannel = NotificationChannel(
            notificationChannelId,
            channelName,
            importance
        )
        notificationChannel.description = channelDescription
        notificationManager.createNotificationChannel(notificationChannel)

    }

    // With the fixed id 123, each new push replaces the one still shown.
    notificationManager.notify(123, notification)
}

fun schedulePushNotification(context: Context) {
    val alarmManager = context.getSystemService( Context.ALARM_SERVICE ) as AlarmManager
    // AlarmReceiver gets the broadcast when the alarm fires.
    val alarmIntent = PendingIntent.getBroadcast( context, 0,
        Intent( context, AlarmReceiver::class.java ), 0 )

    val calendar: Calendar = Calendar.getInstance()
    calendar.timeInMillis = System.currentTimeMillis()
    // Past the 7pm hour, the first one is tomorrow's.
    if (calendar[Calendar.HOUR_OF_DAY] > 19) calendar.add(Calendar.DAY_OF_YEAR, 1)
    // Only the hour changes, minutes stay: at 10:05 the first alarm is today at 19:05, and at
    // 20:15 it is tomorrow at 19:15.
    calendar[Calendar.HOUR_OF_DAY] = 19

    // repeat notification every day in the 7pm hour
    alarmManager.setRepeating(
        AlarmManager.RTC_WAKEUP,
        calendar.timeInMillis,
        AlarmManager.INTERVAL_DAY,
        alarmIntent
    )
}
