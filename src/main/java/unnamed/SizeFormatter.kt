package unnamed

import java.util.Locale

object SizeFormatter {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * A byte count as number and unit, 1024-based: 1536 gives ("1.5", "KB"), 100 gives ("100", "B").
     */
    fun formatSize(size: Long): Pair<String, String> {
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        val number = if (unit == 0) size.toString() else String.format(Locale.US, "%.1f", value)
        return Pair(number, UNITS[unit])
    }
}
