package com.lorvaria.cleaner.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.lorvaria.cleaner.module.home.newfunction.funcion.newdeep.view.NewDeepCleanView

object NativeBoostUtil {
    /**
     * Shows [tip] on [view] while the background processes of the other installed apps are
     * killed, then hides it.
     */
    fun startBoost(activity: Activity, tip: String, view: NewDeepCleanView) {
        view.show(tip)
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packages = activity.packageManager.getInstalledApplications(0)
            .map { it.packageName }
            .filter { it != activity.packageName }
        Thread {
            packages.forEach { manager.killBackgroundProcesses(it) }
            view.hide()
        }.start()
    }
}
