/*
 * Holds one instance, created when the class loads. getConfig returns a new Config on each call,
 * and Config reads the VIP path string resource on each request.
 */
package unnamed

import com.lorvaria.base.CommonApp
import com.lorvaria.cleaner.R

/**
 * The environment's settings, read from resources.
 */
class AppEnvironment private constructor() {

    fun getConfig(): Config = Config()

    class Config {
        fun getVipPath(): String = CommonApp.getInstance().getString(R.string.vip_path)
    }

    companion object {
        private val INSTANCE = AppEnvironment()

        @JvmStatic
        fun getInstance(): AppEnvironment = INSTANCE
    }
}
