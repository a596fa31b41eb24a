package com.valtaro.android.ui.theme

import androidx.compose.ui.graphics.Color

// The "refuge" palette: a midnight shelter lit by amber firelight. Every colour the screens use
// is declared once in lower camel case; the capitalised names further down are the same values
// under the spelling some screens import.

// ---- Backgrounds and surfaces (darkest first) ----

/** Deepest black-blue, behind full-screen lists. */
val refugeVoid = Color(0xFF06070A)

/** Near-black silhouettes: hills and towers on the splash background. */
val refugeHill = Color(0xFF08090C)

/** Dark ink, used for text and marks drawn on amber. */
val refugeInk = Color(0xFF0E0F12)

/** App background. */
val refugeMidnight = Color(0xFF0B0D12)

/** Cards, chips and bars raised above the midnight background. */
val refugePanel = Color(0xFF151922)

/** Neutral dark grey surface. */
val refugeCharcoal = Color(0xFF1A1D24)

/** A step lighter than [refugeCharcoal], for tab rows and headers. */
val refugeCharcoal2 = Color(0xFF22262F)

/** Matte container for floating buttons. */
val refugeMatte = Color(0xFF1C2029)

/** Warm, dark glow at the bottom of the splash sky. */
val refugeUnderglow = Color(0xFF1E140D)

/** Translucent white wash over list rows. */
val surfaceRowGlass = Color(0x14FFFFFF)

// ---- Text ----

/** Primary light text: warm bone white. */
val refugeBone = Color(0xFFE8E0D0)

/** Brightest text, for emphasis on dark cards. */
val refugeSnow = Color(0xFFF5F7FA)

/** Primary text on panels. */
val refugeTextPrimary = refugeBone

/** Muted, warm grey text: captions and secondary lines. */
val refugeAsh = Color(0xFF8A8478)

/** Cool, lighter muted text; also the distant hills on the splash background. */
val refugeFog = Color(0xFFA3ABB8)

/** Dim grey for identifiers and tertiary detail. */
val refugeSmoke = Color(0xFF6B7280)

/** Blue-grey for icons and quiet accents. */
val refugeSteel = Color(0xFF7A8899)

/** Muted text (alias of [refugeAsh]). */
val refugeMuted = refugeAsh

/** Muted text (alias of [refugeAsh]). */
val refugeTextMuted = refugeAsh

// ---- Accents ----

/** Main accent: firelight amber. */
val refugeAmber = Color(0xFFF2A33A)

/** Secondary accent (alias of [refugeAmber]). */
val refugeAccent = refugeAmber

/** Deep orange ember, for warnings and heat. */
val refugeEmber = Color(0xFFE8641E)

/** Cool cyan accent, for links and live data. */
val accentCyan = Color(0xFF4FC3D9)

/** Cyan accent (alias of [accentCyan]). */
val refugeCyan = accentCyan

/** Soft violet, for chart series that must stand apart from amber and cyan. */
val purple40 = Color(0xFF9A7FD1)

/** Darker violet partner of [purple40]. */
val purpleVariant = Color(0xFF6A4FB3)

/** Teal secondary accent. */
val tealSecondary = Color(0xFF3FB8AF)

// ---- Currency and rank ----

/** Premium gold. */
val refugeGold = Color(0xFFF2C94C)

/** Gold currency (alias of [refugeGold]). */
val goldColor = refugeGold

/** Everyday coin currency: a duller bronze gold. */
val coinsColor = Color(0xFFD9A95B)

/** Donor badges and tiers. */
val donorGold = Color(0xFFE5B84B)

// ---- Status ----

/** Dark blood red: bans, destructive buttons, the splash moon. */
val refugeBlood = Color(0xFFB8322A)

/** Bright error red, readable as text on midnight. */
val errorRed = Color(0xFFE5484D)

/** Errors (alias of [errorRed]). */
val refugeError = errorRed

/** Threats and destructive warnings (alias of [errorRed]). */
val refugeThreatRed = errorRed

/** Online and success green. */
val onlineGreen = Color(0xFF4CC26B)

/** Green (alias of [onlineGreen]). */
val refugeGreen = onlineGreen

/** Offline grey. */
val offlineGray = Color(0xFF6B6F78)
