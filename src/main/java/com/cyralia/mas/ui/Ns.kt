/*
 * Turns each incoming Firebase push into a high-priority notification that opens Lact when tapped,
 * and stores an encrypted copy of each new messaging token in preferences. onMessageReceived picks
 * the text, preferring the data payload's "message" entry over the notification body. It then
 * hands the text to showNotification, which creates the channel and posts the notification under a
 * fixed id.
 */
package com.cyralia.mas.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyralia.mas.R
import com.cyralia.mas.ui.login.Lact

import unnamed.AppUtils
import unnamed.CryptoUtils
import unnamed.SessionManager

class Ns : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A missing "message" key yields null, so !! throws, and the catch turns that into an
        // empty string.
        val msg = try {
            remoteMessage.data["message"]!!
        } catch (e: Exception) {
            AppUtils.logMessage("notification exception : ")
            ""
        }
        AppUtils.logMessage("onMessageReceived msg : " + msg)
        var msg0 = msg
        // isBlank also treats whitespace-only text as missing. If the notification body is null
        // too, !! throws and the catch logs it, so msg0 stays blank and is still shown.
        if (msg.isBlank()) {
            // Fall back to the body of the notification payload
            try {
                msg0 = remoteMessage.notification?.body!!
            } catch (e: Exception) {
                AppUtils.logMessage("notification exception0 : " + msg)
            }
        }
        AppUtils.logMessage("onMessageReceived msg0 : " + msg0)
        showNotification(msg0)
    }

    fun showNotification(message: String) {
        // The package name serves as the channel id, so every push shares one channel.
        val CHANNEL_ID = applicationContext.packageName
        val intent = Intent(applicationContext, Lact::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; from Android 12 it must
        // also say whether it is mutable.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val manager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.appicon)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setLights(Color.RED, 300, 300)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(message)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)
            .setDefaults(
                NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS
            )
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setAutoCancel(true)
        // Creating a channel whose id already exists leaves its importance unchanged, so later
        // changes to the importance here do not reach existing installs.
        manager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                "MAS",
                NotificationManager.IMPORTANCE_HIGH
            )
        )
        builder.setChannelId(CHANNEL_ID)
            .setGroup(applicationContext.packageName + ".mas")
            .setGroupSummary(true)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
        // The fixed id 0 makes each new push replace the one still showing.
        manager.notify(0, builder.build())
    }

    override fun onNewToken(s: String) {
        AppUtils.logMessage("onNewToken token : " + s)
        val sessionData = SessionManager.repository
        // Nothing is saved if the repository or its store is null; commit writes synchronously.
        sessionData?.prefsStore?.let { prefsInterface ->
            val nToken = CryptoUtils.encryptString(s)
            prefsInterface.editor.putString("notification_token", nToken).commit()
        }
    }
}
