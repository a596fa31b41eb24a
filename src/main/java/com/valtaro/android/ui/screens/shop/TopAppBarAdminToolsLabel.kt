/*
 * Label for the admin tools toggle: the text TOOLS in small black-weight type. It is colored
 * RefugeAmber while showAdminTools is true and RefugeAsh otherwise.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh

internal class TopAppBarAdminToolsLabel(
    private val showAdminTools: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            "TOOLS",
            color = if (showAdminTools.value) RefugeAmber else RefugeAsh,
            fontSize = 11.sp,
            fontWeight = FontWeight.Black,
        )
    }
}
