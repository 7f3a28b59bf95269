package com.starbaba.base_clean.core

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Junk is every file in the app's cache folder and in the apps' cache folders on external storage
 * (Android/data/<package>/cache).
 */
object CleanEngine {

    /**
     * Walks [folders] (null: the cache folders) off the main thread. [callback] gets the running
     * total of bytes found, then the total with end = true.
     */
    fun startScan(context: Context, callback: (Long, Boolean) -> Unit, folders: List<File>?) {
        Thread {
            var total = 0L
            junkFiles(folders ?: cacheFolders(context)).forEach {
                total += it.length()
                callback(total, false)
            }
            callback(total, true)
        }.start()
    }

    /**
     * Deletes the junk files and returns the bytes freed.
     */
    fun clean(context: Context): Long {
        var freed = 0L
        junkFiles(cacheFolders(context)).forEach {
            val size = it.length()
            if (it.delete()) {
                freed += size
            }
        }
        return freed
    }

    private fun cacheFolders(context: Context): List<File> {
        val apps = File(Environment.getExternalStorageDirectory(), "Android/data").listFiles()
        return listOf(context.cacheDir) + (apps?.map { File(it, "cache") } ?: emptyList())
    }

    private fun junkFiles(folders: List<File>): List<File> =
        folders.flatMap { folder -> folder.walkTopDown().filter { it.isFile }.toList() }
}
