package com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean.autoclean.manager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.lorvaria.base.CommonApp

object AutoCleanManager {
    /**
     * Sets an alarm that broadcasts [action] to this app. The home screen passes either the time
     * left (a value below now, fired that long from now) or the clock time to fire at.
     */
    fun scheduleAlarm(action: String, millis: Long) {
        val context = CommonApp.getInstance()
        val now = System.currentTimeMillis()
        val triggerAt = if (millis < now) now + millis else millis
        val operation = PendingIntent.getBroadcast(
            context, 0, Intent(action).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, triggerAt, operation)
    }
}
