/*
 * Places the sleuth list content in a full-size LazyColumn with 12dp padding around it and 10dp
 * between items. SleuthBody adds no items itself; it forwards every argument unchanged to
 * sleuthLazyListContent, which builds them. Because SleuthBody is private, only this file can call
 * it.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.SleuthTracksResponse
import com.valtaro.android.ui.screens.map.CameraState

/**
 * Main scrollable content of the sleuth screen.
 */
@Composable
private fun SleuthBody(
    state: SleuthUiState,
    response: SleuthTracksResponse,
    model: SleuthViewModel,
    slug: String,
    cameraState: CameraState?,
    page: MutableIntState,
    zoom: Float,
    onCallFamily: (String?) -> Unit,
) {
    // spacedBy puts 10dp between every pair of items, including items that are only spacers, so a
    // 4dp spacer item ends up with a 10dp gap on each side. page is a MutableIntState passed by
    // reference, so the list content can change a value that the caller holds.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        sleuthLazyListContent(
            state = state,
            response = response,
            model = model,
            slug = slug,
            cameraState = cameraState,
            page = page,
            zoom = zoom,
            onCallFamily = onCallFamily,
        )
    }
}
