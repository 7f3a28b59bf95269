package unnamed

object ScanTitleFormatter {
    private val NUMBER = Regex("[0-9]+(\\.[0-9]+)?")

    /**
     * The number part of a size text: "12.5MB" gives "12.5"; a text without a number gives "".
     */
    fun formatTitle(scanText: String): String = NUMBER.find(scanText)?.value ?: ""
}
