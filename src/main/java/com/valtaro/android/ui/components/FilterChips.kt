/*
 * Shows a horizontally scrolling row of pill-shaped chips, one per option, and highlights the chip
 * whose text equals `selected`. The component holds no selection state: tapping a chip passes its
 * option to `onSelected`, and the highlight moves only when the caller passes the new value back
 * in as `selected`.
 */
package com.valtaro.android.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/**
 * Options are matched by string equality, so duplicate options highlight together, and a
 * `selected` value matching no option highlights nothing.
 */
@Composable
fun FilterChips(
    options: List<String>,
    selected: String,
    onSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp),
) {
    LazyRow(
        modifier = modifier,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // No key is given, so each chip's animation state is tied to its list position.
        items(options) { option ->
            val isSelected = option == selected

            // When a tap changes `selected`, the old chip and the new chip animate their colors at
            // the same time, one fading out and the other fading in.
            val chipBgColor by animateColorAsState(
                targetValue = if (isSelected) refugeAmber.copy(alpha = 0.15f) else refugePanel,
                label = "chipBackgroundColor",
            )

            val chipBorderColor by animateColorAsState(
                targetValue = if (isSelected) refugeAmber else refugeAsh.copy(alpha = 0.4f),
                label = "chipBorderColor",
            )

            val chipTextColor by animateColorAsState(
                targetValue = if (isSelected) refugeAmber else refugeBone.copy(alpha = 0.8f),
                label = "chipTextColor",
            )

            // The font weight switches at once and is not animated.
            val chipFontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Medium

            // Background, border and clickable come before padding, so the fill, outline and touch
            // area all cover the padded chip.
            Box(
                modifier = Modifier
                    .background(chipBgColor, RoundedCornerShape(20.dp))
                    .border(1.dp, chipBorderColor, RoundedCornerShape(20.dp))
                    .clickable { onSelected(option) }
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Only the label is uppercased; matching and `onSelected` use the original string.
                Text(
                    text = option.uppercase(),
                    color = chipTextColor,
                    fontSize = 11.sp,
                    fontWeight = chipFontWeight,
                    letterSpacing = 1.sp,
                )
            }
        }
    }
}
