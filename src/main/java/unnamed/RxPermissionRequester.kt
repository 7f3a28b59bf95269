/*
 * Turns a permission request into an Observable. Permissions already granted are emitted first, as
 * granted. The rest are requested through the activity's result registry and emitted in the order
 * asked, followed by completion.
 */
package unnamed

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

class RxPermissionRequester(private val fragment: Fragment) {

    /**
     * One result per permission, then complete: granted ones answer at once, the rest once the
     * system has asked the user.
     */
    fun requestEach(vararg permissions: String): Observable<PermissionResult> {
        val activity = fragment.requireActivity()
        // partition keeps the caller's order in both lists: granted first, then those the system
        // must ask about.
        val (granted, asked) = permissions.partition {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        val answered = Observable.fromIterable(granted.map { PermissionResult(it, true) })
        if (asked.isEmpty()) {
            return answered
        }
        // Observable.create does nothing until subscription, so no request starts before someone
        // subscribes, and each subscription asks again.
        return answered.concatWith(Observable.create { emitter ->
            var launcher: ActivityResultLauncher<Array<String>>? = null
            // The counter makes each key unique, so overlapping requests do not collide. A
            // registration made without a lifecycle owner must be unregistered by hand, which the
            // callback does first.
            launcher = activity.activityResultRegistry.register(
                "RxPermissionRequester#" + requests.incrementAndGet(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { results ->
                launcher?.unregister()
                // A permission missing from the results map counts as denied, because null is not
                // true.
                asked.forEach { emitter.onNext(PermissionResult(it, results[it] == true)) }
                emitter.onComplete()
            }
            launcher.launch(asked.toTypedArray())
        })
    }

    companion object {
        private val requests = AtomicInteger()
    }
}
