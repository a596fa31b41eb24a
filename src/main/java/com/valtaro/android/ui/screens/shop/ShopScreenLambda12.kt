/*
 * Serves as the callback for a picked image Uri, sending it to onImagePicked along with the
 * captured coroutine scope, boolean state, view model, label, context and upload form state.
 */
package com.valtaro.android.ui.screens.shop

/**
 * The MutableState holders are the same instances the creator passed in, not copies of their
 * current values.
 */
internal class ShopScreenLambda12(
    private val scope: kotlinx.coroutines.CoroutineScope, 
    private val state: androidx.compose.runtime.MutableState<Boolean>, 
    private val model: ShopViewModel, 
    private val label: String, 
    private val context: android.content.Context, 
    private val uploadState: androidx.compose.runtime.MutableState<ShopViewModel.ShopFormState>
) : kotlin.jvm.functions.Function1<android.net.Uri, kotlin.Unit> {
    override fun invoke(p1: android.net.Uri) {
        onImagePicked(scope, state, model, label, context, uploadState, p1)
    }
}
