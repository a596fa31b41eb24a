package com.valtaro.android.ui.theme

import androidx.compose.ui.text.font.FontFamily

/** Monospace family for identifiers, keys and inventory tags (the platform monospace font). */
val refugeMonoFamily: FontFamily = FontFamily.Monospace

/** Capitalised spelling of [refugeMonoFamily]. */
val RefugeMono: FontFamily = refugeMonoFamily
