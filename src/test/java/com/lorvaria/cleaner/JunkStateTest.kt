/*
 * Checks the home screen's junk card in its end states. With junk in the app's cache and in
 * another package's external cache, the card must reach 垃圾待清理 with the total size and the finger
 * guide pending. With nothing placed, it must reach 重新扫描. Calling refreshData on the fragment's
 * HomePageViewModel must put the card back into scanning, showing 0.
 */
package com.lorvaria.cleaner

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.lorvaria.cleaner.AppUnderTest.Companion.app
import com.lorvaria.cleaner.AppUnderTest.Companion.placeJunk
import com.lorvaria.home.R
import com.lorvaria.home.viewmodel.HomePageViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JunkStateTest {
    /**
     * This is another package's external cache, so the scan is expected to count files outside the
     * app's own storage.
     */
    private val otherCache = File(Environment.getExternalStorageDirectory(), "Android/data/com.example.other/cache")

    /** External storage outlives a test. */
    @After
    fun removeExternalJunk() {
        // The whole package folder, the parent of cache, is deleted so that the next test starts
        // with no external junk.
        otherCache.parentFile!!.deleteRecursively()
    }

    /** Junk in the app's cache and another app's external cache: waiting, with its size and finger guide. */
    @Test
    fun junkFoundWaitsForCleaning() {
        placeJunk(1024, 2048)
        File(otherCache.apply { mkdirs() }, "old.log").writeBytes(ByteArray(1024))
        val home = AppUnderTest()
        home.waitUntil { home.text(R.id.tv_cleaning_app) == "垃圾待清理" }
        // 4.0 KB is 4096 bytes, the 1024 and 2048 placed plus the 1024-byte old.log.
        assertEquals("4.0", home.text(R.id.tv_clean_title))
        assertEquals("KB", home.text(R.id.tv_clean_title_tip))
        assertEquals(View.VISIBLE, home.view<View>(R.id.lottie_view_clean).visibility)
        // The default is true, so this passes only if the key was written as false, meaning the
        // finger guide has not been shown yet.
        assertFalse(app.getSharedPreferences("prefs", 0).getBoolean("KEY_HAS_SHOWN_HOME_FINGER_ANIMATION", true))

        home.view<NestedScrollView>(R.id.scrollView).scrollTo(0, 100)
        val title = home.view<LinearLayout>(R.id.llTitle).background as ColorDrawable
        // After a 100 px scroll the title background must have alpha 100 over the colour 0xff7e40.
        assertEquals(Color.argb(100, 0xff, 0x7e, 0x40), title.color)

        // ViewModelProvider with the fragment as owner returns the instance already stored for it,
        // if any, so refreshData acts on the model the screen observes.
        ViewModelProvider(home.fragment).get(HomePageViewModel::class.java).refreshData()
        assertEquals("垃圾缓存扫描中…", home.text(R.id.tv_cleaning_app))
        assertEquals("0", home.text(R.id.tv_clean_title))
    }

    /** No junk: the finished state offers a new scan. */
    @Test
    fun noJunkShowsFinished() {
        val home = AppUnderTest()
        home.waitUntil { home.text(R.id.tv_clean_text) == "重新扫描" }
        assertEquals(View.VISIBLE, home.view<View>(R.id.tv_cleawn_complete).visibility)
        assertEquals(View.GONE, home.view<View>(R.id.tv_clean_title).visibility)
    }
}
