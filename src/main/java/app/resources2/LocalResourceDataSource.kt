/*
 * Caches globals and the banner list as JSON files in a resources folder under the app cache
 * directory, using Moshi adapters over Okio streams on the IO dispatcher. Every read or write
 * first resolves its file through a helper that creates the folder and an empty file if they are
 * missing. A fresh install therefore reads an empty file, and the fetch turns that into null
 * instead of an error.
 */
package app.resources2

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.lordetro.moneystep.features.shared.data.api.BannerItem
import com.lordetro.moneystep.features.shared.data.api.Globals
import java.io.EOFException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink
import okio.source

/**
 * The opt-in covers the reified moshi.adapter<List<BannerItem>>() calls, which build their adapter
 * from a typeOf type.
 */
@OptIn(ExperimentalStdlibApi::class)
class LocalResourceDataSource(
    private val context: Context,
    private val moshi: Moshi
) : LocalResourceStore {

    private companion object {
        // キャッシュ領域内のリソース保存先
        private fun Context.localResourceStorageDir(): File = File(cacheDir, "resources")
    }

    /**
     * Creates the folder and an empty file only when they are absent. createNewFile leaves an
     * existing file and its content as they are, so this can run before every access.
     */
    private fun bannersFile(): File {
        return File(context.localResourceStorageDir(), ResourceFile.BANNERS.fileName).apply {
            parentFile?.let {
                if (!it.exists() && !it.mkdirs()) {
                    throw IllegalArgumentException("Unable to create parent folder for $this")
                }
            }
            createNewFile()
        }
    }

    private fun globalsFile(): File {
        return File(context.localResourceStorageDir(), ResourceFile.GLOBALS.fileName).apply {
            parentFile?.let {
                if (!it.exists() && !it.mkdirs()) {
                    throw IllegalArgumentException("Unable to create parent folder for $this")
                }
            }
            createNewFile()
        }
    }

    override suspend fun saveGlobals(resource: Globals) {
        withContext(Dispatchers.IO) {
            // sink(false) opens the file without append, so each save replaces the whole previous
            // JSON.
            globalsFile().sink(false).buffer().use {
                moshi.adapter(Globals::class.java).toJson(it, resource)
            }
        }
    }

    /**
     * The file holds a single list, so the result is the same whatever vendorId is passed.
     */
    override suspend fun fetchBanners(vendorId: String?): List<BannerItem>? =
        withContext(Dispatchers.IO) {
            bannersFile().source().buffer().use {
                try {
                    moshi.adapter<List<BannerItem>>().fromJson(it)
                } catch (e: EOFException) {
                    null
                }
            }
        }

    override suspend fun saveBanners(resource: List<BannerItem>) {
        withContext(Dispatchers.IO) {
            bannersFile().sink(false).buffer().use {
                moshi.adapter<List<BannerItem>>().toJson(it, resource)
            }
        }
    }

    override suspend fun fetchGlobals(): Globals? =
        withContext(Dispatchers.IO) {
            globalsFile().source().buffer().use {
                try {
                    moshi.adapter(Globals::class.java).fromJson(it)
                } catch (e: EOFException) {
                    // ファイルが空（未作成）の場合はnullを返す
                    null
                }
            }
        }
}
