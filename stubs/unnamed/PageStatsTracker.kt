/*
 * Stand-in for the stats server's page statistics: each event is written to the log (tag Stats).
 */
package unnamed

import android.util.Log

object PageStatsTracker {
    fun trackPageShow(page: String) {
        Log.i("Stats", "page show: $page")
    }

    fun trackTabShow(tab: String) {
        Log.i("Stats", "tab show: $tab")
    }

    fun trackPageClick(page: String, item: String, extra: String) {
        Log.i("Stats", "page click $page: $item")
    }

    fun trackAction(action: String) {
        Log.i("Stats", "action: $action")
    }
}
