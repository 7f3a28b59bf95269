/*
 * Reports the data partition's used share as a whole percent, rounded down by long division.
 */
package unnamed

import android.os.Environment
import android.os.StatFs

object StorageInfo {
    /**
     * How full the data partition is, 0 to 100.
     */
    fun getUsedPercent(): Int {
        val stat = StatFs(Environment.getDataDirectory().path)
        val total = stat.totalBytes
        // Total 200 with 60 available gives 140 * 100 / 200 = 70; a zero total returns 0 instead
        // of dividing.
        return if (total == 0L) 0 else ((total - stat.availableBytes) * 100 / total).toInt()
    }
}
