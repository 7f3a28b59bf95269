package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent

object WallpaperSettingHelper {
    /**
     * Opens the live wallpaper chooser; the result comes back to [activity] with [requestCode].
     */
    fun startWallpaperSetting(activity: Activity?, requestCode: Int) {
        activity?.startActivityForResult(Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode)
    }

    fun isLiveWallpaperSet(context: Context?): Boolean =
        context != null && WallpaperManager.getInstance(context).wallpaperInfo != null
}
