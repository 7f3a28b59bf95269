/*
 * Reads the hour (0 to 23) and minute of a date in the default time zone, using a fresh Calendar
 * on each call.
 */
package unnamed

import java.util.Calendar
import java.util.Date

object DateUtils {
    fun getHour(date: Date): Int = calendarOf(date)[Calendar.HOUR_OF_DAY]

    fun getMinute(date: Date): Int = calendarOf(date)[Calendar.MINUTE]

    private fun calendarOf(date: Date): Calendar = Calendar.getInstance().apply { time = date }
}
