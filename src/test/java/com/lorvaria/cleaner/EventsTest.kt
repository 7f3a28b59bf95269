/*
 * Checks two home-screen actions. Clicking tv_more must post true on the gotoHomeToolFragment
 * LiveEventBus channel. The 悬浮球 row must launch the live-wallpaper chooser, and the wallpaper
 * guide counts as done only if a chooser result arrives while getWallpaperInfo returns non-null.
 * LiveWallpaper.info links the shadow and the test, and the test sets it between the two chooser
 * results.
 */
package com.lorvaria.cleaner

import android.app.Activity
import android.app.WallpaperInfo
import android.app.WallpaperManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvaria.cleaner.AppUnderTest.Companion.idle
import com.lorvaria.home.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import unnamed.AppConfig

/**
 * The device's wallpaper service. Robolectric 4.18.1's own shadow names a class that SDK 35 lacks, so
 * WallpaperManager can't load with it.
 */
@Implements(WallpaperManager::class)
class LiveWallpaper {
    /**
     * With this shadow active, every WallpaperManager answers getWallpaperInfo with whatever the
     * test stored in info, so null reads as no live wallpaper.
     */
    @Implementation
    protected fun getWallpaperInfo(): WallpaperInfo? = info

    companion object {
        var info: WallpaperInfo? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LiveWallpaper::class])
class EventsTest {

    /** 更多 posts gotoHomeToolFragment. */
    @Test
    fun morePostsGotoHomeTool() {
        val home = AppUnderTest()
        var posted: Boolean? = null
        // posted stays null if no event arrives, so the assertion can tell a missing post from a
        // false one.
        LiveEventBus.get("gotoHomeToolFragment", Boolean::class.java).observeForever { posted = it }
        home.click(R.id.tv_more)
        assertEquals(true, posted)
    }

    /** 悬浮球 opens the chooser until a live wallpaper is set; only then is the guide done. */
    @Test
    fun wallpaperGuideDoneOnlyWhenLiveWallpaperSet() {
        val home = AppUnderTest()
        val screen = shadowOf(home.activity)
        home.clickItem(R.id.rv_bottom_feature, "悬浮球")
        val chooser = screen.nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.intent.action)
        assertEquals(10000, chooser.requestCode)
        // This result comes while info is still null, so no live wallpaper is reported and the
        // guide must stay undone.
        screen.callOnActivityResult(10000, Activity.RESULT_OK, null)
        assertFalse(AppConfig.isWallpaperGuideDone())

        home.clickItem(R.id.rv_bottom_feature, "悬浮球")
        // allocateInstance builds a WallpaperInfo without running any constructor, and the shadow
        // only needs it to be non-null.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        LiveWallpaper.info = unsafe.allocateInstance(WallpaperInfo::class.java) as WallpaperInfo
        // This reuses the request code of the second launch, so the result reaches the same
        // handler, now with a live wallpaper reported.
        screen.callOnActivityResult(screen.nextStartedActivityForResult.requestCode, Activity.RESULT_OK, null)
        idle()
        assertTrue(AppConfig.isWallpaperGuideDone())
    }
}
