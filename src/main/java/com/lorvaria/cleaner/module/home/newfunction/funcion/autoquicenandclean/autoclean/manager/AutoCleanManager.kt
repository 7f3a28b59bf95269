/*
 * Schedules a one-shot wake-up alarm whose broadcast is limited to this app's package.
 */
package com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean.autoclean.manager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.lorvaria.base.CommonApp

object AutoCleanManager {
    /**
     * Sets an alarm that broadcasts [action] to this app at the clock time [millis].
     */
    fun scheduleAlarm(action: String, millis: Long) {
        val context = CommonApp.getInstance()
        // With request code 0 and FLAG_UPDATE_CURRENT, calls with the same action share one
        // PendingIntent, so a later call replaces the pending alarm instead of adding a second.
        val operation = PendingIntent.getBroadcast(
            context, 0, Intent(action).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, millis, operation)
    }
}
