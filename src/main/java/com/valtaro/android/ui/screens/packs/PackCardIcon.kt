/*
 * Renders a pack's icon centered in a box, picking how to draw it from the icon string. Absolute
 * http or https URLs load as remote images. Paths starting with "/" load from ApiClient.origin
 * joined with the path. Short non-blank text is drawn as large type. Anything else shows an amber
 * gift-card icon. The branches are checked top to bottom, so the first match wins.
 */
package com.valtaro.android.ui.screens.packs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.Pack
import com.valtaro.android.network.ApiClient
import com.valtaro.android.ui.theme.refugeAmber

@Composable
internal fun PackCardIcon(pack: Pack) {
    Box(contentAlignment = Alignment.Center) {
        when {
            pack.icon.startsWith("http://") || pack.icon.startsWith("https://") ->
                AsyncImage(
                    model = pack.icon,
                    contentDescription = pack.name,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize().padding(3.dp),
                )

            // Relative icon paths are served from the web app host.
            pack.icon.startsWith("/") ->
                AsyncImage(
                    model = "${ApiClient.origin}${pack.icon}",
                    contentDescription = pack.name,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize().padding(3.dp),
                )

            // This branch is only reached by strings that are neither URLs nor start with "/". A
            // value such as an emoji, up to six UTF-16 chars, is drawn as 24sp text. A longer word
            // such as "treasure" (8 chars), or a blank string, falls through to the gift-card
            // icon.
            pack.icon.isNotBlank() && pack.icon.length <= 6 ->
                Text(pack.icon, fontSize = 24.sp)

            else -> Icon(
                Icons.Default.CardGiftcard,
                null,
                tint = refugeAmber,
            )
        }
    }
}
