/*
 * Holds the home screen's three LiveData: the junk state at the top, and banner and tool lists
 * built from paired string arrays. Creating the model already starts a scan. Scan progress arrives
 * on CleanEngine's worker thread and is posted; startClean deletes on its own thread and then
 * posts the finished state.
 */
package com.lorvaria.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorvaria.base.CommonApp
import com.lorvaria.home.R
import com.starbaba.base_clean.core.CleanEngine
import unnamed.BannerItem
import unnamed.SizeFormatter
import unnamed.ToolItem
import unnamed.TopScanData

class HomePageViewModel : ViewModel() {
    private val topScan = MutableLiveData<TopScanData>()
    private val middleFeature = MutableLiveData<List<BannerItem>>()
    private val bottomTools = MutableLiveData<List<ToolItem>>()

    init {
        val res = CommonApp.getInstance().resources
        // zip pairs titles with paths by index and stops at the shorter array, so an unmatched
        // title or path is dropped silently.
        middleFeature.value = res.getStringArray(R.array.home_feature_titles)
            .zip(res.getStringArray(R.array.home_feature_paths)) { title, path -> BannerItem(title, path) }
        bottomTools.value = res.getStringArray(R.array.home_tool_titles)
            .zip(res.getStringArray(R.array.home_tool_uris)) { title, uri -> ToolItem(title, uri) }
        refreshData()
    }

    fun topScanLiveData(): LiveData<TopScanData> = topScan

    fun middleFeatureLiveData(): LiveData<List<BannerItem>> = middleFeature

    fun bottomToolsLiveData(): LiveData<List<ToolItem>> = bottomTools

    /**
     * Scans for junk: type 1 with the size so far, then type 2 with the size found, or type 3 when
     * there is none.
     */
    fun refreshData() {
        // setValue must run on the main thread; it resets the top to type 1 with "0B" before the
        // worker's first post.
        topScan.value = scanning(0)
        CleanEngine.startScan(CommonApp.getInstance().getAppContext(), { size, end ->
            topScan.postValue(
                when {
                    !end -> scanning(size)
                    // For 3072 bytes formatSize gives ("3.0", "KB"), so scanText is "3.0KB" and
                    // titlePair is that pair; a scan that finds 0 bytes ends in type 3.
                    size > 0 -> SizeFormatter.formatSize(size).let { TopScanData(2, it.first + it.second, it) }
                    else -> TopScanData(3, "", null)
                }
            )
        }, null)
    }

    private fun scanning(size: Long): TopScanData =
        SizeFormatter.formatSize(size).let { TopScanData(1, it.first + it.second, null) }

    /**
     * Deletes the junk in place, then posts the finished state.
     */
    fun startClean() {
        // clean walks the cache folders again instead of reusing the scan's list, so files added
        // since the last scan are deleted too.
        Thread {
            CleanEngine.clean(CommonApp.getInstance().getAppContext())
            topScan.postValue(TopScanData(3, "", null))
        }.start()
    }
}
