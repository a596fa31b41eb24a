/*
 * An admin screen for one tenant's donor tiers and pending donations, built with Compose.
 * DonorsAdminScreen collects the view model's state, asks it to load whenever tenantSlug changes,
 * and shows either the tiers list or the pending list, chosen by s.tab. Each remembered holder in
 * the screen opens one dialog. A dialog's confirm callback calls the matching view model method
 * with tenantSlug and then clears that holder. The private composables draw the rows and dialogs:
 * TierEditor keeps every field as text and parses and clamps it only on Save, while the donation
 * and messages dialogs build fresh request objects.
 */
package com.valtaro.android.ui.screens.donors

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.Donation
import com.valtaro.android.data.model.DonationRequest
import com.valtaro.android.data.model.DonorMessagesConfig
import com.valtaro.android.data.model.DonorTier
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugePanel

/**
 * Donor tiers and donations of a tenant, in two tabs, with dialogs to edit a tier, add a donation,
 * edit the donor messages, remove tiers or donations and restore the default tiers.
 */
@Composable
fun DonorsAdminScreen(
    tenantSlug: String,
    onNavigateBack: () -> Unit,
    vm: DonorsAdminViewModel = hiltViewModel<DonorsAdminViewModel>(),
) {
    // The view model's state flow is read as Compose state, so each read of s.tab, s.tiers and the
    // rest below recomposes when a new state is emitted.
    val s by vm.s.collectAsState()
    // Keyed on tenantSlug, so load runs on first composition and again only when the slug changes,
    // not on every recomposition. The retry buttons of ErrorState call the same load.
    LaunchedEffect(tenantSlug) { vm.load(tenantSlug) }

    // Each holder drives one dialog: a non-null tier opens the editor, a non-null tier or donation
    // opens a remove prompt, and a true flag opens its dialog. Plain remember keeps them only
    // while this composable stays in the composition.
    var editTier = remember { mutableStateOf<DonorTier?>(null) }
    var showAddDonation = remember { mutableStateOf(false) }
    var removeTier = remember { mutableStateOf<DonorTier?>(null) }
    var removeDonation = remember { mutableStateOf<Donation?>(null) }
    var editMessages = remember { mutableStateOf(false) }
    var confirmReset = remember { mutableStateOf(false) }

    ScreenScaffold(
        "Donors",
        tenantSlug,
        onNavigateBack,
        actions = {
            // Messages, reset and new-tier actions belong to the tiers tab.
            if (s.tab == 0) {
                // Only opens the messages dialog. The dialog is seeded from s.donorMessages at the
                // moment it first appears.
                TextButton(onClick = { editMessages.value = true }) { Text("Messages") }
                TextButton(onClick = { confirmReset.value = true }) { Text("Reset") }
                // A default DonorTier() opens the editor for a new tier. TierEditor titles it "New
                // Tier" only when this default's slug is blank.
                TextButton(onClick = { editTier.value = DonorTier() }) { Text("+ Tier") }
            } else {
                TextButton(onClick = { showAddDonation.value = true }) { Text("+ Donation") }
            }
        },
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The indexes 0 and 1 must match the s.tab checks in the actions above and in the when
            // branches below.
            TabRow(selectedTabIndex = s.tab, containerColor = RefugePanel, contentColor = RefugeAmber) {
                Tab(s.tab == 0, onClick = { vm.tab(0) }, text = { Text("Tiers") })
                Tab(s.tab == 1, onClick = { vm.tab(1) }, text = { Text("Pending") })
            }
            // A status message from the view model, when present, is shown above either tab.
            s.message?.let { Surface(modifier = Modifier.fillMaxWidth(), color = RefugeAmber.copy(alpha = 0.12f)) { Text(it, modifier = Modifier.padding(10.dp), color = RefugeAmber, fontSize = 11.sp) } }
            when {
                // Branch order matters. The spinner shows only while loading with nothing cached,
                // so a reload keeps the current lists on screen. The general error is checked
                // before the tab, so it hides both tabs.
                s.loading && s.tiers.isEmpty() && s.donations.isEmpty() -> LoadingState()
                // Because s is a delegated property, the compiler cannot smart-cast s.error. The
                // elvis only satisfies the type checker, since this branch runs just when error is
                // non-null.
                s.error != null -> ErrorState(s.error ?: "") { vm.load(tenantSlug) }
                s.tab == 0 -> {
                    if (s.tiers.isEmpty()) EmptyState(Icons.Filled.Diamond, "No tiers") else {
                        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp), contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Row callbacks only record the tier in a dialog holder; nothing is
                            // saved or removed until that dialog is confirmed.
                            itemsIndexed(s.tiers) { _, t -> DonorTierItem(t, editAction = { editTier.value = it }, deleteAction = { removeTier.value = it }) }
                        }
                    }
                }
                s.tab == 1 -> {
                    // A donations failure is kept separate in donationsError and replaces only the
                    // Pending tab, so the tiers tab stays usable.
                    if (s.donationsError != null) ErrorState(s.donationsError ?: "") { vm.load(tenantSlug) }
                    else if (s.donations.isEmpty()) EmptyState(Icons.Filled.Diamond, "No donations") else {
                        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp), contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            itemsIndexed(s.donations) { _, d -> PendingItem(d, dismissAction = { removeDonation.value = it }) }
                        }
                    }
                }
            }
        }
        // The dialogs are drawn after the Column, inside the scaffold content. For example, Edit
        // on tier "gold" sets editTier, and Save then calls vm.saveTier(tenantSlug, "gold", saved)
        // with the slug the tier had when the editor opened, even if the Slug field was changed,
        // then clears the holder.
        editTier.value?.let { t ->
            TierEditor(t, onDismiss = { editTier.value = null }, onSave = { saved -> vm.saveTier(tenantSlug, t.slug, saved); editTier.value = null })
        }
        if (showAddDonation.value) {
            AddDonationDialog(onDismiss = { showAddDonation.value = false }, onAdd = { req -> vm.addDonation(tenantSlug, req); showAddDonation.value = false })
        }
        if (editMessages.value) {
            // Passing s.donorMessages only seeds the dialog's fields. Later state changes while it
            // is open do not refresh them.
            DonorMessagesDialog(s.donorMessages, onDismiss = { editMessages.value = false }, onSave = { vm.saveMessages(tenantSlug, it); editMessages.value = false })
        }
        removeTier.value?.let { t ->
            val name = t.label.ifBlank { t.slug }
            ConfirmDialog("Remove donor tier?", "Remove $name from every server in this tenant? Existing player assignments are not changed.", onDismiss = { removeTier.value = null }, onConfirm = { vm.removeTier(tenantSlug, t.slug); removeTier.value = null })
        }
        removeDonation.value?.let { d ->
            ConfirmDialog("Delete pending donation?", "Delete the unclaimed donation for ${d.donorComment}?", onDismiss = { removeDonation.value = null }, onConfirm = { vm.deleteDonation(tenantSlug, d.id); removeDonation.value = null })
        }
        if (confirmReset.value) {
            // The reset call sends only the tenant; the confirm text tells the admin that the
            // tiers and the messages both get replaced.
            ConfirmDialog("Restore default tiers?", "This replaces every donor tier and player-facing donor message with the server defaults.", onDismiss = { confirmReset.value = false }, onConfirm = { vm.reset(tenantSlug); confirmReset.value = false })
        }
    }
}

@Composable
private fun DonorTierItem(tier: DonorTier, editAction: (DonorTier) -> Unit, deleteAction: (DonorTier) -> Unit) {
    Surface(modifier = Modifier.fillMaxWidth(), color = RefugePanel) {
        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(tier.label.ifBlank { tier.slug }, color = RefugeBone)
                // Example: slug "vip", multiplier 1.5, tpSlots 3 and monthlyCoins 100 render as
                // "vip · x1.5 · 3 TP · 100 coins/mo".
                Text("${tier.slug} · x${tier.multiplier} · ${tier.tpSlots} TP · ${tier.monthlyCoins} coins/mo", color = RefugeAsh, fontSize = 11.sp)
            }
            TextButton(onClick = { editAction(tier) }) { Text("Edit") }
            TextButton(onClick = { deleteAction(tier) }) { Text("Remove", color = RefugeBlood) }
        }
    }
}

@Composable
private fun PendingItem(donation: Donation, dismissAction: (Donation) -> Unit) {
    // A row for one pending donation. Its Delete button passes the donation up so the screen can
    // ask for confirmation first.
    Surface(modifier = Modifier.fillMaxWidth(), color = RefugePanel) {
        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(donation.donorComment, color = RefugeBone)
                // Shows tierKey, amount and createdAtUtc as stored, with no formatting.
                Text("${donation.tierKey} · ${donation.amount} · ${donation.createdAtUtc}", color = RefugeAsh, fontSize = 11.sp)
            }
            TextButton(onClick = { dismissAction(donation) }) { Text("Delete", color = RefugeBlood) }
        }
    }
}

@Composable
private fun TierEditor(initial: DonorTier, onDismiss: () -> Unit, onSave: (DonorTier) -> Unit) {
    // The numeric fields are held as text so partial input can be typed; parsing happens only when
    // Save is pressed. These holders are seeded once from initial, and the screen recreates the
    // editor each time editTier goes from null to a tier.
    var slug = remember { mutableStateOf(initial.slug) }
    var label = remember { mutableStateOf(initial.label) }
    var mult = remember { mutableStateOf(initial.multiplier.toString()) }
    var tpSlots = remember { mutableStateOf(initial.tpSlots.toString()) }
    var monthlyCoins = remember { mutableStateOf(initial.monthlyCoins.toString()) }
    var coins = remember { mutableStateOf(initial.coins.toString()) }
    var gold = remember { mutableStateOf(initial.gold.toString()) }
    var monthlyGold = remember { mutableStateOf(initial.monthlyGold.toString()) }
    var bazaarAccess = remember { mutableStateOf(initial.bazaarAccess) }
    var discordRoleId = remember { mutableStateOf(initial.discordRoleId) }
    var color = remember { mutableStateOf(initial.color) }
    var sortOrder = remember { mutableStateOf(initial.sortOrder.toString()) }
    // On Save, multiplier is clamped to 1.0..5.0 and falls back to 1.0 when it cannot be parsed:
    // "7" gives 5.0 and "abc" gives 1.0. tpSlots is clamped to 0..64 and falls back to 3. The coin
    // and gold fields are floored at 0 and fall back to 0, and sortOrder falls back to 0. An
    // overflowing value such as "99999999999" fails toIntOrNull and takes the fallback. copy keeps
    // every other property of initial.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { Button(onClick = { val out = initial.copy(slug = slug.value, label = label.value, multiplier = mult.value.toDoubleOrNull()?.coerceIn(1.0, 5.0) ?: 1.0, tpSlots = tpSlots.value.toIntOrNull()?.coerceIn(0, 64) ?: 3, monthlyCoins = monthlyCoins.value.toIntOrNull()?.coerceAtLeast(0) ?: 0, color = color.value, sortOrder = sortOrder.value.toIntOrNull() ?: 0, coins = coins.value.toIntOrNull()?.coerceAtLeast(0) ?: 0, gold = gold.value.toIntOrNull()?.coerceAtLeast(0) ?: 0, monthlyGold = monthlyGold.value.toIntOrNull()?.coerceAtLeast(0) ?: 0, bazaarAccess = bazaarAccess.value, discordRoleId = discordRoleId.value); onSave(out) }) { Text("Save") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(if (initial.slug.isBlank()) "New Tier" else "Edit Tier", color = RefugeBone) },
        text = { Column(modifier = Modifier.heightIn(max = 520.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            OutlinedTextField(value = slug.value, onValueChange = { slug.value = it }, label = { Text("Slug") }, singleLine = true)
            OutlinedTextField(value = label.value, onValueChange = { label.value = it }, label = { Text("Label") }, singleLine = true)
            // Unlike the integer fields, this one is not filtered, so a decimal point can be
            // typed; bad text is replaced at Save.
            OutlinedTextField(value = mult.value, onValueChange = { mult.value = it }, label = { Text("Multiplier") }, singleLine = true)
            // The digit filter also strips a minus sign and any pasted non-digits, so this field
            // can never hold a negative number.
            OutlinedTextField(value = tpSlots.value, onValueChange = { tpSlots.value = it.filter { ch -> ch.isDigit() } }, label = { Text("TP slots") }, singleLine = true)
            OutlinedTextField(value = coins.value, onValueChange = { coins.value = it.filter { ch -> ch.isDigit() } }, label = { Text("Coins") }, singleLine = true)
            OutlinedTextField(value = gold.value, onValueChange = { gold.value = it.filter { ch -> ch.isDigit() } }, label = { Text("Gold") }, singleLine = true)
            OutlinedTextField(value = monthlyCoins.value, onValueChange = { monthlyCoins.value = it.filter { ch -> ch.isDigit() } }, label = { Text("Monthly coins") }, singleLine = true)
            OutlinedTextField(value = monthlyGold.value, onValueChange = { monthlyGold.value = it.filter { ch -> ch.isDigit() } }, label = { Text("Monthly gold") }, singleLine = true)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Switch(checked = bazaarAccess.value, onCheckedChange = { bazaarAccess.value = it })
                Spacer(modifier = Modifier.width(8.dp))
                Text("Bazaar access", color = RefugeBone)
            }
            // The value is trimmed on every change, so a leading or trailing space disappears as
            // soon as it is typed.
            OutlinedTextField(value = discordRoleId.value, onValueChange = { discordRoleId.value = it.trim() }, label = { Text("Discord role ID") }, singleLine = true)
            OutlinedTextField(value = color.value, onValueChange = { color.value = it }, label = { Text("Color") }, singleLine = true)
            // Digits only, so a negative sort order cannot be entered here, although Save would
            // accept one.
            OutlinedTextField(value = sortOrder.value, onValueChange = { sortOrder.value = it.filter { ch -> ch.isDigit() } }, label = { Text("Sort order") }, singleLine = true)
        } },
        containerColor = RefugePanel,
    )
}

@Composable
private fun AddDonationDialog(onDismiss: () -> Unit, onAdd: (DonationRequest) -> Unit) {
    var comment = remember { mutableStateOf("") }
    var tier = remember { mutableStateOf("") }
    var amount = remember { mutableStateOf("") }
    // Add is enabled only when the comment and the tier are non-blank. Amount may stay empty, and
    // all three values are trimmed before the request is built.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { Button(enabled = comment.value.isNotBlank() && tier.value.isNotBlank(), onClick = { onAdd(DonationRequest(donorComment = comment.value.trim(), amount = amount.value.trim(), tierKey = tier.value.trim())) }) { Text("Add") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Add donation", color = RefugeBone) },
        text = { Column {
            Text("The player enters the same Steam ID or name with /donoractivate.", color = RefugeAsh, fontSize = 11.sp)
            OutlinedTextField(value = comment.value, onValueChange = { comment.value = it }, label = { Text("Steam ID or name") }, singleLine = true)
            OutlinedTextField(value = amount.value, onValueChange = { amount.value = it }, label = { Text("Amount") }, singleLine = true)
            // The value is lowercased and trimmed on each change, so typing "Gold " leaves "gold"
            // in the field.
            OutlinedTextField(value = tier.value, onValueChange = { tier.value = it.lowercase().trim() }, label = { Text("Tier slug") }, singleLine = true)
        } },
        containerColor = RefugePanel,
    )
}

@Composable
private fun DonorMessagesDialog(initial: DonorMessagesConfig, onDismiss: () -> Unit, onSave: (DonorMessagesConfig) -> Unit) {
    // The local names differ from the config properties: headline is bazaarLockCta, subtext is
    // bazaarLockSub, url is donateUrl, button is becomeDonorBtn and tip is tipNonDonor.
    var headline = remember { mutableStateOf(initial.bazaarLockCta) }
    var subtext = remember { mutableStateOf(initial.bazaarLockSub) }
    var url = remember { mutableStateOf(initial.donateUrl) }
    var button = remember { mutableStateOf(initial.becomeDonorBtn) }
    var tip = remember { mutableStateOf(initial.tipNonDonor) }
    // Save constructs a new DonorMessagesConfig from the five fields instead of copying initial.
    // Any other property the class has would therefore take its constructor default.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { Button(onClick = { onSave(DonorMessagesConfig(bazaarLockCta = headline.value, bazaarLockSub = subtext.value, donateUrl = url.value, becomeDonorBtn = button.value, tipNonDonor = tip.value)) }) { Text("Save") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Donor messages", color = RefugeBone) },
        text = { Column(modifier = Modifier.heightIn(max = 500.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            OutlinedTextField(value = headline.value, onValueChange = { headline.value = it }, label = { Text("Bazaar lock headline") })
            // minLines lets the subtext and the tip span several lines; the headline is not
            // singleLine either, so it can also hold line breaks.
            OutlinedTextField(value = subtext.value, onValueChange = { subtext.value = it }, label = { Text("Bazaar lock subtext") }, minLines = 2)
            OutlinedTextField(value = url.value, onValueChange = { url.value = it }, label = { Text("Donate URL") }, singleLine = true)
            OutlinedTextField(value = button.value, onValueChange = { button.value = it }, label = { Text("Become donor button") }, singleLine = true)
            OutlinedTextField(value = tip.value, onValueChange = { tip.value = it }, label = { Text("Non-donor tip") }, minLines = 2)
        } },
        containerColor = RefugePanel,
    )
}

@Composable
private fun ConfirmDialog(title: String, body: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // The remove-tier, delete-donation and reset prompts all share this dialog. It never closes
    // itself: each caller's onConfirm and onDismiss must clear its own holder.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { Button(colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = RefugeBlood), onClick = onConfirm) { Text("Confirm") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title, color = RefugeBone) },
        text = { Text(body, color = RefugeAsh) },
        containerColor = RefugePanel,
    )
}
