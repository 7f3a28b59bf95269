/*
 * start passes the type as an int extra, and onCreate saves the current clock time under the
 * matching AppConfig key before it builds its only view. The time is therefore already stored when
 * the confirmation text appears.
 */
package com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import unnamed.AppConfig

/**
 * Turns an auto function on (type 1 auto clean, 2 auto boost): stores its time and shows it.
 */
class AutoFuncationResultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 1, which means auto clean; any value other than 1, not only 2,
        // is treated as auto boost.
        val autoClean = intent.getIntExtra(EXTRA_TYPE, 1) == 1
        if (autoClean) {
            AppConfig.setAutoCleanTime(System.currentTimeMillis())
        } else {
            AppConfig.setAutoBoostTime(System.currentTimeMillis())
        }
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 22f
            text = if (autoClean) "自动清理已开启" else "自动加速已开启"
        })
    }

    companion object {
        private const val EXTRA_TYPE = "type"

        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, AutoFuncationResultActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
