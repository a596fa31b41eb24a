/*
 * Renders the editable fields of a shop item as one scrollable column, binding each control
 * straight to a MutableState the caller owns, so reading those states after editing gives the
 * form's values. Numeric fields strip characters on every keystroke, and shop type and category
 * come only from fixed choices. A toggle reveals an advanced section. The item argument is read
 * only to tell creating (null) from editing, which decides whether the SKU can be changed.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog

/**
 * Scrollable body of the shop item editor dialog (coins/gold shop rows).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ShopItemEditorDialogBody(
    item: ShopItem?,
    itemName: MutableState<String>,
    displayName: MutableState<String>,
    description: MutableState<String>,
    price: MutableState<String>,
    quantity: MutableState<String>,
    shopType: MutableState<String>,
    category: MutableState<String>,
    enabled: MutableState<Boolean>,
    showAdvanced: MutableState<Boolean>,
    sku: MutableState<String>,
    quality: MutableState<String>,
    durability: MutableState<String>,
    magnitude: MutableState<String>,
    sortOrder: MutableState<String>,
    iconUrl: MutableState<String>,
) {
    // The height cap gives verticalScroll a bounded viewport: once the open advanced section makes
    // the fields taller than 520 dp, the column scrolls inside the dialog instead of growing past
    // it.
    Column(
        modifier = Modifier
            .heightIn(max = 520.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Text fields write each keystroke into the caller's state unchanged; the only state this
        // body keeps itself is the category menu's open flag.
        OutlinedTextField(
            value = itemName.value,
            onValueChange = { itemName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Item name", color = RefugeFog) },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = RefugeBone,
                unfocusedTextColor = RefugeBone,
                cursorColor = RefugeAmber,
                focusedBorderColor = RefugeAmber,
                unfocusedBorderColor = RefugeFog,
            ),
        )

        OutlinedTextField(
            value = displayName.value,
            onValueChange = { displayName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Display name", color = RefugeFog) },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = RefugeBone,
                unfocusedTextColor = RefugeBone,
                cursorColor = RefugeAmber,
                focusedBorderColor = RefugeAmber,
                unfocusedBorderColor = RefugeFog,
            ),
        )

        // Not single-line: the box starts at two lines and grows to four, after which the text
        // scrolls inside the field.
        OutlinedTextField(
            value = description.value,
            onValueChange = { description.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Description", color = RefugeFog) },
            minLines = 2,
            maxLines = 4,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = RefugeBone,
                unfocusedTextColor = RefugeBone,
                cursorColor = RefugeAmber,
                focusedBorderColor = RefugeAmber,
                unfocusedBorderColor = RefugeFog,
            ),
        )

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Price keeps digits only, so signs, separators and decimal points vanish as they are
            // typed or pasted: entering "1,250.5" stores "12505". The field can also be cleared,
            // leaving an empty string in price.
            OutlinedTextField(
                value = price.value,
                onValueChange = {
                    price.value = it.filter { c -> c.isDigit() }
                },
                modifier = Modifier.weight(1f),
                label = { Text("Price", color = RefugeFog) },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = RefugeBone,
                    unfocusedTextColor = RefugeBone,
                    cursorColor = RefugeAmber,
                    focusedBorderColor = RefugeAmber,
                    unfocusedBorderColor = RefugeFog,
                ),
            )
            // Quantity follows the same digits-only rule as price, so it holds a non-negative
            // whole number or nothing.
            OutlinedTextField(
                value = quantity.value,
                onValueChange = {
                    quantity.value = it.filter { c -> c.isDigit() }
                },
                modifier = Modifier.weight(1f),
                label = { Text("Quantity", color = RefugeFog) },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = RefugeBone,
                    unfocusedTextColor = RefugeBone,
                    cursorColor = RefugeAmber,
                    focusedBorderColor = RefugeAmber,
                    unfocusedBorderColor = RefugeFog,
                ),
            )
        }

        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each pair is stored value to shown label: tapping Gold writes lowercase "gold" into
            // shopType. A chip shows as selected only on exact equality, so if shopType holds any
            // other string, such as "Gold", neither chip is selected. Tapping the selected chip
            // leaves it selected.
            listOf("coins" to "Coins", "gold" to "Gold").forEach { (value, label) ->
                FilterChip(
                    selected = shopType.value == value,
                    onClick = { shopType.value = value },
                    label = { Text(label) },
                )
            }
        }

        // The open flag is kept here with remember rather than in caller state, so it resets to
        // closed whenever the body leaves composition and never becomes part of the edited item.
        val categoryMenuExpanded = remember { mutableStateOf(false) }
        ExposedDropdownMenuBox(
            expanded = categoryMenuExpanded.value,
            onExpandedChange = { categoryMenuExpanded.value = it },
        ) {
            // Read-only with a no-op change handler, this field only displays category, and the
            // menu rows are the only way to set it. menuAnchor places the menu under the field and
            // lets a tap on the field open it.
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                readOnly = true,
                value = category.value,
                onValueChange = {},
                label = { Text("Category", color = RefugeFog) },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = categoryMenuExpanded.value)
                },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = RefugeBone,
                    unfocusedTextColor = RefugeBone,
                    cursorColor = RefugeAmber,
                    focusedBorderColor = RefugeAmber,
                    unfocusedBorderColor = RefugeFog,
                ),
            )
            // Dismissing the menu closes it without changing category.
            ExposedDropdownMenu(
                expanded = categoryMenuExpanded.value,
                onDismissRequest = { categoryMenuExpanded.value = false },
            ) {
                // Each entry of shopCategoryOptions becomes one row; picking a row stores that
                // exact string and closes the menu in the same click.
                shopCategoryOptions.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option) },
                        onClick = {
                            category.value = option
                            categoryMenuExpanded.value = false
                        },
                    )
                }
            }
        }

        // SpaceBetween puts the label at the left edge and the switch at the right; the switch
        // writes straight to enabled.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Enabled", color = RefugeBone)
            Switch(checked = enabled.value, onCheckedChange = { enabled.value = it })
        }

        // Flips showAdvanced, which the caller owns, so the section stays open or closed for as
        // long as the caller keeps that state. Zero content padding removes the button's usual
        // inner padding around the text.
        TextButton(
            onClick = { showAdvanced.value = !showAdvanced.value },
            contentPadding = PaddingValues(0.dp),
        ) {
            // The label names what the next tap does, so it reads "Hide" while the section is
            // open.
            Text(
                if (showAdvanced.value) "Hide advanced fields ^" else "Show advanced fields v",
                color = RefugeAmber,
            )
        }

        // Advanced fields are composed only while showAdvanced is true. Hiding them does not clear
        // their values, because those stay in the caller's states. The SKU field is disabled
        // whenever item is non-null, and its label then reads "SKU (locked on edit)".
        if (showAdvanced.value) {
            // The SKU can only be chosen when creating a new item
            OutlinedTextField(
                value = sku.value,
                onValueChange = { sku.value = it },
                enabled = item == null,
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = {
                    Text(
                        if (item == null) "SKU" else "SKU (locked on edit)",
                        color = RefugeFog,
                    )
                },
            )

            // Quality and durability use the same digits-only filter as price. Unlike the fields
            // above, these advanced fields use the default text field colours.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = quality.value,
                    onValueChange = { quality.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f),
                    label = { Text("Quality", color = RefugeFog) },
                    singleLine = true,
                )
                OutlinedTextField(
                    value = durability.value,
                    onValueChange = { durability.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f),
                    label = { Text("Durability", color = RefugeFog) },
                    singleLine = true,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = magnitude.value,
                    onValueChange = { magnitude.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f),
                    label = { Text("Magnitude", color = RefugeFog) },
                    singleLine = true,
                )
                // Sort order is the only numeric field that also keeps '-', so a negative value
                // such as "-3" can be entered.
                OutlinedTextField(
                    value = sortOrder.value,
                    onValueChange = { sortOrder.value = it.filter { c -> c.isDigit() || c == '-' } },
                    modifier = Modifier.weight(1f),
                    label = { Text("Sort order", color = RefugeFog) },
                    singleLine = true,
                )
            }
            // The icon URL is stored exactly as typed, with no filtering or format check here.
            OutlinedTextField(
                value = iconUrl.value,
                onValueChange = { iconUrl.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Icon URL", color = RefugeFog) },
                singleLine = true,
            )
        }
    }
}
