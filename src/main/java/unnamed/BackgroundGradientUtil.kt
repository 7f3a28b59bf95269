/*
 * Sets a view's background to the given drawable resource, loaded through ContextCompat.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat

object BackgroundGradientUtil {
    fun setGradientBackground(context: Context, view: View, drawableRes: Int) {
        view.background = ContextCompat.getDrawable(context, drawableRes)
    }
}
