package com.valtaro.android.ui.screens.regionbackups

import com.valtaro.android.data.model.RegionRef

/** Kết quả tách danh sách vùng, kèm lỗi nếu có. */
internal data class ParsedRegions(val regions: List<RegionRef>, val error: String? = null)
