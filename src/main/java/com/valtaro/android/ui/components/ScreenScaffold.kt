/*
 * Builds each screen's frame on a Material Scaffold: a custom header column drawn as the top bar,
 * a midnight body and an optional floating button. The header row holds navigation, a text stack
 * that takes the leftover width, and an amber-tinted action row. The body stacks optional top
 * content over a box that takes the remaining height. Scaffold measures the header and passes its
 * height in as inner padding, so the body starts below it.
 */
package com.valtaro.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel

/**
 * Standard screen frame: a panel-coloured header (back arrow, optional amber kicker caption,
 * uppercase title, muted subtitle, trailing actions) over a midnight body.
 * [topContent] sits between the header and [content]; [floatingAction] floats bottom-right.
 * A null [onNavigateBack] hides the back arrow; a null [title] leaves the title line empty.
 */
@Composable
fun ScreenScaffold(
    title: String?,
    subtitle: String? = null,
    onNavigateBack: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    kicker: String? = null,
    actions: @Composable RowScope.() -> Unit = {},
    floatingAction: (@Composable () -> Unit)? = null,
    topContent: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Scaffold's contentColor makes bone the default for text and icons in the body.
    Scaffold(
        modifier = modifier,
        containerColor = refugeMidnight,
        contentColor = refugeBone,
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(refugePanel)
                    .windowInsetsPadding(WindowInsets.statusBars),
            ) {
                // The status-bar inset is padded after the panel background is set, so the panel
                // colour extends behind the status bar while this 64 dp row sits below it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null callback removes the arrow entirely rather than showing a disabled
                    // button.
                    if (onNavigateBack != null) {
                        IconButton(onClick = onNavigateBack) {
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Back",
                                tint = refugeBone,
                            )
                        }
                    } else {
                        // Keeps the text stack 12 dp from the edge when there is no back arrow, on
                        // top of the row's 4 dp padding.
                        Spacer(Modifier.width(12.dp))
                    }
                    // weight(1f) gives the text stack all the width the arrow and actions leave,
                    // which pushes the actions to the right end.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 4.dp),
                    ) {
                        // A null or blank kicker adds no line; the text stack is then shorter and
                        // stays vertically centred in the row.
                        if (!kicker.isNullOrBlank()) {
                            Text(
                                text = kicker.uppercase(),
                                color = refugeAmber,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 1.5.sp,
                                maxLines = 1,
                            )
                        }
                        // A null title still draws an empty line here, so the header layout keeps
                        // the same height; long titles end in an ellipsis.
                        Text(
                            text = title.orEmpty().uppercase(),
                            color = refugeBone,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The subtitle is dropped when null or blank, and otherwise cut to one
                        // line with an ellipsis.
                        if (!subtitle.isNullOrBlank()) {
                            Text(
                                text = subtitle,
                                color = refugeAsh,
                                fontSize = 11.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // Icons and text buttons in the action row default to amber.
                    CompositionLocalProvider(LocalContentColor provides refugeAmber) {
                        // actions runs in a RowScope, so callers can apply weight or alignment
                        // modifiers to their buttons.
                        Row(verticalAlignment = Alignment.CenterVertically, content = actions)
                    }
                }
                // The amber divider is part of the top bar, so its height is included in the inner
                // padding the body receives.
                HorizontalDivider(thickness = 1.dp, color = refugeAmber.copy(alpha = 0.25f))
            }
        },
        floatingActionButton = { floatingAction?.invoke() },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // topContent takes only its natural height and sits outside the box below, so
            // scrolling inside content does not move it.
            topContent?.invoke()
            // weight(1f) gives the box the height left after topContent, so content using
            // fillMaxSize fills exactly the area below it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // Content is placed in a Box, so its children stack on top of each other unless
                // content adds its own layout.
                content()
            }
        }
    }
}
