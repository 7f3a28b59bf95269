/*
 * Stand-in for the ad SDK, which is not part of this app: it shows no ads, so no splash ad is ever
 * showing.
 */
package unnamed

class AdManager private constructor() {

    fun isSplashAdShowing(): Boolean = false

    companion object {
        private val INSTANCE = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = INSTANCE
    }
}
