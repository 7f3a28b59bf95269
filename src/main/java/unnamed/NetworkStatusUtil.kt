package unnamed

import android.content.Context
import android.net.ConnectivityManager

object NetworkStatusUtil {
    /**
     * 0 with no connected network, 1 on Wi-Fi, 2 on mobile data, 3 on any other.
     */
    fun getNetworkType(context: Context?): Int {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return 0
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return 0
        }
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> 1
            ConnectivityManager.TYPE_MOBILE -> 2
            else -> 3
        }
    }
}
