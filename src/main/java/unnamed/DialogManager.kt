/*
 * Only declares a listener for dialog state changes, given as an int, and for dismissal.
 */
package unnamed

object DialogManager {
    interface DialogListener {
        fun onDialogLifecycleChanged(state: Int)

        fun onDialogDismissed()
    }
}
