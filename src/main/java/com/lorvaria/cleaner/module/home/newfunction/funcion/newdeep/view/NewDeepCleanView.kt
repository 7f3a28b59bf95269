package com.lorvaria.cleaner.module.home.newfunction.funcion.newdeep.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A cover that shows a tip while a boost runs.
 */
class NewDeepCleanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var tipView: TextView? = null
    private var host: Activity? = null

    /**
     * Readies the view for [host]: hiding runs on its UI thread, and it is let go when [owner] is
     * destroyed.
     */
    fun bind(context: Context, owner: LifecycleOwner, host: Activity) {
        this.host = host
        if (tipView == null) {
            setBackgroundColor(0xCC000000.toInt())
            isClickable = true
            tipView = TextView(context).apply { setTextColor(Color.WHITE) }
            addView(tipView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                this.host = null
            }
        })
    }

    fun show(tip: String) {
        tipView?.text = tip
        visibility = VISIBLE
    }

    fun hide() {
        host?.runOnUiThread { visibility = GONE }
    }
}
