/*
 * Stand-in for the stats server's event reports: each report is written to the log (tag Stats) as
 * its name and key/value pairs.
 */
package unnamed

import android.util.Log

object EventReporter {
    fun report(event: String, vararg keyValues: String) {
        Log.i("Stats", "report $event: ${keyValues.joinToString(",")}")
    }
}
