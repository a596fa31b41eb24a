package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Permission schema: role definitions, built-in permission keys, default
 * values for admins and mods, UI grouping and per-key metadata.
 */
@Serializable
data class PermissionMap(
    val roles: List<PermissionRoleDef> = emptyList(),
    /** Built-in permission keys. */
    val builtins: List<String> = emptyList(),
    /** Default permission values for admins, keyed by permission key. */
    val adminDefaults: Map<String, Boolean> = emptyMap(),
    /** Default permission values for mods, keyed by permission key. */
    val modDefaults: Map<String, Boolean> = emptyMap(),
    /** Grouping of permission keys. */
    val groups: List<PermissionGroup> = emptyList(),
    /** Metadata for each permission key, keyed by permission key. */
    val keyMeta: Map<String, PermissionKeyMeta> = emptyMap(),
)
