package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lorvaria.base.CommonApp

object WebPageOpener {
    /**
     * Hands [url] to the browser. The title and page options are for the larger app's web screen;
     * a browser shows the page its own way.
     */
    fun openWebPage(url: String, title: String, showTitle: Boolean, fullScreen: Boolean, showShare: Boolean, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        CommonApp.getInstance().startActivity(intent)
    }

    /**
     * Opens the clean page, which deletes the junk; [from] names the entry.
     */
    fun openCleanPage(context: Context?, from: String) {
        context?.startActivity(Intent(context, CleanPageActivity::class.java).putExtra("from", from))
    }
}
