/*
 * Checks the home screen's VIP tools for non-VIP and VIP users. MembershipBackend.setAnswers sets
 * the VIP flag and commodity list the app reads, and notVip resets both after each test. Started
 * activities are taken from nextStarted. contentText then builds the target activity from that
 * intent and reads its first TextView, so each screen's text is checked as well as its class.
 * Alarm times are read back from the shadow AlarmManager, keyed by their intent action, and
 * compared to the current time within 10 s.
 */
package com.lorvaria.cleaner

import android.app.ActivityManager
import android.app.AlarmManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvaria.cleaner.AppUnderTest.Companion.app
import com.lorvaria.cleaner.AppUnderTest.Companion.nextStarted
import com.lorvaria.cleaner.AppUnderTest.Companion.placeJunk
import com.lorvaria.cleaner.data.CommodityBean
import com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean.AutoFuncationResultActivity
import com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean.VipDialogActivity
import com.lorvaria.cleaner.module.home.newfunction.funcion.deepclean.activity.DeepCleanScanActivity
import com.lorvaria.home.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.MembershipBackend
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class VipTest {
    /**
     * Each non-VIP control and the offer's button must open exactly this URL with ACTION_VIEW.
     */
    private val vipPage = "http://localhost:8080/vip/index.html"

    /**
     * Runs after every test, so a VIP answer or offer from one test cannot reach the next.
     */
    @After
    fun notVip() = MembershipBackend.setAnswers(false, emptyList())

    /**
     * Fails unless the intent targets exactly the given class, then runs that activity through
     * Robolectric's setup (create, start, resume, visible) before reading its content.
     */
    private fun contentText(intent: Intent?, activity: Class<out android.app.Activity>): TextView {
        assertEquals(activity.name, intent!!.component!!.className)
        val content = Robolectric.buildActivity(activity, intent).setup().get().findViewById<ViewGroup>(android.R.id.content)
        // The text is the content's first child, or that child's first child when the first child
        // is a LinearLayout; any other layout fails the cast.
        return content.getChildAt(0).let { if (it is LinearLayout) it.getChildAt(0) else it } as TextView
    }

    /** Not VIP: each VIP control opens the VIP web page. */
    @Test
    fun nonVipControlsOpenVipPage() {
        val home = AppUnderTest()
        // Each click must start exactly one ACTION_VIEW intent, because nextStarted is read once
        // per click.
        for (id in listOf(R.id.cl_virus, R.id.iv_native_boost, R.id.iv_deep_clean, R.id.iv_auto_clean)) {
            home.click(id)
            val intent = nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(vipPage, intent.dataString)
        }
    }

    /** VIP: deep clean scans and shows the size; auto clean and boost turn their function on. */
    @Test
    fun vipToolsOpenTheirScreens() {
        MembershipBackend.setAnswers(true, emptyList())
        // 2048 bytes must show on the scan screen as 2.0KB, since 2048 / 1024 = 2.0.
        placeJunk(2048)
        val home = AppUnderTest()
        assertEquals("会员专属权益", home.text(R.id.tv_vip_funcation_desc))
        home.click(R.id.iv_deep_clean)
        val scan = contentText(nextStarted(), DeepCleanScanActivity::class.java)
        // Polls the scan screen's label, not the home screen's, until the found size appears.
        home.waitUntil { scan.text == "发现垃圾2.0KB" }

        home.click(R.id.iv_auto_clean)
        assertEquals("自动清理已开启", contentText(nextStarted(), AutoFuncationResultActivity::class.java).text)
        // A positive time shows that turning auto clean on saved a time.
        assertTrue(AppConfig.getAutoCleanTime() > 0)
        home.click(R.id.iv_native_boost)
        assertEquals("自动加速已开启", contentText(nextStarted(), AutoFuncationResultActivity::class.java).text)
        assertTrue(AppConfig.getAutoBoostTime() > 0)
    }

    /** VIP boost: the loading view shows the tip while other apps' processes are killed, then hides. */
    @Test
    fun vipBoostKillsOtherAppsBehindTip() {
        MembershipBackend.setAnswers(true, emptyList())
        // Installs a package besides the app, so the boost has another app to kill.
        val other = ApplicationInfo().apply { packageName = "com.example.other" }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = other.packageName; applicationInfo = other })
        val home = AppUnderTest()
        home.clickItem(R.id.rv_feature, "深度加速")
        val loading = home.view<ViewGroup>(R.id.loading)
        assertEquals(View.VISIBLE, loading.visibility)
        // The tip must be the loading view's first child and visible right after the click, before
        // the loading view hides.
        assertEquals("中途退出可能会损害手机", (loading.getChildAt(0) as TextView).text)
        home.waitUntil { loading.visibility == View.GONE }
        // backgroundPackage holds the package last passed to killBackgroundProcesses.
        assertEquals("com.example.other", shadowOf(app.getSystemService(ActivityManager::class.java)).backgroundPackage)
    }

    /** VIP on resume after a recent use: the boost and clean alarms are set. */
    @Test
    fun vipResumeSetsAutoAlarms() {
        MembershipBackend.setAnswers(true, emptyList())
        val home = AppUnderTest()
        // Runs a full stop and restart cycle, so both alarms must be set by the resume that
        // follows.
        home.controller.pause().stop().restart().start().resume()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // associateBy keeps one alarm per action, the last if an action repeats, and the key set
        // must be exactly the two actions.
        val byAction = alarms.associateBy { shadowOf(it.operation).savedIntent.action }
        assertEquals(setOf("ACTION_AUTO_BOOST", "ACTION_AUTO_CLEAN"), byAction.keys)
        val now = System.currentTimeMillis()
        // Right after use, clean is due at now + 1,800,000 ms (30 min) and boost at now + 900,000
        // ms (15 min).
        assertTrue(abs(byAction.getValue("ACTION_AUTO_CLEAN").triggerAtTime - (now + 1800000)) < 10000)
        assertTrue(abs(byAction.getValue("ACTION_AUTO_BOOST").triggerAtTime - (now + 900000)) < 10000)
    }

    /** VIP long after the last use: both alarms at the next clock time of the saved times. */
    @Test
    fun vipResumeLongAfterUseSetsClockAlarms() {
        MembershipBackend.setAnswers(true, emptyList())
        val now = System.currentTimeMillis()
        // Last use is 2 h ago and the boost time 1 h ago; no clean time is set here.
        AppConfig.setLastUseTime(now - 7200000)
        AppConfig.setAutoBoostTime(now - 3600000)
        AppUnderTest()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        val byAction = alarms.associateBy { shadowOf(it.operation).savedIntent.action }
        // The boost time's clock time, 1 h ago, comes round again 23 h from now.
        assertTrue(abs(byAction.getValue("ACTION_AUTO_BOOST").triggerAtTime - (now + 23 * 3600000)) < 10000)
        // 22.5 h from now is the clock time of last use plus 30 min, which passed 1.5 h ago.
        assertTrue(abs(byAction.getValue("ACTION_AUTO_CLEAN").triggerAtTime - (now + 22 * 3600000 + 1800000)) < 10000)
    }

    /** An offer opens the commodity screen, whose button opens the VIP web page. */
    @Test
    fun offerOpensCommodityScreen() {
        // Answers not VIP with one commodity, so starting the home screen alone must open the
        // offer.
        MembershipBackend.setAnswers(false, listOf(CommodityBean("年度会员", "¥68")))
        AppUnderTest()
        // The pay source is read from app_config, not from prefs.
        assertEquals("首页", app.getSharedPreferences("app_config", 0).getString("pay_source", null))
        val offer = contentText(nextStarted(), VipDialogActivity::class.java)
        // The offer text is the commodity's two fields joined by a space.
        assertEquals("年度会员 ¥68", offer.text)
        ((offer.parent as ViewGroup).getChildAt(1) as Button).performClick()
        // The button is the next child after the text in its parent, and its click opens the same
        // VIP page.
        assertEquals(vipPage, nextStarted()!!.dataString)
    }
}
