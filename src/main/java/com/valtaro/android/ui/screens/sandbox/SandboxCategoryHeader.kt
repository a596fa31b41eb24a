/*
 * Shows a schema category's icon and title as one bold line. The trim drops the separating space
 * at either end when the icon or the title is blank, so the text is not indented.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.SandboxSchemaCategory
import com.valtaro.android.ui.theme.RefugeBone

@Composable
internal fun LazyItemScope.SandboxCategoryHeader(cat: SandboxSchemaCategory) {
        Text("${cat.icon} ${cat.title}".trim(), color = RefugeBone, fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
