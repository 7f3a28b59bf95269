/*
 * Keeps the running Application in a static field so code outside any activity can reach it, and
 * initializes ARouter at startup; getInstance throws until onCreate has run, because the field is
 * lateinit.
 */
package com.lorvaria.base

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

class CommonApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        ARouter.init(this)
    }

    fun getAppContext(): Context = applicationContext

    companion object {
        private lateinit var instance: CommonApp

        @JvmStatic
        fun getInstance(): CommonApp = instance
    }
}
