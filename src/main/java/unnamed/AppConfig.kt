/*
 * Reads and writes app-wide values in the private "app_config" preferences file; each getter
 * supplies its own default when the key is absent. Writes use apply, so they reach disk
 * asynchronously, but a read right after already sees the new value.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.lorvaria.base.CommonApp

/**
 * App-wide values, kept in preferences.
 */
object AppConfig {
    /**
     * Looked up on every access instead of cached; the lookup needs CommonApp.onCreate to have run
     * first.
     */
    private val prefs: SharedPreferences
        get() = CommonApp.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE)

    fun getPermissionRequestCount(): Int = prefs.getInt("permission_request_count", 0)

    fun setPermissionRequestCount(count: Int) {
        prefs.edit().putInt("permission_request_count", count).apply()
    }

    fun isWallpaperGuideDone(): Boolean = prefs.getBoolean("wallpaper_guide_done", false)

    fun setWallpaperGuideDone(done: Boolean) {
        prefs.edit().putBoolean("wallpaper_guide_done", done).apply()
    }

    /**
     * Tracking counts as enabled until false is stored under this key.
     */
    fun isTrackEnabled(): Boolean = prefs.getBoolean("track_enabled", true)

    fun setPaySource(source: String) {
        prefs.edit().putString("pay_source", source).apply()
    }

    /**
     * Times are epoch milliseconds as the caller passes them, and 0 means none recorded yet.
     */
    fun getLastUseTime(): Long = prefs.getLong("last_use_time", 0L)

    fun setLastUseTime(time: Long) {
        prefs.edit().putLong("last_use_time", time).apply()
    }

    fun getAutoBoostTime(): Long = prefs.getLong("auto_boost_time", 0L)

    fun setAutoBoostTime(time: Long) {
        prefs.edit().putLong("auto_boost_time", time).apply()
    }

    fun getAutoCleanTime(): Long = prefs.getLong("auto_clean_time", 0L)

    fun setAutoCleanTime(time: Long) {
        prefs.edit().putLong("auto_clean_time", time).apply()
    }
}
