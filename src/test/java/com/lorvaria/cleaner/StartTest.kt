/*
 * Starts the home screen and checks what it shows at launch, how the permission banner follows
 * granted permissions, and what pausing, stopping and resuming record. Storage usage comes from
 * StatFs on the data directory, which is registered before the screen starts. A native-graphics
 * run at a fixed 400 by 1400 dp size then draws the decor view to target/home-screen.png. The
 * Stats log and AppConfig's last-use time are the outputs checked for lifecycle calls.
 */
package com.lorvaria.cleaner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import com.lorvaria.base.CommonApp
import com.lorvaria.cleaner.AppUnderTest.Companion.app
import com.lorvaria.home.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStatFs
import unnamed.AppConfig
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** The start: the home screen's views, the storage figure, and a picture of the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w400dp-h1400dp")
    fun launcherShowsHomeScreen() {
        // The data directory gets 100 blocks with 30 free and 30 available, so used space is (100
        // - 30) / 100 = 70%, matching the bar and the 存储已用70% label.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 30, 30)
        val home = AppUnderTest()
        // The application object the test sees must be the same one CommonApp returns as its
        // instance.
        assertTrue(CommonApp.getInstance() === app)
        assertEquals(70, home.view<ProgressBar>(R.id.process_bar).progress)
        assertEquals("存储已用70%", home.text(R.id.tv_progress_desc))
        // This is the non-VIP label; VipTest expects 会员专属权益 once the user is VIP.
        assertEquals("限时免费使用", home.text(R.id.tv_vip_funcation_desc))
        // Waits until the grid is shown with a height, so the picture holds the laid-out grid.
        home.waitUntil { home.view<View>(R.id.rv_feature).let { it.isShown && it.height > 0 } }

        val decor = home.activity.window.decorView
        // Sizes the bitmap from the laid-out decor view; a width or height of 0 would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory, and outputStream fails if target does not
        // exist there, because nothing here creates it.
        File("target/home-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(File("target/home-screen.png").length() > 0)
    }

    /** The permission banner shows while a storage permission is missing and hides on resume once both are granted. */
    @Test
    fun permissionBannerFollowsPermissions() {
        val home = AppUnderTest()
        // Neither storage permission is granted at start, so the banner shows.
        assertEquals(View.VISIBLE, home.view<View>(R.id.cl_permission).visibility)
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        // The banner is checked on resume, so the grant is followed by a pause and a resume.
        home.controller.pause().resume()
        assertEquals(View.GONE, home.view<View>(R.id.cl_permission).visibility)
    }

    /** Leaving records the last use; resuming logs the page stats. */
    @Test
    fun leavingRecordsLastUseAndResumeLogsStats() {
        val home = AppUnderTest()
        assertTrue(ShadowLog.getLogsForTag("Stats").any { it.msg == "page show: 清理" })
        home.controller.pause().stop()
        // Within 5 s of now means the last-use time was written while pausing or stopping.
        assertTrue(System.currentTimeMillis() - AppConfig.getLastUseTime() < 5000)
    }
}
