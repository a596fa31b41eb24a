/*
 * Puts the player profile header in a rounded card that spans the full width of its lazy list
 * item. The card only styles and forwards: profile, UI state, steamId, clipboard and URI handler
 * go straight to ProfileHeader.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.PlayerProfile

/**
 * Profile header card. The primaryContainer tint is drawn at 30% alpha, so the list background
 * shows through. Everything inside the card comes from ProfileHeader.
 */
@Composable
internal fun LazyItemScope.ProfileHeaderItem(
    profile: PlayerProfile,
    state: PlayerDetailUiState,
    steamId: String?,
    clipboard: ClipboardManager,
    uriHandler: UriHandler,
) {
    // The tint comes from the current MaterialTheme colour scheme, so it changes with the active
    // theme. A null steamId is forwarded as is, and ProfileHeader decides what to show without it.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
        ),
        content = { ProfileHeader(profile, state, steamId, clipboard, uriHandler) }
    )
}
