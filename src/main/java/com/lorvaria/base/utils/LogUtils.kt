/*
 * Writes debug messages to logcat, always under one fixed tag.
 */
package com.lorvaria.base.utils

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
    }
}
