/*
 * Deletes on a worker thread because CleanEngine.clean walks and deletes files synchronously, then
 * shows the formatted freed size on the UI thread.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.starbaba.base_clean.core.CleanEngine

/**
 * The clean page: deletes the junk that CleanEngine finds and shows the size freed.
 */
class CleanPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 22f
            text = "正在清理…"
        }
        setContentView(result)
        Thread {
            // Only files that are actually deleted count: deleting 1000 and 2048 bytes gives 3048,
            // and 3048 / 1024 ≈ 2.98 shows as 3.0KB.
            val freed = SizeFormatter.formatSize(CleanEngine.clean(applicationContext))
            runOnUiThread { result.text = "已清理${freed.first}${freed.second}" }
        }.start()
    }
}
