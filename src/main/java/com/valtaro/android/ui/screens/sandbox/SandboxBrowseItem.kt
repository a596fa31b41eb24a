/*
 * Lays out one shared code as a card: a header row with the name and the uppercased game, an
 * optional author handle, a category label, the code text in monospace, and a row of two buttons.
 * Install hands the code to the caller's open callback. The second button flips a flag held in
 * remembered state, and the code text reads that flag for its line limit while animateContentSize
 * springs the height change. No state leaves this item.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.SandboxCode
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeMuted

/**
 * Card for one shared code in a lazy list. Install passes the whole code to open; the detail
 * toggle only changes how much of the code string is shown.
 */
@Composable
internal fun LazyItemScope.SandboxBrowseItem(
    code: SandboxCode,
    open: (SandboxCode) -> Unit,
) {
        RefugeCardSimple(Modifier.fillMaxWidth()) {
            Column(
                Modifier.padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Weight 1f lets the name take all the width the game label leaves, which
                    // pushes the game label to the row's right edge.
                    Text(code.name, color = RefugeBone, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    Text(code.game.uppercase(), color = RefugeAmber, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                }
                // The author line appears only when author is non-null and not blank, and is
                // prefixed with @.
                if (!code.author.isNullOrBlank()) Text("@${code.author}", color = RefugeMuted, fontSize = 9.sp)

                // This uses plain remember, so each item starts collapsed and loses the flag when
                // it leaves composition, for example when it scrolls out of a lazy list.
                var expanded by remember { mutableStateOf(false) }

                // Underscores become spaces and a null category reads OTHER; for example,
                // power_ups becomes POWER UPS after the uppercase below.
                val displayCat = code.category?.replace("_", " ") ?: "OTHER"
                Text(displayCat.uppercase(), color = RefugeMuted, fontSize = 9.sp)

                // Collapsed shows at most three lines with an ellipsis, and expanded has no limit.
                Text(
                    code.code,
                    color = RefugeMuted,
                    fontSize = 9.sp,
                    fontFamily = FontFamily.Monospace,
                    maxLines = if (expanded) Int.MAX_VALUE else 3,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.animateContentSize(spring(
                        dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = Spring.StiffnessLow
                    ))
                )

                Row(
                    Modifier.fillMaxWidth().padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Weight 1f gives install all the row width the detail button does not need.
                    Button(
                        onClick = { open(code) },
                        shape = RoundedCornerShape(8.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                        modifier = Modifier.weight(1f).height(36.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber)
                    ) {
                        Text("INSTALL PATCH", fontSize = 10.sp, fontWeight = FontWeight.Bold)
                    }

                    Button(
                        onClick = { expanded = !expanded },
                        shape = RoundedCornerShape(8.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp),
                        modifier = Modifier.height(36.dp)
                    ) {
                        // The label names what the next tap does: DETAIL while collapsed, LESS
                        // while expanded.
                        Text(if (expanded) "LESS" else "DETAIL", fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
}
