/*
 * Shows a tenant's member list and lets the tenant owner add members, change their roles and
 * remove them. MembersScreen reads its state from MembersViewModel, asks it to load whenever the
 * tenant slug changes, and shows management controls only when callerRole is 0. Three pieces of
 * local state (showAdd, editMember and removeTarget) decide which dialog is open, and closing a
 * dialog resets that state. The add and change-role dialogs share MemberEditorDialog. MemberRow
 * draws a single member card, and apiError turns a failed request into a readable message.
 */
package com.valtaro.android.ui.screens.members

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.TenantMember
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog
import com.valtaro.android.ui.theme.RefugePanel
import retrofit2.HttpException

// Tenant members and roles.
// Role = owner / admin / manager / member. Only the owner may add, change roles or remove members.

/** Short display label for a role code (0=owner … 3=member). */
internal fun roleName(role: Int): String = when (role) {
  0 -> "Owner"
  1 -> "Admin"
  2 -> "Manager"
  // Any code outside 0..3 falls through to the else branch, so 7 is shown as "Role 7" rather than
  // failing.
  3 -> "Member"
  else -> "Role $role"
}

@Composable
fun MembersScreen(
  tenantSlug: String,
  onNavigateBack: () -> Unit,
  vm: MembersViewModel = hiltViewModel(),
) {
  // The State object itself is kept, not just its value, so it can be handed to MembersScreenBody
  // and MemberRemoveButton, while `state` below reads through it for this composable.
  val stateHolder = vm.s.collectAsState()
  val state by stateHolder
  // Keyed on tenantSlug, so load runs again only when the slug changes, not on every
  // recomposition.
  LaunchedEffect(tenantSlug) { vm.load(tenantSlug) }

  // showAdd is only read and written here. editMember and removeTarget stay as MutableState
  // objects so child composables can set them. A non-null value opens the matching dialog.
  var showAdd by remember { mutableStateOf(false) }
  val editMember = remember { mutableStateOf<TenantMember?>(null) }
  val removeTarget = remember { mutableStateOf<TenantMember?>(null) }

  // Only the owner can manage members/roles.
  val canManage = state.callerRole == 0
  // The subtitle combines the member count with the caller's role label, e.g. 5 members and
  // callerRole 1 give "5 · Admin access".
  ScreenScaffold(
    title = "Members",
    subtitle = "${state.members.size} · ${roleName(state.callerRole)} access",
    onNavigateBack = onNavigateBack,
    actions = {
      if (canManage) {
        // Disabled while the view model reports busy, so a second add can't be started over a
        // pending one.
        TextButton(onClick = { showAdd = true }, enabled = !state.busy) { Text("Add") }
      }
    },
  ) {
    MembersScreenBody(vm, tenantSlug, stateHolder, canManage, editMember, removeTarget)
  }
  // Add-member dialog.
  if (showAdd) {
    // Starts with an empty identifier and the "Member" label. onConfirm closes the dialog right
    // after handing the values to vm.add.
    MemberEditorDialog(
      title = "Add member",
      initialIdentifier = "",
      initialRole = "Member",
      roles = state.roles,
      showIdentifier = true,
      confirmLabel = "ADD",
      busy = state.busy,
      onDismiss = { showAdd = false },
      onConfirm = { ident, role ->
        vm.add(tenantSlug, ident, role)
        showAdd = false
      },
    )
  }
  // Change-role dialog (per member).
  editMember.value?.let { m ->
    MemberEditorDialog(
      title = "Change ${m.displayName.ifBlank { "member" }} role",
      initialIdentifier = "",
      initialRole = m.customRole ?: roleName(m.role),
      roles = state.roles,
      showIdentifier = false,
      confirmLabel = "SAVE",
      busy = state.busy,
      onDismiss = { editMember.value = null },
      onConfirm = { _, role ->
        vm.changeRole(tenantSlug, m, role)
        editMember.value = null
      },
    )
  }
  // Remove confirmation.
  removeTarget.value?.let { m ->
    AlertDialog(
      onDismissRequest = { removeTarget.value = null },
      confirmButton = { MemberRemoveButton(vm, tenantSlug, m, removeTarget, stateHolder) },
      dismissButton = { TextButton(onClick = { removeTarget.value = null }) { Text("Cancel") } },
      title = { Text("Remove member", color = RefugeBone) },
      text = { Text("Remove ${m.displayName.ifBlank { m.steamId }} from this tenant? Their admin access will be revoked.", color = RefugeAsh) },
      containerColor = RefugePanel,
    )
  }
}

/** Banner shown when the tenant's role list failed to load, with a Retry button. */
@Composable
internal fun RolesLoadWarning(message: String, onRetry: () -> Unit) {
  // The tinted blood colour marks the banner as an error.
  Surface(
    shape = RoundedCornerShape(8.dp),
    color = RefugeBlood.copy(alpha = 0.14f),
    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
  ) {
    Row(
      Modifier.fillMaxWidth().padding(start = 10.dp, top = 4.dp, end = 4.dp, bottom = 4.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // weight(1f) gives the message the leftover width, so a long message is squeezed rather than
      // pushing Retry off the row.
      Text(message, color = RefugeBone, fontSize = 11.sp, modifier = Modifier.weight(1f))
      TextButton(onClick = onRetry) { Text("Retry") }
    }
  }
}

/**
 * roleLabel comes from the caller rather than from member.role. Edit and Remove appear only when
 * canManage is true and are disabled while busy.
 */
@Composable
internal fun MemberRow(
  member: TenantMember,
  roleLabel: String,
  canManage: Boolean,
  busy: Boolean,
  onEdit: () -> Unit,
  onRemove: () -> Unit,
) {
  RefugeCardSimple(Modifier.fillMaxWidth()) {
    Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
      // Avatar: Steam profile image when one is set, else a placeholder icon.
      Box(
        modifier = Modifier.size(42.dp).clip(CircleShape).background(RefugeFog),
        contentAlignment = Alignment.Center,
      ) {
        // A blank URL skips the image load and shows the Person icon on the fog-coloured circle
        // instead.
        if (member.avatarUrl.isNotBlank()) {
          AsyncImage(
            model = member.avatarUrl,
            contentDescription = "${member.displayName} Steam avatar",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
          )
        } else {
          Icon(Icons.Filled.Person, contentDescription = null, modifier = Modifier.size(22.dp), tint = RefugeAsh)
        }
      }
      Spacer(Modifier.width(10.dp))
      Column(Modifier.weight(1f)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          // The name falls back from displayName to steamId to email, e.g. with a blank
          // displayName and steamId, the email is shown as the title.
          Text(
            member.displayName.ifBlank { member.steamId.ifBlank { member.email } },
            color = RefugeBone, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis,
          )
          // Marks the caller's own row.
          if (member.isYou) Text("  YOU", color = RefugeAmber, fontSize = 8.sp, fontWeight = FontWeight.Bold)
        }
        // Each secondary line is drawn only when non-blank, so a member without a Steam ID or
        // email gets no empty line.
        if (member.steamId.isNotBlank()) Text(member.steamId, color = RefugeAsh, fontSize = 9.sp, maxLines = 1)
        if (member.email.isNotBlank()) Text(member.email, color = RefugeAsh, fontSize = 9.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Surface(shape = RoundedCornerShape(4.dp), color = RefugeAmber.copy(alpha = 0.10f)) {
          Text(roleLabel, color = RefugeAmber, fontSize = 9.sp, fontWeight = FontWeight.Bold)
        }
      }
      // Without manage rights the row is display-only, with no edit or remove buttons.
      if (canManage) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          TextButton(onClick = onEdit, enabled = !busy, contentPadding = PaddingValues(horizontal = 8.dp)) { Text("Edit", color = RefugeAmber, fontSize = 11.sp) }
          TextButton(onClick = onRemove, enabled = !busy, contentPadding = PaddingValues(horizontal = 8.dp)) { Text("Remove", color = RefugeBlood, fontSize = 11.sp) }
        }
      }
    }
  }
}

/** Add-member or change-role dialog with a role picker. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MemberEditorDialog(
  title: String,
  initialIdentifier: String,
  initialRole: String,
  roles: List<MemberRoleOption>,
  showIdentifier: Boolean,
  confirmLabel: String,
  busy: Boolean,
  onDismiss: () -> Unit,
  onConfirm: (identifier: String, role: String) -> Unit,
) {
  // These remember calls have no keys, so the initial values are read only when the dialog enters
  // composition. Closing the dialog removes it from composition, which makes the next opening
  // start fresh.
  var identifier by remember { mutableStateOf(initialIdentifier) }
  var selectedRole by remember { mutableStateOf(initialRole) }
  var expanded by remember { mutableStateOf(false) }
  // Confirm is enabled only when not busy and, in add mode, only when the identifier is non-blank.
  // In change-role mode the identifier is passed through unchanged and ignored by the caller.
  AlertDialog(
    onDismissRequest = onDismiss,
    title = { Text(title, color = RefugeBone, fontSize = 17.sp) },
    text = {
      Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        if (showIdentifier) {
          OutlinedTextField(
            value = identifier,
            onValueChange = { identifier = it },
            label = { Text("SteamID64, SteamID, or profile URL") },
            supportingText = { Text("The member gets the role picked below.") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
          )
        }
        // Role picker.
        ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
          // The field is read-only, so a role can be set only from the menu. menuAnchor ties the
          // dropdown's position and expand toggle to this field.
          OutlinedTextField(
            value = selectedRole,
            onValueChange = {},
            readOnly = true,
            label = { Text("Role") },
            singleLine = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier.menuAnchor().fillMaxWidth(),
          )
          ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each option shows its label but stores its value in selectedRole. An empty roles
            // list gives an empty menu, and the initial role string is kept.
            roles.forEach { opt ->
              DropdownMenuItem(
                text = { Text(opt.label, fontSize = 12.sp) },
                onClick = { selectedRole = opt.value; expanded = false },
              )
            }
          }
        }
      }
    },
    confirmButton = {
      TextButton(
        onClick = { onConfirm(identifier, selectedRole) },
        enabled = !busy && (!showIdentifier || identifier.isNotBlank()),
      ) { Text(confirmLabel, color = RefugeAmber) }
    },
    dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel", color = RefugeAsh) } },
    containerColor = RefugePanel,
  )
}

/** Message for a failed request: the server's "error" field of an HTTP error body, else the exception message, else [fallback]. */
internal fun Throwable.apiError(fallback: String): String {
  // Non-HTTP errors go straight to the message-or-fallback step below.
  val error = this
  if (error is HttpException) {
    // Reading the error body can throw, and the response or body may be null. Each of these cases
    // gives an empty string, so the regex simply finds nothing.
    val body = runCatching { error.response()?.errorBody()?.string() }.getOrNull() ?: ""
    // Returns the first JSON "error" string value, e.g. a body of {"error":"Forbidden"} yields
    // "Forbidden". An empty value ("") doesn't match, because the group needs at least one
    // non-quote character, so it falls through to the message.
    Regex("\\\"error\\\"\\s*:\\s*\\\"([^\\\"]+)\\\"").find(body)?.groupValues?.getOrNull(1)?.let { return it }
  }
  // A null or blank exception message falls back to the caller's text, so the result is never
  // blank unless the fallback is.
  return error.message?.takeIf { it.isNotBlank() } ?: fallback
}
