/*
 * Draws a small heading for a list section: an amber uppercased caption with an optional second
 * line, spaced 6 dp above and 2 dp below.
 */
package com.valtaro.android.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

/**
 * Section caption: [text] in small uppercase amber with wide tracking, and an optional muted
 * [detail] line beneath it.
 */
@Composable
fun SectionLabel(
    text: String,
    detail: String? = null,
    modifier: Modifier = Modifier,
) {
    // The spacing padding follows the caller's modifier, so it lies inside any background or size
    // the caller sets.
    Column(modifier = modifier.padding(top = 6.dp, bottom = 2.dp)) {
        Text(
            text = text.uppercase(),
            color = refugeAmber,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 1.5.sp,
        )
        // A null or blank detail draws nothing; e.g. a count string such as "0" is not blank and
        // still shows.
        if (!detail.isNullOrBlank()) {
            Text(
                text = detail,
                color = refugeAsh,
                fontSize = 10.sp,
            )
        }
    }
}
