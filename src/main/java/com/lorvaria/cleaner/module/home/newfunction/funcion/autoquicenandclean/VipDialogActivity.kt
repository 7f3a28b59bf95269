/*
 * Builds a one-screen offer in code. The offer arrives from start as a Serializable extra and
 * fills a text view; the button opens the VIP page in the browser.
 */
package com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorvaria.cleaner.data.CommodityBean
import unnamed.AppEnvironment
import unnamed.AppSettings
import unnamed.WebPageOpener

/**
 * Shows a membership offer; its button opens the VIP web page.
 */
class VipDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is absent when start got a null bean; the cast to a nullable type then gives
        // null, and the offer text stays empty.
        val bean = intent.getSerializableExtra(EXTRA_COMMODITY) as CommodityBean?
        val offer = TextView(this).apply {
            textSize = 20f
            text = if (bean != null) "${bean.name} ${bean.price}" else ""
        }
        val buy = Button(this).apply {
            text = "立即开通"
            setOnClickListener {
                // The URL is the host and path strings joined with no separator added, so any
                // slash must come from the resources; the last argument true adds
                // FLAG_ACTIVITY_NEW_TASK, which WebPageOpener needs because it starts from the
                // application context.
                WebPageOpener.openWebPage(AppSettings.getWebHost() + AppEnvironment.getInstance().getConfig().getVipPath(), "", true, false, false, true)
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(offer)
            addView(buy)
        })
    }

    companion object {
        private const val EXTRA_COMMODITY = "commodity"

        /**
         * With a null context nothing is started.
         */
        fun start(context: Context?, bean: CommodityBean?) {
            context?.startActivity(Intent(context, VipDialogActivity::class.java).putExtra(EXTRA_COMMODITY, bean))
        }
    }
}
