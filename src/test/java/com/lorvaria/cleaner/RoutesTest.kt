/*
 * Clicks the home screen's feature grid, its tool list and its header controls, and checks where
 * each click goes. RouteProbe.expect is given the route path before a click. RouteProbe.arrivals
 * is read afterwards: it holds one bundle of extras when the route arrived and none when it was
 * kept from the router. Clicks that leave the router show up through nextStarted, the permission
 * request or the Stats log instead.
 */
package com.lorvaria.cleaner

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.lorvaria.cleaner.AppUnderTest.Companion.app
import com.lorvaria.cleaner.AppUnderTest.Companion.nextStarted
import com.lorvaria.home.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    /**
     * single() fails unless exactly one arrival was recorded, so this checks the count and the
     * extras together: title 网络优化, with showScreenAd and showTitle both true.
     */
    private fun assertSpeedTestExtras() {
        val extras = RouteProbe.arrivals.single()
        assertEquals("网络优化", extras.getString("title"))
        assertTrue(extras.getBoolean("showScreenAd") && extras.getBoolean("showTitle"))
    }

    /** Grid cells: speed test with extras, boost storing its source, the VIP path kept from the router. */
    @Test
    fun featureCellsRoute() {
        val home = AppUnderTest()
        // childCount counts laid-out children, so all six cells must be on screen.
        assertEquals(6, home.view<RecyclerView>(R.id.rv_feature).childCount)
        RouteProbe.expect("/network/NetSpeedActivity")
        home.clickItem(R.id.rv_feature, "网络测速")
        assertSpeedTestExtras()

        RouteProbe.expect("/boost/CPUCoolerActivity")
        home.clickItem(R.id.rv_feature, "CPU降温")
        assertEquals(1, RouteProbe.arrivals.size)
        // The default is null, so this fails if the click never wrote cooldown_from_page.
        assertEquals("首页入口", app.getSharedPreferences("prefs", 0).getString("cooldown_from_page", null))

        RouteProbe.expect("/boost/VipDialogPage")
        home.clickItem(R.id.rv_feature, "深度加速")
        // MembershipBackend answers not VIP unless a test says otherwise, so the VIP path must not
        // arrive and must start an ACTION_VIEW intent instead.
        assertTrue(RouteProbe.arrivals.isEmpty())
        assertEquals(Intent.ACTION_VIEW, nextStarted()!!.action)
    }

    /** Tool rows: the first three by jumpUri, speed test with extras, quick clean asks; each row inset cpt_6dp. */
    @Test
    fun toolRowsRoute() {
        val home = AppUnderTest()
        val list = home.view<RecyclerView>(R.id.rv_bottom_feature)
        // At Robolectric's default mdpi density 1 dp is 1 px, so a cpt_6dp inset reads as 6.
        assertEquals(6, list.layoutManager!!.getRightDecorationWidth(list.getChildAt(0)))
        RouteProbe.expect("/notify/NotifyCleanActivity")
        home.clickItem(R.id.rv_bottom_feature, "通知栏清理")
        assertEquals(1, RouteProbe.arrivals.size)

        RouteProbe.expect("/network/NetSpeedActivity")
        home.clickItem(R.id.rv_bottom_feature, "网络测速")
        assertSpeedTestExtras()

        home.clickItem(R.id.rv_bottom_feature, "快捷清理")
        // Quick clean goes through no route, so its only check is that it left a permission
        // request on the activity.
        assertNotNull(shadowOf(home.activity).lastRequestedPermission)
    }

    /** Settings logs the action and routes; the permission entry routes. */
    @Test
    fun settingsAndPermissionEntryRoute() {
        val home = AppUnderTest()
        RouteProbe.expect("/main/SettingActivity")
        home.click(R.id.img_me)
        assertEquals(1, RouteProbe.arrivals.size)
        // PageStatsTracker.trackAction logs under tag Stats as "action: <name>", which is how the
        // settings click is seen.
        assertTrue(ShadowLog.getLogsForTag("Stats").any { it.msg == "action: 点击设置" })

        RouteProbe.expect("/permission/RequestOpenPermission")
        home.click(R.id.lottie_view_permission_warn)
        assertEquals(1, RouteProbe.arrivals.size)
    }
}
