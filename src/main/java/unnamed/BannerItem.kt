/*
 * A home banner entry pairing a title with a path string; both may be null.
 */
package unnamed

data class BannerItem(val title: String?, val jumpPath: String?)
