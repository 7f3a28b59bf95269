/*
 * A home tool entry pairing a title with a URI string; both may be null.
 */
package unnamed

data class ToolItem(val title: String?, val jumpUri: String?)
