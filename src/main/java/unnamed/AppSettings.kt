/*
 * Returns the web host string resource, read from the application on each call.
 */
package unnamed

import com.lorvaria.base.CommonApp
import com.lorvaria.cleaner.R

object AppSettings {
    fun getWebHost(): String = CommonApp.getInstance().getString(R.string.web_host)
}
