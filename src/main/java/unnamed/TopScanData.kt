package unnamed

/**
 * The home screen's junk state: type 1 scanning (scanText is the size so far), 2 junk waiting
 * (titlePair is its number and unit), 3 finished.
 */
data class TopScanData(val type: Int, val scanText: String, val titlePair: Pair<String, String>?)
