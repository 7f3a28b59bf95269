package com.lorvaria.cleaner

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.lorvaria.home.fragment.HomePageFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Starts the app as its users do (CommonApp, then the launcher activity) and drives it.
 */
class AppUnderTest {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()
    val fragment: HomePageFragment get() = activity.supportFragmentManager.fragments[0] as HomePageFragment

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun text(id: Int): String = view<TextView>(id).text.toString()

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** Taps the row of a list that shows [title], leaving what it posts to the main thread. */
    fun clickItem(listId: Int, title: String) {
        val list = view<RecyclerView>(listId)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == title }.performClick()
    }

    /** The system's answer to the last permission request. */
    fun answerPermissions(granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val results = IntArray(request.requestedPermissions.size) { if (granted) 0 else -1 }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        idle()
    }

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    companion object {
        val app: Application get() = RuntimeEnvironment.getApplication()

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

        /** Writes junk files of the given sizes into the app's cache folder. */
        fun placeJunk(vararg sizes: Int): List<File> = sizes.mapIndexed { i, size ->
            File(app.cacheDir, "junk$i-${System.nanoTime()}.tmp").apply { writeBytes(ByteArray(size)) }
        }
    }
}

/**
 * A route destination that records the extras each navigation hands it; [expect] registers a path.
 */
class RouteProbe : android.app.Fragment() {
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        arrivals.add(args ?: Bundle())
    }

    companion object {
        val arrivals = mutableListOf<Bundle>()

        fun expect(path: String) {
            arrivals.clear()
            val group = path.split("/")[1]
            ARouter.getInstance().addRouteGroup { routes ->
                routes[path] = RouteMeta.build(RouteType.FRAGMENT, RouteProbe::class.java, path, group, null, -1, 0)
            }
        }
    }
}
