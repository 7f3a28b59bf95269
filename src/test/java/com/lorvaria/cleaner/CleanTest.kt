/*
 * Drives the real home screen through AppUnderTest under Robolectric. Tests write real junk files
 * into the app cache, scans run on real threads, and waitUntil polls while draining the main
 * looper until the shown text changes. Permission answers are fed in by hand, and AppConfig's
 * request count decides whether the screen asks at all.
 */
package com.lorvaria.cleaner

import android.view.ViewGroup
import android.widget.TextView
import com.lorvaria.cleaner.AppUnderTest.Companion.app
import com.lorvaria.cleaner.AppUnderTest.Companion.nextStarted
import com.lorvaria.cleaner.AppUnderTest.Companion.placeJunk
import com.lorvaria.home.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.CleanPageActivity

@RunWith(RobolectricTestRunner::class)
class CleanTest {
    /**
     * Waits for the scan that starts with the home screen to finish and show its junk-waiting
     * text.
     */
    private fun waitForJunk(home: AppUnderTest) = home.waitUntil { home.text(R.id.tv_cleaning_app) == "垃圾待清理" }

    /** One-key clean: asks, shows the size found, opens the clean page, which deletes the junk. */
    @Test
    fun grantedCleanScansThenCleanPageDeletes() {
        val junk = placeJunk(1000)
        val home = AppUnderTest()
        waitForJunk(home)
        // Placed after the first scan finished, so only a new scan finds it: 1000 + 2048 = 3048
        // bytes, shown as 3.0 and KB.
        val more = placeJunk(2048)
        home.click(R.id.tv_clean)
        home.answerPermissions(true)
        home.waitUntil { home.text(R.id.tv_clean_title) == "3.0" && home.text(R.id.tv_clean_title_tip) == "KB" }
        // Granting after one request leaves a stored count of exactly 1.
        assertEquals(1, AppConfig.getPermissionRequestCount())

        // The clean page is built from the intent the home screen started, so it gets the same
        // extras.
        val page = Robolectric.buildActivity(CleanPageActivity::class.java, nextStarted()).setup().get()
        val result = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        home.waitUntil { result.text == "已清理3.0KB" }
        // Both files are gone because clean walks the folder again instead of using the scan's
        // list.
        assertFalse((junk + more).any { it.exists() })
    }

    /** A denied permission starts no scan. */
    @Test
    fun deniedPermissionStartsNoScan() {
        placeJunk(1000)
        val home = AppUnderTest()
        waitForJunk(home)
        placeJunk(2048)
        home.click(R.id.tv_clean)
        home.answerPermissions(false)
        // Nothing should change, so there is no condition to wait on; the test sleeps, drains the
        // main looper and expects the old 1000-byte title.
        Thread.sleep(300)
        AppUnderTest.idle()
        assertEquals("1000", home.text(R.id.tv_clean_title))
    }

    /** After three requests nothing is asked; in the finished state the clean runs in place. */
    @Test
    fun afterThreeRequestsFinishedStateCleansInPlace() {
        // A stored count of three makes the home screen stop asking.
        AppConfig.setPermissionRequestCount(3)
        val home = AppUnderTest()
        home.waitUntil { home.text(R.id.tv_clean_text) == "重新扫描" }
        // Placed after the scan finished, yet still deleted, since the in-place clean walks the
        // folders again.
        val junk = placeJunk(500)
        home.click(R.id.tv_clean)
        assertNull(shadowOf(home.activity).lastRequestedPermission)
        home.waitUntil { junk.none { it.exists() } }
        // No clean page was opened, so the deletion happened in place.
        assertNull(nextStarted())
    }

    /** tv_test1: granted permissions answer without asking; it counts and does not clean. */
    @Test
    fun testButtonCountsWithoutCleaning() {
        // Pre-granting both storage permissions lets the request answer without a system prompt,
        // which the null lastRequestedPermission confirms.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val home = AppUnderTest()
        home.click(R.id.tv_test1)
        assertNull(shadowOf(home.activity).lastRequestedPermission)
        assertEquals(1, AppConfig.getPermissionRequestCount())
        assertNull(nextStarted())
    }
}
