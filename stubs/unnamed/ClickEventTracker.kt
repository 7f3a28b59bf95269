/*
 * Stand-in for the stats server's click events: each event is written to the log (tag Stats).
 */
package unnamed

import android.util.Log

object ClickEventTracker {
    fun trackEvent(category: String, action: String, name: String) {
        Log.i("Stats", "click $category/$action: $name")
    }

    fun trackBannerClick(name: String, position: String?, extra: String?) {
        Log.i("Stats", "banner click: $name")
    }

    fun trackEntrance(name: String) {
        Log.i("Stats", "entrance: $name")
    }
}
