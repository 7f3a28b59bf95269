/*
 * Shows an empty centered text view, then starts a scan whose progress updates replace that text.
 */
package com.lorvaria.cleaner.module.home.newfunction.funcion.deepclean.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.starbaba.base_clean.core.CleanEngine
import unnamed.SizeFormatter

/**
 * Scans for junk and shows the size found.
 */
class DeepCleanScanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 22f
        }
        setContentView(result)
        // The callback runs on the scan thread, hence runOnUiThread. The null list makes
        // CleanEngine scan its default cache folders. Each file found sends one update, then one
        // last update with end true.
        CleanEngine.startScan(applicationContext, { size, end ->
            val text = SizeFormatter.formatSize(size)
            runOnUiThread { result.text = (if (end) "发现垃圾" else "深度扫描中 ") + text.first + text.second }
        }, null)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeepCleanScanActivity::class.java))
        }
    }
}
