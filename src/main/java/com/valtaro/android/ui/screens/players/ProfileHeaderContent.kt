/*
 * Renders a player's profile header: a round avatar that tries each image source in turn and falls
 * back to initials, then a column with the name, platform, level, play time and deaths, an
 * optional Steam row, status pills, and optional donor and Discord lines. All data comes in
 * through the parameters. The only state kept here is the avatar fallback index. The only side
 * effects are the Steam row's clipboard write and its URI open, both through the handlers the
 * caller passes in.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Launch
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.valtaro.android.data.model.PlayerProfile
import com.valtaro.android.data.model.playTime
import com.valtaro.android.network.ApiClient

/**
 * The Steam row, with its copy and open buttons, appears only when steamId is non-null, so a
 * caller hides it by passing null.
 */
@Composable
internal fun ProfileHeader(
    profile: PlayerProfile,
    state: PlayerDetailUiState,
    steamId: String?,
    clipboard: ClipboardManager,
    uriHandler: UriHandler,
) {
    Row(modifier = Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(78.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center,
        ) {
            // Trims the server portrait path and turns a blank one into null. An https URL is kept
            // as it is. Anything else is joined to ApiClient.origin with exactly one slash between
            // them, so "img/p.png" and "/img/p.png" both become origin + "/img/p.png".
            val portraitUrl = profile.portraitUrl.trim().takeIf { it.isNotBlank() }?.let { url ->
                if (url.startsWith("https://")) url else ApiClient.origin + (if (url.startsWith('/')) "" else "/") + url
            }
            // Try the Steam avatar first, then the server portrait image.
            val candidates = listOfNotNull(
                state.avatarUrl?.takeIf { it.isNotBlank() },
                portraitUrl,
            ).distinct()
            // Keying remember on candidates resets the index to 0 whenever the list changes, for
            // example when state.avatarUrl arrives later. A new source is then tried even if
            // earlier ones failed.
            val fallbackIndex = remember(candidates) { mutableStateOf(0) }
            // Shows initials once the index runs past the last candidate. With two candidates that
            // both fail, onError moves the index 0 to 1 to 2, and 2 < 2 is false, so the Text
            // branch runs. With no candidates at all, initials show at once.
            if (fallbackIndex.value < candidates.size) {
                val url = candidates[fallbackIndex.value]
                // Each load failure bumps the state index, which recomposes this Box with the next
                // URL. Duplicate URLs were removed by distinct() so that a failed URL is not
                // retried.
                AsyncImage(
                    model = url,
                    contentDescription = profile.playerName + " profile picture",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    onError = { fallbackIndex.value += 1 },
                )
            } else {
                // Uses the first two characters of the name in upper case, so "alex" shows "AL". A
                // one-letter name shows one letter, and an empty name shows nothing.
                Text(
                    profile.playerName.take(2).uppercase(),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineMedium,
                )
            }
        }

        Spacer(Modifier.width(14.dp))

        // weight(1f) gives the column the width left after the 78dp avatar and the spacer, so the
        // single-line texts ellipsize instead of overflowing the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(profile.playerName, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleLarge)
            Text("Platform ${profile.platformId}", color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
            Text(
                "Level ${profile.level} · ${profile.playTime} played · ${profile.deaths} deaths",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelSmall,
            )
            if (steamId != null) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Giving the id text the weight keeps both 32dp buttons at the row's end. A
                    // long id is shortened with an ellipsis rather than pushing the buttons out.
                    Text(
                        "Steam $steamId",
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Copies the bare id without the "Steam " prefix shown in the label.
                    IconButton(
                        onClick = { clipboard.setText(AnnotatedString(steamId)) },
                        modifier = Modifier.size(32.dp),
                    ) { Icon(Icons.Filled.ContentCopy, contentDescription = "Copy Steam ID", modifier = Modifier.size(18.dp)) }
                    // Builds the Steam community profile URL from the id and hands it to the
                    // platform URI handler.
                    IconButton(
                        onClick = { uriHandler.openUri("https://steamcommunity.com/profiles/$steamId") },
                        modifier = Modifier.size(32.dp),
                    ) { Icon(Icons.Filled.Launch, contentDescription = "Open Steam profile", modifier = Modifier.size(18.dp)) }
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                // The online or offline pill always appears, and the banned and admin pills are
                // added only when their flags are true, so this row holds one to three pills.
                StatusPill(text = if (profile.isOnline) "Online" else "Offline", color = if (profile.isOnline) Color(0xFF4CAF50) else Color(0xFF9E9E9E))
                if (profile.isBanned) StatusPill(text = "BANNED", color = Color(0xFFE53935))
                if (profile.isAdmin) StatusPill(text = "ADMIN", color = MaterialTheme.colorScheme.primary)
            }
            // Donor text gets its own row and pill, and only when it is not blank.
            if (profile.donor.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    StatusPill(text = profile.donor, color = Color(0xFFFFB300))
                }
            }
            // The Discord line needs a username that is both non-null and non-blank. Otherwise
            // neither the spacer nor the text is added.
            profile.discordUsername?.takeIf { it.isNotBlank() }?.let { username ->
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "Discord: $username",
                    color = Color(0xFF7289DA),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}
