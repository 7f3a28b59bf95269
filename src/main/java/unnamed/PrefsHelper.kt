/*
 * Stores values in the private "prefs" file, which is separate from AppConfig's file, so a key
 * written in one is not seen in the other.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.lorvaria.base.CommonApp

object PrefsHelper {
    /**
     * A null context falls back to the application, so callers without a context still reach the
     * same file.
     */
    private fun prefs(context: Context?): SharedPreferences =
        (context ?: CommonApp.getInstance()).getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun putString(context: Context?, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun putBoolean(context: Context?, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    fun getBoolean(context: Context?, key: String, defValue: Boolean): Boolean = prefs(context).getBoolean(key, defValue)
}
