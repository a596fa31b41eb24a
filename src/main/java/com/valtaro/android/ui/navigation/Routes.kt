/*
 * Defines every navigation destination of the app as a sealed set of objects, each holding a route
 * pattern in `route` whose brace placeholders name the arguments, such as `{serverSlug}` or
 * `{page}`. Objects with arguments also offer a `create` that fills those placeholders to build
 * the concrete path to navigate to. The string from `create` must follow the same segment layout
 * as its pattern, or it will not reach that destination. Most arguments are inserted as-is; only
 * the bulk-action id list and the string `tab` values go through `Uri.encode`. Query arguments are
 * always written by some `create` methods and written only when set by others.
 */
package com.valtaro.android.ui.navigation

import android.net.Uri

/**
 * `route` is the unfilled pattern. Each subclass is a data object, so it is a singleton and
 * compares and prints by its name.
 */
sealed class Routes(val route: String) {
    data object Splash : Routes("splash")
    data object Login : Routes("login")
    data object Hub : Routes("hub")
    data object Account : Routes("account")

    // Forum routes, not scoped to a tenant or server.
    data object Forum : Routes("forum")
    data object ForumAdmin : Routes("forum/admin")
    // Topic composer; `categorySlug` is the board slug to post into.
    data object ForumCompose : Routes("forum/compose/{categorySlug}") {
        /**
         * `categorySlug` is inserted without encoding, so callers must pass a slug with no `/` or
         * `?`, or the path gains segments the pattern does not have.
         */
        fun create(categorySlug: String) = "forum/compose/$categorySlug"
    }
    // Edit an existing topic.
    data object ForumEdit : Routes("forum/topic/{topicId}/edit/{categorySlug}") {
        /**
         * Starts with the same `forum/topic/{topicId}` prefix as ForumTopic and differs from it
         * only by the trailing `edit/{categorySlug}` segments.
         */
        fun create(topicId: Int, categorySlug: String) = "forum/topic/$topicId/edit/$categorySlug"
    }
    // Public profile of a forum member. `page` is 1-based and clamped to at least 1.
    data object ForumProfile : Routes("forum/user/{accountId}?page={page}") {
        /**
         * The page query is always written. For example, `create(7, 0)` gives
         * `forum/user/7?page=1` and `create(7, 3)` gives `forum/user/7?page=3`.
         */
        fun create(accountId: Int, page: Int = 1) =
            "forum/user/$accountId?page=${page.coerceAtLeast(1)}"
    }
    // Topic thread. `page` is carried as a 1-based query arg, clamped to at least 1.
    data object ForumTopic : Routes("forum/topic/{topicId}?page={page}") {
        /**
         * A page of -5 or 0 becomes `?page=1`, so the thread screen never gets a page below 1 from
         * this builder.
         */
        fun create(topicId: Int, page: Int = 1) = "forum/topic/$topicId?page=${page.coerceAtLeast(1)}"
    }

    /**
     * Server-scoped admin routes below share the `servers/{serverSlug}` prefix, and each `create`
     * inserts the slug verbatim into that single segment.
     */
    data object ServerDashboard : Routes("servers/{serverSlug}/dashboard") {
        fun create(serverSlug: String) = "servers/$serverSlug/dashboard"
    }

    data object Console : Routes("servers/{serverSlug}/console") {
        fun create(serverSlug: String) = "servers/$serverSlug/console"
    }

    data object FileBrowser : Routes("servers/{serverSlug}/files") {
        fun create(serverSlug: String) = "servers/$serverSlug/files"
    }

    data object Scheduler : Routes("servers/{serverSlug}/scheduler") {
        fun create(serverSlug: String) = "servers/$serverSlug/scheduler"
    }

    data object ChatLog : Routes("servers/{serverSlug}/chat") {
        fun create(serverSlug: String) = "servers/$serverSlug/chat"
    }

    data object Sleuth : Routes("servers/{serverSlug}/sleuth") {
        fun create(serverSlug: String) = "servers/$serverSlug/sleuth"
    }

    /**
     * Player-facing screens use the `play/` prefix, which keeps them apart from the `servers/`
     * admin screens with the same tail, such as PlayerBazaar versus BazaarDetail.
     */
    data object PlayerLeaderboard : Routes("play/{serverSlug}/leaderboard") {
        fun create(serverSlug: String) = "play/$serverSlug/leaderboard"
    }

    data object PlayerMap : Routes("play/{serverSlug}/map") {
        fun create(serverSlug: String) = "play/$serverSlug/map"
    }

    data object PlayerShop : Routes("play/{serverSlug}/shop") {
        fun create(serverSlug: String) = "play/$serverSlug/shop"
    }

    data object PlayerBazaar : Routes("play/{serverSlug}/bazaar") {
        fun create(serverSlug: String) = "play/$serverSlug/bazaar"
    }

    data object PlayerMail : Routes("play/{serverSlug}/mail") {
        fun create(serverSlug: String) = "play/$serverSlug/mail"
    }

    data object PlayerMailCompose : Routes("play/{serverSlug}/mail/compose") {
        fun create(serverSlug: String) = "play/$serverSlug/mail/compose"
    }

    /**
     * `messageId` is an Int, so the thread segment is always a plain decimal number.
     */
    data object PlayerMailThread : Routes("play/{serverSlug}/mail/thread/{messageId}") {
        fun create(serverSlug: String, messageId: Int) = "play/$serverSlug/mail/thread/$messageId"
    }

    data object Analytics : Routes("servers/{serverSlug}/analytics") {
        fun create(serverSlug: String) = "servers/$serverSlug/analytics"
    }

    data object Inbox : Routes("servers/{serverSlug}/inbox") {
        fun create(serverSlug: String) = "servers/$serverSlug/inbox"
    }

    data object ServerSettings : Routes("servers/{serverSlug}/settings") {
        fun create(serverSlug: String) = "servers/$serverSlug/settings"
    }

    /** The per-server panel configurator. */
    data object PanelConfig : Routes("servers/{serverSlug}/panel") {
        fun create(serverSlug: String) = "servers/$serverSlug/panel"
    }

    /** The Sandbox Market for a server. */
    data object SandboxMarket : Routes("servers/{serverSlug}/sandbox") {
        fun create(serverSlug: String) = "servers/$serverSlug/sandbox"
    }

    /** Full code detail. */
    data object SandboxCodeDetail : Routes("servers/{serverSlug}/sandbox/code/{publicId}") {
        fun create(serverSlug: String, publicId: String) = "servers/$serverSlug/sandbox/code/$publicId"
    }

    data object Mods : Routes("servers/{serverSlug}/mods") {
        fun create(serverSlug: String) = "servers/$serverSlug/mods"
    }

    data object Market : Routes("servers/{serverSlug}/market") {
        fun create(serverSlug: String) = "servers/$serverSlug/market"
    }

    data object ServerPlayers : Routes("servers/{serverSlug}/players") {
        fun create(serverSlug: String) = "servers/$serverSlug/players"
    }

    // Bulk action on a set of players — a single platform id or a comma-joined list,
    // plus an optional `tab` and optional `x`/`z` coordinates as query args.
    //
    // An empty id list would leave the `{ids}` path segment empty, so a literal `_`
    // placeholder stands in for it.
    data object BulkActions : Routes("servers/{serverSlug}/players/bulk-actions/{ids}?tab={tab}&x={x}&z={z}") {
        /**
         * Builds the path from the optional parts, writing only the query arguments that are
         * present instead of filling every placeholder.
         */
        fun create(
            serverSlug: String,
            ids: List<String>,
            tab: String? = null,
            x: Int? = null,
            z: Int? = null,
        ): String {
            // The second argument to `Uri.encode` keeps commas literal, so the list stays
            // comma-separated while other reserved characters in each id are escaped. For example,
            // `["a b", "c"]` gives `a%20b,c`. A comma inside a single id cannot be told apart from
            // a separator. An empty list gives `_`.
            val segment = if (ids.isEmpty()) "_" else Uri.encode(ids.joinToString(","), ",")
            val base = "servers/$serverSlug/players/bulk-actions/$segment"
            val query = mutableListOf<String>()
            // A null, empty or whitespace-only tab is left out. Otherwise the tab is URL-encoded
            // so that `&` or `=` in it cannot split the query.
            if (!tab.isNullOrBlank()) query += "tab=${Uri.encode(tab)}"
            // `x` and `z` are added independently of each other, unlike ServerMap and
            // PrefabPlacer, which need both.
            if (x != null) query += "x=$x"
            if (z != null) query += "z=$z"
            // `?` is written only when at least one argument is present. For example, ids
            // `["1","2"]`, tab `map` and z `5` give
            // `servers/s/players/bulk-actions/1,2?tab=map&z=5`.
            return if (query.isEmpty()) base else base + "?" + query.joinToString("&")
        }
    }

    data object ServerShop : Routes("servers/{serverSlug}/shop") {
        fun create(serverSlug: String) = "servers/$serverSlug/shop"
    }

    // Per-player extras on a server. `tab` is the initial tab index.
    data object PlayerExtras : Routes("servers/{serverSlug}/players/{platformId}/extras?tab={tab}") {
        /**
         * The tab query is always written, so the default produces `?tab=0`. `platformId` is
         * inserted without encoding.
         */
        fun create(serverSlug: String, platformId: String, tab: Int = 0) =
            "servers/$serverSlug/players/$platformId/extras?tab=$tab"
    }

    data object PlayerDetail : Routes("servers/{serverSlug}/players/{platformId}?tab={tab}") {
        /**
         * The tab is appended only when it is not blank, and it is URL-encoded. For example,
         * `create("s", "p", " ")` gives `servers/s/players/p` with no query.
         */
        fun create(serverSlug: String, platformId: String, tab: String? = null): String =
            "servers/$serverSlug/players/$platformId" + (if (!tab.isNullOrBlank()) "?tab=${Uri.encode(tab)}" else "")
    }

    /**
     * Has no arguments, so it has no `create`, and callers navigate with `route` directly.
     */
    data object TenantCreate : Routes("tenants/new")
    /**
     * Scoped by tenant slug rather than server slug, like the other `tenants/` routes below.
     */
    data object ServerCreate : Routes("tenants/{tenantSlug}/servers/new") {
        fun create(tenantSlug: String) = "tenants/$tenantSlug/servers/new"
    }
    data object ServerMap : Routes("servers/{serverSlug}/map?focusX={focusX}&focusZ={focusZ}") {
        /**
         * Focus coordinates are written only as a pair. For example, `create("s", 10, null)` gives
         * `servers/s/map` and `create("s", 10, 4)` gives `servers/s/map?focusX=10&focusZ=4`.
         */
        fun create(serverSlug: String, focusX: Int? = null, focusZ: Int? = null): String =
            "servers/$serverSlug/map" + if (focusX != null && focusZ != null) "?focusX=$focusX&focusZ=$focusZ" else ""
    }

    // Prefab placement. `x`/`z` are only appended when both are given.
    data object PrefabPlacer : Routes("servers/{serverSlug}/prefab?x={x}&z={z}") {
        /**
         * If either coordinate is missing, both are left out, and the result is just
         * `servers/s/prefab`.
         */
        fun create(serverSlug: String, x: Int? = null, z: Int? = null): String =
            "servers/$serverSlug/prefab" + if (x != null && z != null) "?x=$x&z=$z" else ""
    }

    // Server leaderboard.
    data object Leaderboard : Routes("servers/{serverSlug}/leaderboard") {
        fun create(serverSlug: String) = "servers/$serverSlug/leaderboard"
    }

    // Tenant-level backups.
    data object TenantBackup : Routes("tenants/{tenantSlug}/backup") {
        fun create(tenantSlug: String) = "tenants/$tenantSlug/backup"
    }

    // Tenant audit log.
    data object AuditLog : Routes("tenants/{tenantSlug}/audit") {
        fun create(tenantSlug: String) = "tenants/$tenantSlug/audit"
    }

    // Tenant donors.
    data object TenantDonors : Routes("tenants/{tenantSlug}/donors") {
        fun create(tenantSlug: String) = "tenants/$tenantSlug/donors"
    }

    // Tenant Lua console.
    data object TenantLua : Routes("tenants/{tenantSlug}/lua") {
        fun create(tenantSlug: String) = "tenants/$tenantSlug/lua"
    }

    // Tenant roles.
    data object TenantRoles : Routes("tenants/{tenantSlug}/roles") {
        fun create(tenantSlug: String) = "tenants/$tenantSlug/roles"
    }

    // Tenant members.
    data object TenantMembers : Routes("tenants/{tenantSlug}/members") {
        fun create(tenantSlug: String) = "tenants/$tenantSlug/members"
    }

    // Tenant permissions.
    data object TenantPermissions : Routes("tenants/{tenantSlug}/permissions") {
        fun create(tenantSlug: String) = "tenants/$tenantSlug/permissions"
    }

    // Per-server region backups.
    data object RegionBackups : Routes("servers/{serverSlug}/region-backups") {
        fun create(serverSlug: String) = "servers/$serverSlug/region-backups"
    }

    data object Wallets : Routes("servers/{serverSlug}/wallets") {
        fun create(serverSlug: String) = "servers/$serverSlug/wallets"
    }

    data object Bans : Routes("servers/{serverSlug}/bans") {
        fun create(serverSlug: String) = "servers/$serverSlug/bans"
    }

    data object ItemCatalog : Routes("servers/{serverSlug}/items") {
        fun create(serverSlug: String) = "servers/$serverSlug/items"
    }

    data object Claims : Routes("servers/{serverSlug}/claims") {
        fun create(serverSlug: String) = "servers/$serverSlug/claims"
    }

    data object CommandPolicy : Routes("servers/{serverSlug}/commands") {
        fun create(serverSlug: String) = "servers/$serverSlug/commands"
    }

    data object Notifications : Routes("servers/{serverSlug}/notifications") {
        fun create(serverSlug: String) = "servers/$serverSlug/notifications"
    }

    data object Waypoints : Routes("servers/{serverSlug}/waypoints") {
        fun create(serverSlug: String) = "servers/$serverSlug/waypoints"
    }

    /**
     * The bare `packs` path is this screen, and PacksAdmin sits one segment deeper at
     * `packs/admin`.
     */
    data object PackDetail : Routes("servers/{serverSlug}/packs") {
        fun create(serverSlug: String) = "servers/$serverSlug/packs"
    }

    data object DiscordConfig : Routes("servers/{serverSlug}/discord") {
        fun create(serverSlug: String) = "servers/$serverSlug/discord"
    }

    // Blueprint marketplace.
    data object BlueprintMarket : Routes("servers/{serverSlug}/blueprints") {
        fun create(serverSlug: String) = "servers/$serverSlug/blueprints"
    }

    // Installed blueprints.
    data object BlueprintInstalls : Routes("servers/{serverSlug}/blueprints/installs") {
        fun create(serverSlug: String) = "servers/$serverSlug/blueprints/installs"
    }

    // Packs administration.
    data object PacksAdmin : Routes("servers/{serverSlug}/packs/admin") {
        fun create(serverSlug: String) = "servers/$serverSlug/packs/admin"
    }

    // Per-server bazaar.
    data object BazaarDetail : Routes("servers/{serverSlug}/bazaar") {
        fun create(serverSlug: String) = "servers/$serverSlug/bazaar"
    }

    // Server monitor.
    data object Monitor : Routes("servers/{serverSlug}/monitor") {
        fun create(serverSlug: String) = "servers/$serverSlug/monitor"
    }

    // Monitor backups sub-section.
    data object MonitorBackups : Routes("servers/{serverSlug}/monitor/backups") {
        fun create(serverSlug: String) = "servers/$serverSlug/monitor/backups"
    }

    // Monitor settings sub-section.
    data object MonitorSettings : Routes("servers/{serverSlug}/monitor/settings") {
        fun create(serverSlug: String) = "servers/$serverSlug/monitor/settings"
    }

    data object Mail : Routes("servers/{serverSlug}/mail") {
        fun create(serverSlug: String) = "servers/$serverSlug/mail"
    }

    // Compose a new conversation.
    data object MailCompose : Routes("servers/{serverSlug}/mail/compose") {
        fun create(serverSlug: String) = "servers/$serverSlug/mail/compose"
    }

    // Thread detail for the given message id.
    data object MailThread : Routes("servers/{serverSlug}/mail/thread/{messageId}") {
        /**
         * Same shape as PlayerMailThread, but under the `servers/` prefix instead of `play/`.
         */
        fun create(serverSlug: String, messageId: Int) = "servers/$serverSlug/mail/thread/$messageId"
    }

    // Per-player analytics drill-down.
    data object PlayerDrilldown : Routes("servers/{serverSlug}/analytics/players/{platformId}") {
        /**
         * Unlike PlayerDetail, this route has no query part, and `platformId` is inserted without
         * encoding.
         */
        fun create(serverSlug: String, platformId: String) =
            "servers/$serverSlug/analytics/players/$platformId"
    }

    /**
     * Uses a hyphenated segment, `xml-config`, which `create` copies exactly as written in the
     * pattern.
     */
    data object XmlConfig : Routes("servers/{serverSlug}/xml-config") {
        fun create(serverSlug: String) = "servers/$serverSlug/xml-config"
    }
}
