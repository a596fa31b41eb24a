/*
 * Fetches one map tile image for a server through a Coil ImageLoader and stores it in a Compose
 * snapshot map under the given key, so readers of that map recompose when it arrives.
 */
package com.valtaro.android.ui.screens.map

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.toBitmap
import com.valtaro.android.network.ApiClient

suspend fun loadMapTile(
    serverSlug: String,
    z: Int,
    x: Int,
    y: Int,
    context: Context,
    tileCache: SnapshotStateMap<Triple<Int, Int, Int>, ImageBitmap>,
    tile: Triple<Int, Int, Int>,
    loader: ImageLoader,
) {
    val url =
        "${ApiClient.baseUrl}s/$serverSlug/api/map/tile?z=$z&x=$x&y=$y"
    val req =
        ImageRequest.Builder(context)
            .data(url)
            .build()

    // A request exception, a missing image or a failed bitmap conversion each returns early and
    // leaves the cache unchanged.
    val result = runCatching { loader.execute(req) }.getOrNull() ?: return
    val image = result.image ?: return
    val bitmap = runCatching { image.toBitmap() }.getOrNull() ?: return

    tileCache[tile] = bitmap.asImageBitmap()
}
