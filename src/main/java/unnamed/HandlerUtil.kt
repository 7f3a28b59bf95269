/*
 * Both methods create a main-looper Handler per call; postDelayed always queues, while
 * runOnUiThread may run the task inline.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread.
 */
object HandlerUtil {
    fun postDelayed(task: Runnable, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed(task, delayMillis)
    }

    fun runOnUiThread(task: Runnable) {
        // On the main thread the task runs at once, synchronously; from any other thread it is
        // queued behind pending main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            Handler(Looper.getMainLooper()).post(task)
        }
    }
}
