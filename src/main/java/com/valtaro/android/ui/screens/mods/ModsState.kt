/*
 * Holds one immutable snapshot of the mods screen: installed inventory, market results with query,
 * provider, side and page filters, the selected mod detail, an active install, and loading, error
 * and notice flags.
 */
package com.valtaro.android.ui.screens.mods

import com.valtaro.android.data.model.BlueprintInstallProgress
import com.valtaro.android.data.model.InstalledModsResponse
import com.valtaro.android.data.model.ServerModDetail
import com.valtaro.android.data.model.ServerModMarketResponse

/**
 * Defaults describe the first load: loading is true, page starts at 1 and every data field is
 * null. As a data class, copy changes chosen fields and keeps the rest, and equality compares
 * every field.
 */
data class ModsState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val mutating: Boolean = false,
    val inventory: InstalledModsResponse? = null,
    val market: ServerModMarketResponse? = null,
    val marketLoading: Boolean = false,
    val query: String = "",
    val provider: String = "",
    val side: String = "",
    val page: Int = 1,
    val loadError: String? = null,
    val notice: String? = null,
    val selectedDetail: ServerModDetail? = null,
    val detailLoading: Boolean = false,
    val activeOperation: BlueprintInstallProgress? = null,
)
