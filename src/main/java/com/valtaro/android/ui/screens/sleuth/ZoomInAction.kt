/*
 * Lets a CameraState's zoom-in be passed as a plain no-argument callback, such as an onClick.
 */
package com.valtaro.android.ui.screens.sleuth

import com.valtaro.android.ui.screens.map.CameraState

// Bound reference to CameraState.zoomIn.
internal class ZoomInAction(private val receiver: CameraState) : () -> Unit {
    override fun invoke() {
        receiver.zoomIn()
    }
}
