/*
 * Posts a typed value to the LiveEventBus channel named by key.
 */
package unnamed

import com.jeremyliao.liveeventbus.LiveEventBus

object EventBusHelper {
    fun <T> post(key: String, type: Class<T>, value: T) {
        LiveEventBus.get(key, type).post(value)
    }
}
