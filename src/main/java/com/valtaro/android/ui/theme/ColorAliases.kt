package com.valtaro.android.ui.theme

// Capitalised spellings of the palette in Color.kt, for the screens that import them. They are
// the same values. They live in their own file because a top-level `val RefugeAmber` and
// `val refugeAmber` in one file would both compile to the getter getRefugeAmber() on the same
// JVM class.

val RefugeVoid = refugeVoid
val RefugeMidnight = refugeMidnight
val RefugePanel = refugePanel
val RefugeCharcoal = refugeCharcoal
val RefugeCharcoal2 = refugeCharcoal2
val RefugeUnderglow = refugeUnderglow
val SurfaceRowGlass = surfaceRowGlass
val RefugeBone = refugeBone
val RefugeAsh = refugeAsh
val RefugeFog = refugeFog
val RefugeSteel = refugeSteel
val RefugeMuted = refugeMuted
val RefugeTextMuted = refugeTextMuted
val RefugeAmber = refugeAmber
val RefugeEmber = refugeEmber
val AccentCyan = accentCyan
val RefugeCyan = refugeCyan
val GoldColor = goldColor
val CoinsColor = coinsColor
val DonorGold = donorGold
val RefugeBlood = refugeBlood
val ErrorRed = errorRed
val RefugeError = refugeError
val RefugeThreatRed = refugeThreatRed
val OnlineGreen = onlineGreen
