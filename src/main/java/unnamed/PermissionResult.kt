/*
 * One permission's name and whether the system reports it granted.
 */
package unnamed

data class PermissionResult(val name: String, val granted: Boolean)
