/*
 * Declares the app's backend HTTP calls as one Retrofit interface: each suspend method is a single
 * route, Retrofit builds the request from the annotations, and the reply is parsed into the
 * declared model type. Routes fall into URL families resolved against the base URL: account,
 * sandbox, modset and forum routes under api/; tenant routes under api/my/tenants/{slug}/; owner
 * routes under api/my/tenants/{tenant}/servers/{server}/ that take two slugs; and per-server
 * routes under s/{slug}/ that take one. The methods share no state. Order matters only through
 * data, since routes taking a jobId, operationId or numeric id need a value the caller got
 * elsewhere. Every method throws HttpException on a non-2xx reply except those returning
 * Response<ResponseBody>, which hand back the status for the caller to inspect.
 */
package com.valtaro.android.network

import com.valtaro.android.data.model.ActivityCommandsResponse
import com.valtaro.android.data.model.ActivityHoursResponse
import com.valtaro.android.data.model.ActivityLogResponse
import com.valtaro.android.data.model.ActivityOutcomesResponse
import com.valtaro.android.data.model.ActivityTimelineResponse
import com.valtaro.android.data.model.AddMemberRequest
import com.valtaro.android.data.model.AddMemberWithRoleRequest
import com.valtaro.android.data.model.AdminMessageRequest
import com.valtaro.android.data.model.AdminTierLevelsConfig
import com.valtaro.android.data.model.AdminTierLevelsResponse
import com.valtaro.android.data.model.AgentAutoUpdateRequest
import com.valtaro.android.data.model.AgentVersionInfo
import com.valtaro.android.data.model.AllowlistSyncConfig
import com.valtaro.android.data.model.AllowlistSyncPreview
import com.valtaro.android.data.model.AllowlistSyncSaveResponse
import com.valtaro.android.data.model.AllowlistSyncState
import com.valtaro.android.data.model.AnalyticsEventsResponse
import com.valtaro.android.data.model.AnalyticsOverview
import com.valtaro.android.data.model.AuditLogListResponse
import com.valtaro.android.data.model.AuthTokenResponse
import com.valtaro.android.data.model.BackupPreviewResponse
import com.valtaro.android.data.model.BackupRestoreResponse
import com.valtaro.android.data.model.BanRequest
import com.valtaro.android.data.model.BansListResponse
import com.valtaro.android.data.model.BlueprintCancelResponse
import com.valtaro.android.data.model.BlueprintCandidate
import com.valtaro.android.data.model.BlueprintCatalogResponse
import com.valtaro.android.data.model.BlueprintCreateRequest
import com.valtaro.android.data.model.BlueprintInstall
import com.valtaro.android.data.model.BlueprintInstallProgress
import com.valtaro.android.data.model.BlueprintInstallRequest
import com.valtaro.android.data.model.BlueprintMineResponse
import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.data.model.BlueprintPreparationJob
import com.valtaro.android.data.model.BlueprintPreparationResponse
import com.valtaro.android.data.model.BlueprintValidationResponse
import com.valtaro.android.data.model.BuyRequest
import com.valtaro.android.data.model.BuyResponse
import com.valtaro.android.data.model.ChatListResponse
import com.valtaro.android.data.model.ChatSayRequest
import com.valtaro.android.data.model.ChatSummaryResponse
import com.valtaro.android.data.model.ClaimPackRequest
import com.valtaro.android.data.model.ClaimResponse
import com.valtaro.android.data.model.ClaimType
import com.valtaro.android.data.model.ClaimZone
import com.valtaro.android.data.model.ClaimsResponse
import com.valtaro.android.data.model.ClearPackUseRequest
import com.valtaro.android.data.model.CommandPolicy
import com.valtaro.android.data.model.CommandPolicySaveRequest
import com.valtaro.android.data.model.ConsoleCommandsResponse
import com.valtaro.android.data.model.ConsoleLinesResponse
import com.valtaro.android.data.model.ConsoleRequest
import com.valtaro.android.data.model.ConsoleResponse
import com.valtaro.android.data.model.CreateServerResponse
import com.valtaro.android.data.model.CreateTenantResponse
import com.valtaro.android.data.model.CrossTransferTargetsResponse
import com.valtaro.android.data.model.CsrfTokenResponse
import com.valtaro.android.data.model.CustomCommand
import com.valtaro.android.data.model.DashboardResponse
import com.valtaro.android.data.model.DepInstallResponse
import com.valtaro.android.data.model.DepsCheckResponse
import com.valtaro.android.data.model.DiscordBranding
import com.valtaro.android.data.model.DiscordBrandingResponse
import com.valtaro.android.data.model.DiscordChannelsConfig
import com.valtaro.android.data.model.DiscordChannelsResponse
import com.valtaro.android.data.model.DiscordConfig
import com.valtaro.android.data.model.DiscordConfigRequest
import com.valtaro.android.data.model.DiscordRolesResponse
import com.valtaro.android.data.model.DonationRequest
import com.valtaro.android.data.model.DonationsListResponse
import com.valtaro.android.data.model.DonorFullConfigRequest
import com.valtaro.android.data.model.DonorMessagesResponse
import com.valtaro.android.data.model.DonorResetRequest
import com.valtaro.android.data.model.DonorSaveResponse
import com.valtaro.android.data.model.DonorsConfigResponse
import com.valtaro.android.data.model.EconomyCompareResponse
import com.valtaro.android.data.model.EconomyFlowResponse
import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import com.valtaro.android.data.model.EconomyLedgerResponse
import com.valtaro.android.data.model.EconomyMemberRequest
import com.valtaro.android.data.model.EconomyPiesResponse
import com.valtaro.android.data.model.EconomyRoleRequest
import com.valtaro.android.data.model.EconomyRolesListResponse
import com.valtaro.android.data.model.EconomySinksResponse
import com.valtaro.android.data.model.EconomySuggestionsResponse
import com.valtaro.android.data.model.EconomySummary
import com.valtaro.android.data.model.EconomyWealthResponse
import com.valtaro.android.data.model.FileContent
import com.valtaro.android.data.model.FileDeleteRequest
import com.valtaro.android.data.model.FileExtractRequest
import com.valtaro.android.data.model.FileExtractResponse
import com.valtaro.android.data.model.FileListResponse
import com.valtaro.android.data.model.FileMkdirRequest
import com.valtaro.android.data.model.FileRenameRequest
import com.valtaro.android.data.model.FileSaveRequest
import com.valtaro.android.data.model.FileSaveResponse
import com.valtaro.android.data.model.FileUploadResponse
import com.valtaro.android.data.model.FilesRootsResponse
import com.valtaro.android.data.model.ForumAcceptRequest
import com.valtaro.android.data.model.ForumBanMutationResponse
import com.valtaro.android.data.model.ForumBanRequest
import com.valtaro.android.data.model.ForumBansResponse
import com.valtaro.android.data.model.ForumCatalogMutationResponse
import com.valtaro.android.data.model.ForumCategoriesResponse
import com.valtaro.android.data.model.ForumCategoryRequest
import com.valtaro.android.data.model.ForumCreateReplyResponse
import com.valtaro.android.data.model.ForumCreateTopicResponse
import com.valtaro.android.data.model.ForumLatestResponse
import com.valtaro.android.data.model.ForumLocateResponse
import com.valtaro.android.data.model.ForumMentionResponse
import com.valtaro.android.data.model.ForumModSummary
import com.valtaro.android.data.model.ForumMoveRequest
import com.valtaro.android.data.model.ForumMoveResponse
import com.valtaro.android.data.model.ForumNotificationCount
import com.valtaro.android.data.model.ForumNotificationListResponse
import com.valtaro.android.data.model.ForumPoll
import com.valtaro.android.data.model.ForumPollVoteRequest
import com.valtaro.android.data.model.ForumPresenceResponse
import com.valtaro.android.data.model.ForumPreviewRequest
import com.valtaro.android.data.model.ForumPreviewResponse
import com.valtaro.android.data.model.ForumProfileRequest
import com.valtaro.android.data.model.ForumRawResponse
import com.valtaro.android.data.model.ForumReactionRequest
import com.valtaro.android.data.model.ForumReactionResponse
import com.valtaro.android.data.model.ForumReorderRequest
import com.valtaro.android.data.model.ForumReplyEditRequest
import com.valtaro.android.data.model.ForumReplyRequest
import com.valtaro.android.data.model.ForumReportRequest
import com.valtaro.android.data.model.ForumReportResolveRequest
import com.valtaro.android.data.model.ForumReportSubmitResponse
import com.valtaro.android.data.model.ForumReportsResponse
import com.valtaro.android.data.model.ForumSearchResult
import com.valtaro.android.data.model.ForumStatusRequest
import com.valtaro.android.data.model.ForumSubscriptionsResponse
import com.valtaro.android.data.model.ForumTagRequest
import com.valtaro.android.data.model.ForumTagsResponse
import com.valtaro.android.data.model.ForumTopicEditRequest
import com.valtaro.android.data.model.ForumTopicRequest
import com.valtaro.android.data.model.ForumTopicResponse
import com.valtaro.android.data.model.ForumTopicsResponse
import com.valtaro.android.data.model.ForumUnbanRequest
import com.valtaro.android.data.model.ForumUploadResponse
import com.valtaro.android.data.model.ForumUserProfileResponse
import com.valtaro.android.data.model.ForumWatchRequest
import com.valtaro.android.data.model.FriendTeleportAppRequest
import com.valtaro.android.data.model.FriendTeleportAppResponse
import com.valtaro.android.data.model.FunBroadcastRequest
import com.valtaro.android.data.model.FunCatalog
import com.valtaro.android.data.model.GameOnlinePlayersResponse
import com.valtaro.android.data.model.GiveAllResponse
import com.valtaro.android.data.model.GiveItemAdminRequest
import com.valtaro.android.data.model.GiveItemResponse
import com.valtaro.android.data.model.GivePackRequest
import com.valtaro.android.data.model.GrantAllResponse
import com.valtaro.android.data.model.HomesListResponse
import com.valtaro.android.data.model.InstalledModsResponse
import com.valtaro.android.data.model.InventoryResponse
import com.valtaro.android.data.model.ItemRefreshResponse
import com.valtaro.android.data.model.ItemsListResponse
import com.valtaro.android.data.model.LandClaimRemoveRequest
import com.valtaro.android.data.model.LeaderboardCategoryResponse
import com.valtaro.android.data.model.LeaderboardOverviewResponse
import com.valtaro.android.data.model.LuaCatalogResponse
import com.valtaro.android.data.model.LuaInstallRequest
import com.valtaro.android.data.model.LuaPluginSettings
import com.valtaro.android.data.model.LuaPluginSource
import com.valtaro.android.data.model.LuaPluginUpsertRequest
import com.valtaro.android.data.model.LuaPluginsListResponse
import com.valtaro.android.data.model.LuaSettingsSaveRequest
import com.valtaro.android.data.model.LuaSourceSaveRequest
import com.valtaro.android.data.model.LuaValidateRequest
import com.valtaro.android.data.model.LuaValidationResponse
import com.valtaro.android.data.model.MailBlockRequest
import com.valtaro.android.data.model.MailBlocksResponse
import com.valtaro.android.data.model.MailInboxResponse
import com.valtaro.android.data.model.MailRecipientsResponse
import com.valtaro.android.data.model.MailSendRequest
import com.valtaro.android.data.model.MailSendResponse
import com.valtaro.android.data.model.MailThreadResponse
import com.valtaro.android.data.model.MailUnreadCount
import com.valtaro.android.data.model.MapClaimsResponse
import com.valtaro.android.data.model.MapEntitiesResponse
import com.valtaro.android.data.model.MapInfoResponse
import com.valtaro.android.data.model.MapMetaResponse
import com.valtaro.android.data.model.MapTeleportRequest
import com.valtaro.android.data.model.MapUncoverResponse
import com.valtaro.android.data.model.MarketAdminConfig
import com.valtaro.android.data.model.MarketAdminConfigRequest
import com.valtaro.android.data.model.MarketBuyRequest
import com.valtaro.android.data.model.MarketBuyResponse
import com.valtaro.android.data.model.MarketDelistRequest
import com.valtaro.android.data.model.MarketExchangeRequest
import com.valtaro.android.data.model.MarketExchangeResponse
import com.valtaro.android.data.model.MarketPendingResponse
import com.valtaro.android.data.model.MarketSetPriceRequest
import com.valtaro.android.data.model.MarketSetPriceResponse
import com.valtaro.android.data.model.MarketState
import com.valtaro.android.data.model.MeResponse
import com.valtaro.android.data.model.MembersListResponse
import com.valtaro.android.data.model.ModInstallRequest
import com.valtaro.android.data.model.ModInstallResponse
import com.valtaro.android.data.model.ModerationAnalyticsResponse
import com.valtaro.android.data.model.ModsetSubmissionAccess
import com.valtaro.android.data.model.MonitorBackup
import com.valtaro.android.data.model.MonitorBackupCreateRequest
import com.valtaro.android.data.model.MonitorBackupOperation
import com.valtaro.android.data.model.MonitorBackupPolicy
import com.valtaro.android.data.model.MonitorBackupPolicyUpdate
import com.valtaro.android.data.model.MonitorConsole
import com.valtaro.android.data.model.MonitorMutationResponse
import com.valtaro.android.data.model.MonitorPairCode
import com.valtaro.android.data.model.MonitorPairCodeRequest
import com.valtaro.android.data.model.MonitorPortReport
import com.valtaro.android.data.model.MonitorSafeSettings
import com.valtaro.android.data.model.MonitorSettingsPatch
import com.valtaro.android.data.model.MonitorStatus
import com.valtaro.android.data.model.MyRoleResponse
import com.valtaro.android.data.model.MyServersResponse
import com.valtaro.android.data.model.MyShopResponse
import com.valtaro.android.data.model.NewServerRequest
import com.valtaro.android.data.model.NewTenantRequest
import com.valtaro.android.data.model.NotesListResponse
import com.valtaro.android.data.model.OfflinePlayersResponse
import com.valtaro.android.data.model.OkResponse
import com.valtaro.android.data.model.PackMutationResponse
import com.valtaro.android.data.model.PackRedemptionHistoryResponse
import com.valtaro.android.data.model.PackRedemptionsResponse
import com.valtaro.android.data.model.PackRequest
import com.valtaro.android.data.model.PacksListResponse
import com.valtaro.android.data.model.PanelConfig
import com.valtaro.android.data.model.PanelSaveResponse
import com.valtaro.android.data.model.PendingPurchasesResponse
import com.valtaro.android.data.model.PermissionMap
import com.valtaro.android.data.model.PermissionSaveRequest
import com.valtaro.android.data.model.PermissionSaveResponse
import com.valtaro.android.data.model.PinToggleRequest
import com.valtaro.android.data.model.PlayerAltsResponse
import com.valtaro.android.data.model.PlayerAnalytics
import com.valtaro.android.data.model.PlayerAnalyticsDetail
import com.valtaro.android.data.model.PlayerAnalyticsStatsResponse
import com.valtaro.android.data.model.PlayerAuditListResponse
import com.valtaro.android.data.model.PlayerBuffRequest
import com.valtaro.android.data.model.PlayerBuffsResponse
import com.valtaro.android.data.model.PlayerDonorRequest
import com.valtaro.android.data.model.PlayerGameAdminRequest
import com.valtaro.android.data.model.PlayerGeoResponse
import com.valtaro.android.data.model.PlayerHordeRequest
import com.valtaro.android.data.model.PlayerInventoryRemoveRequest
import com.valtaro.android.data.model.PlayerInventoryRemoveResponse
import com.valtaro.android.data.model.PlayerLiveResponse
import com.valtaro.android.data.model.PlayerModClientConfig
import com.valtaro.android.data.model.PlayerModClientSaveRequest
import com.valtaro.android.data.model.PlayerNoteRequest
import com.valtaro.android.data.model.PlayerPartyActionRequest
import com.valtaro.android.data.model.PlayerPartyResponse
import com.valtaro.android.data.model.PlayerPingResponse
import com.valtaro.android.data.model.PlayerPositionResponse
import com.valtaro.android.data.model.PlayerProfile
import com.valtaro.android.data.model.PlayerProgressionRequest
import com.valtaro.android.data.model.PlayerPublicProfile
import com.valtaro.android.data.model.PlayerPurchasesResponse
import com.valtaro.android.data.model.PlayerResetClaimRequest
import com.valtaro.android.data.model.PlayerResetRequest
import com.valtaro.android.data.model.PlayerRetentionResponse
import com.valtaro.android.data.model.PlayerServerChatResponse
import com.valtaro.android.data.model.PlayerServerChatSendRequest
import com.valtaro.android.data.model.PlayerServerChatSendResponse
import com.valtaro.android.data.model.PlayerSessionsResponse
import com.valtaro.android.data.model.PlayerSettingsUpdate
import com.valtaro.android.data.model.PlayerStats
import com.valtaro.android.data.model.PlayerTtp
import com.valtaro.android.data.model.PlayerUnbuffRequest
import com.valtaro.android.data.model.PlayersBulkActionRequest
import com.valtaro.android.data.model.PlayersBulkActionResponse
import com.valtaro.android.data.model.PlayersGiveAllRequest
import com.valtaro.android.data.model.PlayersListResponse
import com.valtaro.android.data.model.PluginsListResponse
import com.valtaro.android.data.model.PrefabExportRequest
import com.valtaro.android.data.model.PrefabHistoryResponse
import com.valtaro.android.data.model.PrefabListResponse
import com.valtaro.android.data.model.PrefabMutationResponse
import com.valtaro.android.data.model.PrefabPlaceRequest
import com.valtaro.android.data.model.PrefabUndoRequest
import com.valtaro.android.data.model.PurchasesListResponse
import com.valtaro.android.data.model.QueuedMessageRequest
import com.valtaro.android.data.model.QueuedMessagesResponse
import com.valtaro.android.data.model.QueuedRemovalsResponse
import com.valtaro.android.data.model.RegionBackupMutationResponse
import com.valtaro.android.data.model.RegionBackupSetRequest
import com.valtaro.android.data.model.RegionBackupSetsResponse
import com.valtaro.android.data.model.RegionRestoreResponse
import com.valtaro.android.data.model.RegionScanResponse
import com.valtaro.android.data.model.RegionSnapshotRequest
import com.valtaro.android.data.model.RegionSnapshotsResponse
import com.valtaro.android.data.model.SandboxCode
import com.valtaro.android.data.model.SandboxCodeCreateRequest
import com.valtaro.android.data.model.SandboxCodeCreateResponse
import com.valtaro.android.data.model.SandboxCodeEditRequest
import com.valtaro.android.data.model.SandboxCodesResponse
import com.valtaro.android.data.model.SandboxDecodeRequest
import com.valtaro.android.data.model.SandboxDecodeResponse
import com.valtaro.android.data.model.SandboxDownloadResponse
import com.valtaro.android.data.model.SandboxEncodeRequest
import com.valtaro.android.data.model.SandboxEncodeResponse
import com.valtaro.android.data.model.SandboxPresetsResponse
import com.valtaro.android.data.model.SandboxSchemaResponse
import com.valtaro.android.data.model.SandboxVoteResponse
import com.valtaro.android.data.model.SaveTeleportRequest
import com.valtaro.android.data.model.ScheduledTaskRequest
import com.valtaro.android.data.model.SchedulerActionResponse
import com.valtaro.android.data.model.SchedulerListResponse
import com.valtaro.android.data.model.SchedulerPreviewResponse
import com.valtaro.android.data.model.ServerConfig
import com.valtaro.android.data.model.ServerConfigSaveResponse
import com.valtaro.android.data.model.ServerDashboardResponse
import com.valtaro.android.data.model.ServerModDetail
import com.valtaro.android.data.model.ServerModInstallRequest
import com.valtaro.android.data.model.ServerModManualInstallRequest
import com.valtaro.android.data.model.ServerModManualTicket
import com.valtaro.android.data.model.ServerModManualTicketRequest
import com.valtaro.android.data.model.ServerModMarketResponse
import com.valtaro.android.data.model.ServerModPrepareResponse
import com.valtaro.android.data.model.ServerModRemoveRequest
import com.valtaro.android.data.model.SessionConcurrencyResponse
import com.valtaro.android.data.model.SessionSummary
import com.valtaro.android.data.model.ShopBulkRequest
import com.valtaro.android.data.model.ShopImportRequest
import com.valtaro.android.data.model.ShopItemCreateResponse
import com.valtaro.android.data.model.ShopItemRequest
import com.valtaro.android.data.model.ShopItemsResponse
import com.valtaro.android.data.model.ShopMyRoleRequest
import com.valtaro.android.data.model.ShopMyRoleResponse
import com.valtaro.android.data.model.ShopRolesResponse
import com.valtaro.android.data.model.SkillsResponse
import com.valtaro.android.data.model.SleuthInventory
import com.valtaro.android.data.model.SleuthItemSearch
import com.valtaro.android.data.model.SleuthPlayersResponse
import com.valtaro.android.data.model.SleuthTracksResponse
import com.valtaro.android.data.model.SpawnHordeEntitiesResponse
import com.valtaro.android.data.model.SpawnHordeRequest
import com.valtaro.android.data.model.SpawnHordeResponse
import com.valtaro.android.data.model.TeleportDeleteRequest
import com.valtaro.android.data.model.TeleportGoRequest
import com.valtaro.android.data.model.TeleportRequest
import com.valtaro.android.data.model.TeleportsListResponse
import com.valtaro.android.data.model.TtpEditRequest
import com.valtaro.android.data.model.TtpEditResponse
import com.valtaro.android.data.model.TtpInspectResult
import com.valtaro.android.data.model.UiLanguageRequest
import com.valtaro.android.data.model.UnlinkRequest
import com.valtaro.android.data.model.UpdateMemberRoleNameRequest
import com.valtaro.android.data.model.UpdateMemberRoleRequest
import com.valtaro.android.data.model.VehicleListResponse
import com.valtaro.android.data.model.VoteStatusResponse
import com.valtaro.android.data.model.Wallet
import com.valtaro.android.data.model.WalletGrantRequest
import com.valtaro.android.data.model.WalletMutationResponse
import com.valtaro.android.data.model.WalletsGrantAllRequest
import com.valtaro.android.data.model.WalletsListResponse
import com.valtaro.android.data.model.Waypoint
import com.valtaro.android.data.model.WaypointList
import com.valtaro.android.data.model.WaypointTravelRequest
import com.valtaro.android.data.model.WhitelistListResponse
import com.valtaro.android.data.model.WhitelistRequest
import com.valtaro.android.data.model.WipeInventoryRequest
import com.valtaro.android.data.model.WipeInventoryResponse
import com.valtaro.android.data.model.WorldHeatmapResponse
import com.valtaro.android.data.model.XmlConfigResponse
import com.valtaro.android.data.model.XmlConfigSaveRequest
import com.valtaro.android.data.model.XmlConfigSaveResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations, so the interface holds no
 * state and one instance can serve concurrent coroutines. Paths have no leading slash and resolve
 * against the base URL of the Retrofit instance that creates this. Any header not declared here
 * comes from how that instance or its HTTP client is configured. A method with a non-null model
 * return type fails rather than returning null when a successful reply has an empty body. Methods
 * declared with no return type accept any 2xx and drop the body.
 */
interface ApiService {

    // ── Auth ──────────────────────────────────────────────────────────────────

    @GET("auth/logout")
    suspend fun logout()

    @POST("api/auth/exchange")
    suspend fun exchangeToken(): AuthTokenResponse

    /**
     * Unit return: success is only the absence of an exception, and any reply body is discarded.
     * It sits under api/auth like exchangeToken, while logout uses GET on the bare auth/logout
     * path outside api/.
     */
    @DELETE("api/auth/mobile-session")
    suspend fun revokeToken()

    // ── Account ───────────────────────────────────────────────────────────────

    @GET("api/me")
    suspend fun getMe(): MeResponse

    /**
     * The token model is only fetched here. No method in this interface takes it as a parameter,
     * so any header or field that must carry it is added outside this interface.
     */
    @GET("api/csrf-token")
    suspend fun getCsrfToken(): CsrfTokenResponse

    /**
     * Sends UnlinkRequest as the serialized body and declares no result, so the caller learns only
     * success (normal return) or failure (thrown exception).
     */
    @POST("api/me/unlink")
    suspend fun unlinkAccount(@Body req: UnlinkRequest)

    /**
     * Unlike unlinkAccount, this parses an OkResponse. A successful reply with no body therefore
     * fails the call instead of returning.
     */
    @POST("api/me/uilang")
    suspend fun setUiLanguage(@Body req: UiLanguageRequest): OkResponse

    // ── Server management ─────────────────────────────────────────────────────

    @GET("api/my/dashboard")
    suspend fun getDashboard(): DashboardResponse

    /**
     * Takes no slug, so it can run before any server is chosen; the tenant/server and s/{slug}
     * routes below all need one.
     */
    @GET("api/my/servers")
    suspend fun getMyServers(): MyServersResponse

    @GET("api/my/tenants/{tenant}/servers/{server}/valtaro.json")
    suspend fun downloadAgentConfig(
        @Path("tenant") tenant: String,
        @Path("server") server: String
    ): ResponseBody

    @GET("api/my/tenants/{tenant}/servers/{server}/mods/installed")
    suspend fun getInstalledServerMods(
        @Path("tenant") tenant: String,
        @Path("server") server: String
    ): InstalledModsResponse

    /**
     * The single slug here sits in the tenant position of the path, naming a tenant, although the
     * s/{slug} routes use the same parameter name for a server.
     */
    @GET("api/my/tenants/{slug}/my-role")
    suspend fun getMyRole(@Path("slug") slug: String): MyRoleResponse

    /**
     * The path carries no slug, so what gets pinned or unpinned is decided entirely by
     * PinToggleRequest.
     */
    @POST("api/my/pins")
    suspend fun togglePin(@Body req: PinToggleRequest): OkResponse

    /**
     * createServer below posts under a tenant slug, so a tenant must exist before a server can be
     * created in it.
     */
    @POST("api/my/tenants")
    suspend fun createTenant(@Body req: NewTenantRequest): CreateTenantResponse

    /**
     * The slug names the tenant that will own the new server. All server details travel in
     * NewServerRequest, and the result is parsed as CreateServerResponse, not OkResponse.
     */
    @POST("api/my/tenants/{slug}/servers")
    suspend fun createServer(
        @Path("slug") slug: String,
        @Body req: NewServerRequest
    ): CreateServerResponse

    /**
     * DELETE with no body. tenantSlug and serverSlug fill the same two path positions that other
     * owner routes call tenant and server.
     */
    @DELETE("api/my/tenants/{tenantSlug}/servers/{serverSlug}")
    suspend fun deleteServer(
        @Path("tenantSlug") tenantSlug: String,
        @Path("serverSlug") serverSlug: String
    ): OkResponse

    /**
     * Starts the s/{slug}/api routes, where one slug names a server. It reads the deps resource
     * whose entries installDep below acts on, one dependency name per call.
     */
    @GET("s/{slug}/api/deps/check")
    suspend fun checkDeps(@Path("slug") slug: String): DepsCheckResponse

    /** Install the server dependency named by `which`. */
    @POST("s/{slug}/api/deps/install/{which}")
    suspend fun installDep(@Path("slug") slug: String, @Path("which") which: String): DepInstallResponse

    /**
     * Installs through the per-server route with a JSON body. It is distinct from installServerMod
     * further down, which uses the owner route, an action header and an idempotency key, and
     * parses a different result type.
     */
    @POST("s/{slug}/api/mods/install")
    suspend fun installMod(
        @Path("slug") slug: String,
        @Body req: ModInstallRequest
    ): ModInstallResponse

    /**
     * Read-only lookup scoped to one server slug; nothing here sends a transfer.
     */
    @GET("s/{slug}/api/cross-transfer/targets")
    suspend fun getCrossTransferTargets(@Path("slug") slug: String): CrossTransferTargetsResponse

    // ── Server dashboard ──────────────────────────────────────────────────────

    @GET("s/{slug}/api/dashboard")
    suspend fun getServerDashboard(@Path("slug") slug: String): ServerDashboardResponse

    /**
     * Reads the agent-version resource that setAgentAutoUpdate writes under its auto-update
     * sub-route.
     */
    @GET("s/{slug}/api/agent-version")
    suspend fun getAgentVersion(@Path("slug") slug: String): AgentVersionInfo

    /**
     * Returns only OkResponse, so the effect is seen by calling getAgentVersion again.
     */
    @POST("s/{slug}/api/agent-version/auto-update")
    suspend fun setAgentAutoUpdate(
        @Path("slug") slug: String,
        @Body req: AgentAutoUpdateRequest
    ): OkResponse

    /**
     * Players list for one server, parsed as PlayersListResponse.
     */
    @GET("s/{slug}/api/players")
    suspend fun getPlayers(@Path("slug") slug: String): PlayersListResponse

    /**
     * Separate route and response type from getPlayers, so a view that needs both online and
     * offline lists makes two calls.
     */
    @GET("s/{slug}/api/players/offline")
    suspend fun getOfflinePlayers(@Path("slug") slug: String): OfflinePlayersResponse

    /**
     * Server-wide vehicle list keyed only by the server slug.
     */
    @GET("s/{slug}/api/vehicles")
    suspend fun getVehicles(@Path("slug") slug: String): VehicleListResponse

    // ── Console ───────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/console/recent")
    suspend fun getRecentConsole(
        @Path("slug") slug: String,
        @Query("limit") limit: Int = 50
    ): ConsoleLinesResponse

    /**
     * POSTs a ConsoleRequest and parses ConsoleResponse. sendChatMessage below reuses the
     * ConsoleResponse type on the say route.
     */
    @POST("s/{slug}/api/console")
    suspend fun executeCommand(
        @Path("slug") slug: String,
        @Body req: ConsoleRequest
    ): ConsoleResponse

    /**
     * Reads the console command list from s/{slug}/api/commands. That path is outside the console/
     * prefix used by the two calls above.
     */
    @GET("s/{slug}/api/commands")
    suspend fun getConsoleCommands(@Path("slug") slug: String): ConsoleCommandsResponse

    // ── Chat ──────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/chat")
    suspend fun getChatLog(
        @Path("slug") slug: String,
        @Query("limit") limit: Int = 100,
        @Query("actor") player: String? = null
    ): ChatListResponse

    /**
     * POSTs to s/{slug}/api/say, the same route and body type as sendChatBroadcast below. The two
     * differ only in how the reply is parsed, here as ConsoleResponse.
     */
    @POST("s/{slug}/api/say")
    suspend fun sendChatMessage(
        @Path("slug") slug: String,
        @Body req: ChatSayRequest
    ): ConsoleResponse

    /**
     * Sends the identical request to sendChatMessage. The configured converter parses the reply as
     * OkResponse instead, so only fields that type declares are read.
     */
    @POST("s/{slug}/api/say")
    suspend fun sendChatBroadcast(
        @Path("slug") slug: String,
        @Body req: ChatSayRequest
    ): OkResponse

    // ── Config ────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/config")
    suspend fun getServerConfig(@Path("slug") slug: String): ServerConfig

    /**
     * Sends the whole ServerConfig, the same type getServerConfig returns, so a read-modify-write
     * round trip posts back every field the model holds. The reply is a separate
     * ServerConfigSaveResponse.
     */
    @POST("s/{slug}/api/config")
    suspend fun saveServerConfig(
        @Path("slug") slug: String,
        @Body config: ServerConfig
    ): ServerConfigSaveResponse

    /**
     * Reads the XML config into XmlConfigResponse; saving goes through saveXmlConfig with a
     * different request type.
     */
    @GET("s/{slug}/api/xml-config")
    suspend fun getXmlConfig(@Path("slug") slug: String): XmlConfigResponse

    /**
     * Unlike saveServerConfig, the body is an XmlConfigSaveRequest rather than the type
     * getXmlConfig returns, so the caller builds the request from the fetched response.
     */
    @POST("s/{slug}/api/xml-config")
    suspend fun saveXmlConfig(
        @Path("slug") slug: String,
        @Body req: XmlConfigSaveRequest
    ): XmlConfigSaveResponse

    /**
     * Reads the CommandPolicy model, which is not the type saveCommandPolicy sends.
     */
    @GET("s/{slug}/api/command-policy")
    suspend fun getCommandPolicy(@Path("slug") slug: String): CommandPolicy

    /**
     * Posts a CommandPolicySaveRequest to the same path getCommandPolicy reads, and gets back only
     * OkResponse.
     */
    @POST("s/{slug}/api/command-policy")
    suspend fun saveCommandPolicy(
        @Path("slug") slug: String,
        @Body req: CommandPolicySaveRequest
    ): OkResponse

    // ── Players ───────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/players/{pid}/profile")
    suspend fun getPlayerProfile(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): PlayerProfile

    /**
     * Keyed by a segment named platformId where the neighbouring player routes say pid; both fill
     * the position right after players/.
     */
    @GET("s/{slug}/api/players/{platformId}/public-profile")
    suspend fun getPlayerPublicProfile(
        @Path("slug") slug: String,
        @Path("platformId") platformId: String
    ): PlayerPublicProfile

    /**
     * One of several per-player GETs under players/{pid}/ that differ only in suffix and parsed
     * type.
     */
    @GET("s/{slug}/api/players/{pid}/skills")
    suspend fun getPlayerSkills(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): SkillsResponse

    /**
     * Stats for one pid, parsed as PlayerStats.
     */
    @GET("s/{slug}/api/players/{pid}/stats")
    suspend fun getPlayerStats(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): PlayerStats

    /**
     * Reads the inventory that playerInventoryRemove below changes.
     */
    @GET("s/{slug}/api/players/{pid}/inventory")
    suspend fun getPlayerInventory(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): InventoryResponse

    /**
     * POST sub-route of the inventory resource. What to remove travels in
     * PlayerInventoryRemoveRequest, and getPlayerInventory can be re-read to see the result.
     */
    @POST("s/{slug}/api/players/{pid}/inventory/remove")
    suspend fun playerInventoryRemove(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerInventoryRemoveRequest
    ): PlayerInventoryRemoveResponse

    /**
     * limit defaults to 50 and, as a non-null Int, is always sent: getPlayerChat(s, p) requests
     * players/p/chat?limit=50. It parses the same ChatListResponse as getChatLog.
     */
    @GET("s/{slug}/api/players/{pid}/chat")
    suspend fun getPlayerChat(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Query("limit") limit: Int = 50
    ): ChatListResponse

    /**
     * Same limit rule as getPlayerChat: the default 50 is sent unless the caller passes another
     * value.
     */
    @GET("s/{slug}/api/players/{pid}/audit")
    suspend fun getPlayerAudit(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Query("limit") limit: Int = 50
    ): PlayerAuditListResponse

    /**
     * Alts for one pid, parsed as PlayerAltsResponse.
     */
    @GET("s/{slug}/api/players/{pid}/alts")
    suspend fun getPlayerAlts(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): PlayerAltsResponse

    /**
     * Homes for one pid, parsed as HomesListResponse.
     */
    @GET("s/{slug}/api/players/{pid}/homes")
    suspend fun getPlayerHomes(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): HomesListResponse

    /**
     * Reads the buff list that playerBuff and playerUnbuff below change.
     */
    @GET("s/{slug}/api/players/{pid}/buffs")
    suspend fun getPlayerBuffs(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): PlayerBuffsResponse

    /**
     * Returns only OkResponse, so confirming the new buff list needs getPlayerBuffs.
     */
    @POST("s/{slug}/api/players/{pid}/buff")
    suspend fun playerBuff(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerBuffRequest
    ): OkResponse

    /**
     * Uses its own route and request type instead of a flag on playerBuff; it also returns only
     * OkResponse.
     */
    @POST("s/{slug}/api/players/{pid}/unbuff")
    suspend fun playerUnbuff(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerUnbuffRequest
    ): OkResponse

    /**
     * Reads the party state that playerPartyAction acts on.
     */
    @GET("s/{slug}/api/players/{pid}/party")
    suspend fun getPlayerParty(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): PlayerPartyResponse

    /**
     * The action kind lives in PlayerPartyActionRequest, so one route serves every party action.
     */
    @POST("s/{slug}/api/players/{pid}/party/action")
    suspend fun playerPartyAction(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerPartyActionRequest
    ): OkResponse

    /**
     * Pending purchases for one pid, a different route and type from getPlayerPurchases below.
     */
    @GET("s/{slug}/api/players/{pid}/pending")
    suspend fun getPlayerPending(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): PendingPurchasesResponse

    /**
     * Purchase history with the same always-sent limit default of 50 as the other per-player
     * lists.
     */
    @GET("s/{slug}/api/players/{pid}/purchases")
    suspend fun getPlayerPurchases(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Query("limit") limit: Int = 50
    ): PurchasesListResponse

    /**
     * Plain read of the ttp resource; getPlayerTtpInspect and editPlayerTtp use sibling paths.
     */
    @GET("s/{slug}/api/players/{pid}/ttp")
    suspend fun getPlayerTtp(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): PlayerTtp

    /**
     * Sibling of getPlayerTtp on the ttp-inspect path, parsed into TtpInspectResult.
     */
    @GET("s/{slug}/api/players/{pid}/ttp-inspect")
    suspend fun getPlayerTtpInspect(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): TtpInspectResult

    /**
     * Returns TtpEditResponse rather than OkResponse, so the caller gets a typed result of the
     * edit.
     */
    @POST("s/{slug}/api/players/{pid}/ttp-edit")
    suspend fun editPlayerTtp(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: TtpEditRequest
    ): TtpEditResponse

    /**
     * All admin options travel in PlayerGameAdminRequest; the reply is only OkResponse.
     */
    @POST("s/{slug}/api/players/{pid}/game-admin")
    suspend fun playerGameAdmin(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerGameAdminRequest
    ): OkResponse

    /**
     * Declares no return type, so any 2xx completes the call and the body is dropped. It takes
     * AdminMessageRequest, a different type from the QueuedMessageRequest that queueMessage sends.
     */
    @POST("s/{slug}/api/players/{pid}/message")
    suspend fun sendPlayerMessage(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: AdminMessageRequest
    )

    /**
     * Reads the queued-msgs collection that queueMessage posts to and deleteQueuedMessage removes
     * from.
     */
    @GET("s/{slug}/api/players/{pid}/queued-msgs")
    suspend fun getQueuedMessages(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): QueuedMessagesResponse

    /**
     * POSTs to the same queued-msgs path getQueuedMessages reads.
     */
    @POST("s/{slug}/api/players/{pid}/queued-msgs")
    suspend fun queueMessage(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: QueuedMessageRequest
    ): OkResponse

    /**
     * Removes one entry of the queued-msgs collection, addressed by an Int id. There is no return
     * type, so success is only the absence of an exception.
     */
    @DELETE("s/{slug}/api/players/{pid}/queued-msgs/{id}")
    suspend fun deleteQueuedMessage(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Path("id") id: Int
    )

    /**
     * Reads the queued-removals collection, a separate route and type from queued messages.
     */
    @GET("s/{slug}/api/players/{pid}/queued-removals")
    suspend fun getQueuedRemovals(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): QueuedRemovalsResponse

    /**
     * Deletes one queued removal by Int id, with the same Unit contract as deleteQueuedMessage.
     */
    @DELETE("s/{slug}/api/players/{pid}/queued-removals/{id}")
    suspend fun deleteQueuedRemoval(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Path("id") id: Int
    )

    @POST("s/{slug}/api/players/{pid}/donor/sync-discord")
    suspend fun syncPlayerDonorDiscord(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): OkResponse

    /**
     * Sessions for one pid, parsed as PlayerSessionsResponse.
     */
    @GET("s/{slug}/api/players/{pid}/sessions")
    suspend fun getPlayerSessions(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): PlayerSessionsResponse

    /**
     * The change to make is carried by PlayerProgressionRequest; the reply is only OkResponse.
     */
    @POST("s/{slug}/api/players/{pid}/progression")
    suspend fun playerProgression(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerProgressionRequest
    ): OkResponse

    /**
     * Per-player horde route; the server-wide spawnHorde further down uses a different path and
     * request type.
     */
    @POST("s/{slug}/api/players/{pid}/horde")
    suspend fun playerHorde(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerHordeRequest
    ): OkResponse

    /**
     * Another empty-body POST: the slug and pid in the path are the only input.
     */
    @POST("s/{slug}/api/players/{pid}/prefab-reset")
    suspend fun playerPrefabReset(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): OkResponse

    /**
     * Returns WipeInventoryResponse rather than OkResponse, with options carried by
     * WipeInventoryRequest.
     */
    @POST("s/{slug}/api/players/{pid}/wipe-inv")
    suspend fun wipePlayerInventory(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: WipeInventoryRequest
    ): WipeInventoryResponse

    /**
     * Parsed straight into Map<String, String> with no model class. Keys are whatever the server
     * sends, and an empty JSON object gives an empty map.
     */
    @GET("s/{slug}/api/players/{pid}/settings")
    suspend fun getPlayerSettings(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): Map<String, String>

    /**
     * Writes through a typed PlayerSettingsUpdate, although getPlayerSettings reads an untyped
     * map.
     */
    @POST("s/{slug}/api/players/{pid}/settings")
    suspend fun updatePlayerSettings(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerSettingsUpdate
    ): OkResponse

    /**
     * The reset options travel in PlayerResetRequest; the reply is only OkResponse.
     */
    @POST("s/{slug}/api/players/{pid}/reset")
    suspend fun playerReset(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerResetRequest
    ): OkResponse

    /**
     * Separate reset-claim route with its own request type, distinct from playerReset.
     */
    @POST("s/{slug}/api/players/{pid}/reset-claim")
    suspend fun playerResetClaim(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerResetClaimRequest
    ): OkResponse

    /**
     * Reads the notes that addPlayerNote and deletePlayerNote change.
     */
    @GET("s/{slug}/api/players/{pid}/notes")
    suspend fun getPlayerNotes(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): NotesListResponse

    /**
     * Declares no return type, so the new note is not echoed back; re-read getPlayerNotes to see
     * it.
     */
    @POST("s/{slug}/api/players/{pid}/notes")
    suspend fun addPlayerNote(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerNoteRequest
    )

    /**
     * Deletes one note by Int id under the same pid; no body in either direction.
     */
    @DELETE("s/{slug}/api/players/{pid}/notes/{id}")
    suspend fun deletePlayerNote(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Path("id") id: Int
    )

    /**
     * The path has no pid, so which players the action targets is decided entirely by the request
     * body.
     */
    @POST("s/{slug}/api/players/bulk-action")
    suspend fun playersBulkAction(
        @Path("slug") slug: String,
        @Body req: PlayersBulkActionRequest
    ): PlayersBulkActionResponse

    /**
     * Posts to the players/give-all path. Its GiveAllResponse differs from the GrantAllResponse of
     * walletsGrantAll.
     */
    @POST("s/{slug}/api/players/give-all")
    suspend fun playersGiveAll(
        @Path("slug") slug: String,
        @Body req: PlayersGiveAllRequest
    ): GiveAllResponse

    /**
     * Per-player donor route; the Discord sync sits on its own donor/sync-discord sub-route above.
     */
    @POST("s/{slug}/api/players/{pid}/donor")
    suspend fun playerDonor(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: PlayerDonorRequest
    ): OkResponse

    /**
     * Server-level teleport with no pid in the path. The shop and map teleports further down use
     * other routes and request types.
     */
    @POST("s/{slug}/api/teleport")
    suspend fun teleportPlayer(
        @Path("slug") slug: String,
        @Body req: TeleportRequest
    ): OkResponse

    /** Server items catalog. */
    @GET("s/{slug}/api/items")
    suspend fun getItems(
        @Path("slug") slug: String,
        @Query("q") q: String? = null,
        @Query("kind") kind: String? = null,
        @Query("limit") limit: Int = 200,
        @Query("names") names: String? = null,
        @Query("showHidden") showHidden: Boolean = false
    ): ItemsListResponse

    /**
     * POST with no body that returns ItemRefreshResponse; the catalog itself is read separately
     * through getItems.
     */
    @POST("s/{slug}/api/items/refresh")
    suspend fun refreshItemCatalog(@Path("slug") slug: String): ItemRefreshResponse

    /** Upload a custom item icon. */
    @POST("s/{slug}/items/icon/{name}/upload")
    suspend fun uploadItemIcon(
        @Path("slug") slug: String,
        @Path("name") name: String,
        @Body body: RequestBody
    ): OkResponse

    /** Remove a previously-uploaded custom item icon. */
    @DELETE("s/{slug}/items/icon/{name}/custom")
    suspend fun deleteItemIcon(
        @Path("slug") slug: String,
        @Path("name") name: String
    ): OkResponse

    /**
     * Per-player give route, parsed as GiveItemResponse.
     */
    @POST("s/{slug}/api/players/{pid}/give")
    suspend fun givePlayerItem(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: GiveItemAdminRequest
    ): GiveItemResponse

    // ── Wallets ───────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/wallet")
    suspend fun getWallet(
        @Path("slug") slug: String,
        @Query("platformId") pid: String
    ): Wallet

    /**
     * Plural counterpart of getWallet above, which passes the player's id as a platformId query
     * value rather than a path segment.
     */
    @GET("s/{slug}/api/wallets")
    suspend fun getWallets(@Path("slug") slug: String): WalletsListResponse

    /**
     * Grants to the wallet named in WalletGrantRequest and returns WalletMutationResponse, unlike
     * the OkResponse of most writes.
     */
    @POST("s/{slug}/api/wallets/grant")
    suspend fun grantCoins(
        @Path("slug") slug: String,
        @Body req: WalletGrantRequest
    ): WalletMutationResponse

    /** Grant coins to all players at once. */
    @POST("s/{slug}/api/wallets/grant-all")
    suspend fun walletsGrantAll(
        @Path("slug") slug: String,
        @Body req: WalletsGrantAllRequest
    ): GrantAllResponse

    // ── Packs ─────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/packs")
    suspend fun getPacks(@Path("slug") slug: String): PacksListResponse

    /**
     * Shares PacksListResponse with getPacks; only the admin path differs.
     */
    @GET("s/{slug}/api/packs/admin")
    suspend fun getPacksAdmin(@Path("slug") slug: String): PacksListResponse

    /**
     * Returns PackMutationResponse. The later update and delete address a pack by Int id in the
     * path.
     */
    @POST("s/{slug}/api/packs")
    suspend fun createPack(
        @Path("slug") slug: String,
        @Body req: PackRequest
    ): PackMutationResponse

    /**
     * Uses PUT with the same PackRequest body that createPack sends, so an update carries the same
     * fields a create does.
     */
    @PUT("s/{slug}/api/packs/{id}")
    suspend fun updatePack(
        @Path("slug") slug: String,
        @Path("id") id: Int,
        @Body req: PackRequest
    ): OkResponse

    /**
     * Deletes by Int id and, unlike most deletes here, parses an OkResponse body.
     */
    @DELETE("s/{slug}/api/packs/{id}")
    suspend fun deletePack(
        @Path("slug") slug: String,
        @Path("id") id: Int
    ): OkResponse

    /**
     * Returns ClaimResponse like claimPack below; the recipient is carried by GivePackRequest.
     */
    @POST("s/{slug}/api/packs/{id}/give")
    suspend fun givePack(
        @Path("slug") slug: String,
        @Path("id") id: Int,
        @Body req: GivePackRequest
    ): ClaimResponse

    /**
     * Same ClaimResponse as givePack, but driven by a ClaimPackRequest body.
     */
    @POST("s/{slug}/api/packs/{id}/claim")
    suspend fun claimPack(
        @Path("slug") slug: String,
        @Path("id") id: Int,
        @Body req: ClaimPackRequest
    ): ClaimResponse

    /**
     * limit defaults to 100 and is always sent: getPackRedemptions(s, 7) requests
     * packs/7/redemptions?limit=100.
     */
    @GET("s/{slug}/api/packs/{id}/redemptions")
    suspend fun getPackRedemptions(
        @Path("slug") slug: String,
        @Path("id") id: Int,
        @Query("limit") limit: Int = 100
    ): PackRedemptionHistoryResponse

    /**
     * Per-player view of redemptions; getPackRedemptions above is the per-pack view, with a
     * different response type.
     */
    @GET("s/{slug}/api/players/{pid}/pack-redemptions")
    suspend fun getPlayerPackRedemptions(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    ): PackRedemptionsResponse

    /**
     * Posts the pack-use record to clear in ClearPackUseRequest for the pid in the path.
     */
    @POST("s/{slug}/api/players/{pid}/clear-pack-use")
    suspend fun clearPackUse(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Body req: ClearPackUseRequest
    ): OkResponse

    // ── Online players & horde ────────────────────────────────────────────────

    @GET("s/{slug}/api/shop/players/online")
    suspend fun getGameOnlinePlayers(@Path("slug") slug: String): GameOnlinePlayersResponse

    /**
     * Reads the entity list that spawnHorde can use.
     */
    @GET("s/{slug}/api/spawn-horde/entities")
    suspend fun getSpawnHordeEntities(@Path("slug") slug: String): SpawnHordeEntitiesResponse

    /**
     * Server-wide horde spawn, separate from the per-player playerHorde route.
     */
    @POST("s/{slug}/api/spawn-horde")
    suspend fun spawnHorde(
        @Path("slug") slug: String,
        @Body req: SpawnHordeRequest
    ): SpawnHordeResponse

    // ── Monitor ───────────────────────────────────────────────────────────────

    @GET("api/my/tenants/{tenant}/servers/{server}/monitor")
    suspend fun getMonitorStatus(
        @Path("tenant") tenant: String,
        @Path("server") server: String
    ): MonitorStatus

    /**
     * POST whose body defaults to a freshly built MonitorPairCodeRequest(), so callers with no
     * options can omit it; that default body is still serialized and sent.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/monitor/pair-code")
    suspend fun getMonitorPairCode(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Body request: MonitorPairCodeRequest = MonitorPairCodeRequest()
    ): MonitorPairCode

    /**
     * after is a nullable Long and is left out of the URL when null: the defaults request
     * monitor/console?limit=100, while after=42 gives ?after=42&limit=100.
     */
    @GET("api/my/tenants/{tenant}/servers/{server}/monitor/console")
    suspend fun getMonitorConsole(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Query("after") after: Long? = null,
        @Query("limit") limit: Int = 100
    ): MonitorConsole

    /**
     * The caller must supply the Idempotency-Key. Under that header's convention, a retry of the
     * same start reuses its key and a new start gets a new one.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/monitor/start")
    suspend fun monitorStart(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Header("Idempotency-Key") idempotencyKey: String
    ): MonitorMutationResponse

    /**
     * Same header contract as monitorStart; the key is a required parameter with no default.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/monitor/stop")
    suspend fun monitorStop(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Header("Idempotency-Key") idempotencyKey: String
    ): MonitorMutationResponse

    /**
     * Same header contract as monitorStart and monitorStop, with a shared MonitorMutationResponse
     * result.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/monitor/restart")
    suspend fun monitorRestart(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Header("Idempotency-Key") idempotencyKey: String
    ): MonitorMutationResponse

    /**
     * PATCH sends only what MonitorSettingsPatch holds, and also needs an Idempotency-Key, unlike
     * the PUT backup-policy route.
     */
    @PATCH("api/my/tenants/{tenant}/servers/{server}/monitor/settings")
    suspend fun patchMonitorSettings(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Body body: MonitorSettingsPatch,
        @Header("Idempotency-Key") idempotencyKey: String
    ): MonitorMutationResponse

    /**
     * Reads into MonitorSafeSettings, a different type from the MonitorSettingsPatch that
     * patchMonitorSettings sends.
     */
    @GET("api/my/tenants/{tenant}/servers/{server}/monitor/settings")
    suspend fun getMonitorSettings(
        @Path("tenant") tenant: String,
        @Path("server") server: String
    ): MonitorSafeSettings

    /**
     * Read-only port report for the two-slug server.
     */
    @GET("api/my/tenants/{tenant}/servers/{server}/monitor/ports")
    suspend fun getMonitorPorts(
        @Path("tenant") tenant: String,
        @Path("server") server: String
    ): MonitorPortReport

    /**
     * DELETE on the monitor resource itself. Unlike start, stop and restart, it takes no
     * Idempotency-Key.
     */
    @DELETE("api/my/tenants/{tenant}/servers/{server}/monitor")
    suspend fun monitorUnpair(
        @Path("tenant") tenant: String,
        @Path("server") server: String
    ): MonitorMutationResponse

    /**
     * Parses the whole backups route into one MonitorBackup object rather than a list type.
     */
    @GET("api/my/tenants/{tenant}/servers/{server}/monitor/backups")
    suspend fun getMonitorBackups(
        @Path("tenant") tenant: String,
        @Path("server") server: String
    ): MonitorBackup

    /**
     * PUT returns the resulting MonitorBackupPolicy rather than OkResponse, and sends no
     * Idempotency-Key.
     */
    @PUT("api/my/tenants/{tenant}/servers/{server}/monitor/backups/policy")
    suspend fun putMonitorBackupPolicy(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Body body: MonitorBackupPolicyUpdate
    ): MonitorBackupPolicy

    /**
     * Needs both a MonitorBackupCreateRequest body and an Idempotency-Key; it returns a
     * MonitorBackupOperation.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/monitor/backups")
    suspend fun createMonitorBackup(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Body body: MonitorBackupCreateRequest,
        @Header("Idempotency-Key") idempotencyKey: String
    ): MonitorBackupOperation

    /**
     * The backup id is a String path segment here, unlike the Int ids of the s/{slug} routes. It
     * returns the same MonitorBackupOperation type as createMonitorBackup.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/monitor/backups/{id}/restore")
    suspend fun restoreMonitorBackup(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Path("id") id: String,
        @Header("Idempotency-Key") idempotencyKey: String
    ): MonitorBackupOperation

    // ── Blueprints (modsets) ──────────────────────────────────────────────────

    @GET("api/modsets")
    suspend fun getModsets(): List<BlueprintModset>

    /**
     * Parsed into BlueprintMineResponse, while getModsets above returns a bare list.
     */
    @GET("api/modsets/mine")
    suspend fun getMyBlueprints(): BlueprintMineResponse

    /**
     * Account-level read with no parameters.
     */
    @GET("api/modsets/submission-access")
    suspend fun getModsetSubmissionAccess(): ModsetSubmissionAccess

    /**
     * Returns a bare List<BlueprintModset>, the same element type as getModsets.
     */
    @GET("api/modsets/review-queue")
    suspend fun getBlueprintReviewQueue(): List<BlueprintModset>

    /**
     * The id is URL-encoded into the path, so getModset("mine") builds exactly the URL of
     * getMyBlueprints; the literal sub-routes share this api/modsets/ prefix.
     */
    @GET("api/modsets/{id}")
    suspend fun getModset(@Path("id") id: String): BlueprintModset

    /**
     * Validation for one modset id, parsed as BlueprintValidationResponse.
     */
    @GET("api/modsets/{id}/validation")
    suspend fun getBlueprintValidation(@Path("id") id: String): BlueprintValidationResponse

    /**
     * gameVersion has no default, so every caller must pass it, even as null, which omits it. With
     * q null it requests candidates?gameVersion=v&limit=50.
     */
    @GET("api/modsets/candidates")
    suspend fun getBlueprintCandidates(
        @Query("q") q: String? = null,
        @Query("gameVersion") gameVersion: String?,
        @Query("limit") limit: Int = 50
    ): List<BlueprintCandidate>

    /**
     * X-ValtaRo-Action defaults to a fixed name for each endpoint. Passing a different value
     * changes the header the server sees on this route.
     */
    @POST("api/modsets")
    suspend fun createBlueprint(
        @Body body: BlueprintCreateRequest,
        @Header("X-ValtaRo-Action") action: String = "create-modset"
    ): BlueprintModset

    /**
     * POST with no body, so an empty request body is sent; the updated BlueprintModset is parsed
     * from the reply.
     */
    @POST("api/modsets/{id}/submit")
    suspend fun submitBlueprint(
        @Path("id") id: String,
        @Header("X-ValtaRo-Action") action: String = "submit-modset"
    ): BlueprintModset

    /**
     * Like submitBlueprint, this is an empty-body POST that returns the modset.
     */
    @POST("api/modsets/{id}/publish")
    suspend fun publishBlueprint(
        @Path("id") id: String,
        @Header("X-ValtaRo-Action") action: String = "publish-modset"
    ): BlueprintModset

    /**
     * page and pageSize are always sent: getBlueprintCatalog(gameVersion = "v") requests
     * catalog?gameVersion=v&page=1&pageSize=12, with q omitted while null.
     */
    @GET("api/modsets/catalog")
    suspend fun getBlueprintCatalog(
        @Query("q") q: String? = null,
        @Query("gameVersion") gameVersion: String?,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 12
    ): BlueprintCatalogResponse

    /**
     * A POST whose only inputs are the path id and an optional gameVersion query; no body is
     * declared.
     */
    @POST("api/modsets/catalog/{id}/prepare")
    suspend fun prepareBlueprintCatalogItem(
        @Path("id") id: String,
        @Query("gameVersion") gameVersion: String?,
        @Header("X-ValtaRo-Action") action: String = "request-mod-preparation"
    ): BlueprintPreparationResponse

    /**
     * Read-only lookup by jobId. getServerModPreparation on the owner route returns the same
     * BlueprintPreparationJob type.
     */
    @GET("api/modsets/preparation-jobs/{jobId}")
    suspend fun getBlueprintPreparationJob(@Path("jobId") jobId: String): BlueprintPreparationJob

    /**
     * The defaulted action header comes before the required idempotencyKey and body. A caller who
     * keeps the default must pass those later arguments by name.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/blueprints/{modsetId}/install")
    suspend fun installBlueprint(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Path("modsetId") modsetId: String,
        @Header("X-ValtaRo-Action") action: String = "install-blueprint",
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: BlueprintInstallRequest
    ): BlueprintInstall

    /**
     * limit is a nullable Int and is left out of the URL unless set; the result is a bare list.
     */
    @GET("api/my/tenants/{tenant}/servers/{server}/blueprint-installs")
    suspend fun getBlueprintInstalls(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Query("limit") limit: Int? = null
    ): List<BlueprintInstallProgress>

    /**
     * Reads one install operation, the same BlueprintInstallProgress type as the list above.
     */
    @GET("api/my/tenants/{tenant}/servers/{server}/blueprint-installs/{operationId}")
    suspend fun getBlueprintInstallProgress(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Path("operationId") operationId: String
    ): BlueprintInstallProgress

    /**
     * POST with no body; the operationId in the path is the only input besides the action header.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/blueprint-installs/{operationId}/cancel")
    suspend fun cancelBlueprintInstall(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Path("operationId") operationId: String,
        @Header("X-ValtaRo-Action") action: String = "cancel-blueprint-install"
    ): BlueprintCancelResponse

    // ── Server mods ───────────────────────────────────────────────────────────

    @GET("api/my/tenants/{tenant}/servers/{server}/mods/market")
    suspend fun getServerModMarket(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Query("q") query: String? = null,
        @Query("provider") provider: String? = null,
        @Query("side") side: String? = null,
        @Query("sort") sort: String? = null,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 24
    ): ServerModMarketResponse

    /**
     * canonicalId is URL-encoded as one path segment, so a '/' inside it does not create extra
     * segments.
     */
    @GET("api/my/tenants/{tenant}/servers/{server}/mods/market/{canonicalId}")
    suspend fun getServerModDetail(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Path("canonicalId") canonicalId: String
    ): ServerModDetail

    /**
     * An empty-body POST whose result is ServerModPrepareResponse.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/mods/market/{canonicalId}/prepare")
    suspend fun prepareServerMod(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Path("canonicalId") canonicalId: String,
        @Header("X-ValtaRo-Action") action: String = "prepare-server-mod"
    ): ServerModPrepareResponse

    /**
     * Owner-route counterpart of getBlueprintPreparationJob, with the same result type.
     */
    @GET("api/my/tenants/{tenant}/servers/{server}/mods/preparation-jobs/{jobId}")
    suspend fun getServerModPreparation(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Path("jobId") jobId: String
    ): BlueprintPreparationJob

    /**
     * Same parameter layout as installBlueprint: the defaulted header sits before required
     * arguments, which must then be named. It returns BlueprintInstall too.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/mods/{canonicalId}/install")
    suspend fun installServerMod(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Path("canonicalId") canonicalId: String,
        @Header("X-ValtaRo-Action") action: String = "install-server-mod",
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: ServerModInstallRequest
    ): BlueprintInstall

    /**
     * Removal also returns BlueprintInstall, so installs and removals share one result type.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/mods/remove")
    suspend fun removeServerMod(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Header("X-ValtaRo-Action") action: String = "remove-server-mod",
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: ServerModRemoveRequest
    ): BlueprintInstall

    /**
     * A POST despite its get prefix. Unlike installUploadedServerMod, it sends no Idempotency-Key.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/mods/manual-ticket")
    suspend fun getServerModManualTicket(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Header("X-ValtaRo-Action") action: String = "upload-server-mod",
        @Body body: ServerModManualTicketRequest
    ): ServerModManualTicket

    /**
     * Needs an Idempotency-Key and a ServerModManualInstallRequest; it returns BlueprintInstall
     * like the other install routes.
     */
    @POST("api/my/tenants/{tenant}/servers/{server}/mods/manual-install")
    suspend fun installUploadedServerMod(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Header("X-ValtaRo-Action") action: String = "install-uploaded-server-mod",
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: ServerModManualInstallRequest
    ): BlueprintInstall

    /**
     * Reads the config that configurePlayerModClient replaces.
     */
    @GET("api/my/tenants/{tenant}/servers/{server}/player-mod-client")
    suspend fun getPlayerModClient(
        @Path("tenant") tenant: String,
        @Path("server") server: String
    ): PlayerModClientConfig

    /**
     * PUT that returns the stored PlayerModClientConfig. Here the defaulted header comes last, so
     * positional calls can omit it.
     */
    @PUT("api/my/tenants/{tenant}/servers/{server}/player-mod-client")
    suspend fun configurePlayerModClient(
        @Path("tenant") tenant: String,
        @Path("server") server: String,
        @Body body: PlayerModClientSaveRequest,
        @Header("X-ValtaRo-Action") action: String = "configure-player-mod-client"
    ): PlayerModClientConfig

    // ── Fun ───────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/fun/catalog")
    suspend fun getFunCatalog(@Path("slug") slug: String): FunCatalog

    /**
     * Broadcast options come in FunBroadcastRequest; the reply is only OkResponse.
     */
    @POST("s/{slug}/api/fun/broadcast")
    suspend fun funBroadcast(
        @Path("slug") slug: String,
        @Body req: FunBroadcastRequest
    ): OkResponse

    // ── Shop ──────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/shop")
    suspend fun getShop(@Path("slug") slug: String): ShopItemsResponse

    // ── Sandbox ───────────────────────────────────────────────────────────────

    @GET("api/sandbox/schema")
    suspend fun getSandboxSchema(): SandboxSchemaResponse

    /**
     * Account-level read with no slug, like getSandboxSchema.
     */
    @GET("api/sandbox/presets")
    suspend fun getSandboxPresets(): SandboxPresetsResponse

    /**
     * Encoding runs on the server: the request is posted and the encoded form comes back in
     * SandboxEncodeResponse.
     */
    @POST("api/sandbox/encode")
    suspend fun sandboxEncode(@Body req: SandboxEncodeRequest): SandboxEncodeResponse

    /**
     * Reverse of sandboxEncode, also a server round trip.
     */
    @POST("api/sandbox/decode")
    suspend fun sandboxDecode(@Body req: SandboxDecodeRequest): SandboxDecodeResponse

    /**
     * page is nullable and left out when null, but pageSize is always sent: the defaults request
     * codes?pageSize=24.
     */
    @GET("api/sandbox/codes")
    suspend fun getSandboxCodes(
        @Query("q") q: String? = null,
        @Query("page") page: Int? = null,
        @Query("sort") sort: String? = null,
        @Query("pageSize") pageSize: Int = 24
    ): SandboxCodesResponse

    /**
     * publicId is a String key, not an Int.
     */
    @GET("api/sandbox/codes/{publicId}")
    suspend fun getSandboxCode(
        @Path("publicId") publicId: String
    ): SandboxCode

    /**
     * Returns SandboxCodeCreateResponse rather than the SandboxCode that getSandboxCode parses.
     */
    @POST("api/sandbox/codes")
    suspend fun sandboxCreateCode(
        @Body req: SandboxCodeCreateRequest
    ): SandboxCodeCreateResponse

    /**
     * Edits via POST to an edit sub-route rather than PUT or PATCH.
     */
    @POST("api/sandbox/codes/{publicId}/edit")
    suspend fun sandboxEditCode(
        @Path("publicId") publicId: String,
        @Body req: SandboxCodeEditRequest
    ): OkResponse

    /**
     * Empty-body POST; the result is SandboxVoteResponse.
     */
    @POST("api/sandbox/codes/{publicId}/vote")
    suspend fun sandboxVoteCode(
        @Path("publicId") publicId: String
    ): SandboxVoteResponse

    /**
     * Another empty-body POST, recording a download for the code in the path.
     */
    @POST("api/sandbox/codes/{publicId}/downloaded")
    suspend fun sandboxMarkDownloaded(
        @Path("publicId") publicId: String
    ): SandboxDownloadResponse

    /**
     * Deletes through a POST delete sub-route, not the DELETE verb.
     */
    @POST("api/sandbox/codes/{publicId}/delete")
    suspend fun sandboxDeleteCode(
        @Path("publicId") publicId: String
    ): OkResponse

    // ── Shop admin & player shop ──────────────────────────────────────────────

    @GET("s/{slug}/api/shop/admin")
    suspend fun getShopAdmin(@Path("slug") slug: String): ShopItemsResponse

    /**
     * Parses the same WaypointList type as getMapWaypoints and getWaypoints, from the shop path.
     */
    @GET("s/{slug}/api/shop/waypoints")
    suspend fun getShopWaypoints(@Path("slug") slug: String): WaypointList

    /**
     * Returns ShopItemCreateResponse. The later update and delete address the item by Int id in
     * the path.
     */
    @POST("s/{slug}/api/shop")
    suspend fun createShopItem(
        @Path("slug") slug: String,
        @Body req: ShopItemRequest
    ): ShopItemCreateResponse

    /**
     * PUT with the same ShopItemRequest body createShopItem sends.
     */
    @PUT("s/{slug}/api/shop/{id}")
    suspend fun updateShopItem(
        @Path("slug") slug: String,
        @Path("id") id: Int,
        @Body req: ShopItemRequest
    ): OkResponse

    /**
     * Deletes by Int id and parses an OkResponse body.
     */
    @DELETE("s/{slug}/api/shop/{id}")
    suspend fun deleteShopItem(
        @Path("slug") slug: String,
        @Path("id") id: Int
    ): OkResponse

    /**
     * The whole operation lives in ShopBulkRequest; the reply is only OkResponse.
     */
    @POST("s/{slug}/api/shop/bulk")
    suspend fun shopBulkOp(
        @Path("slug") slug: String,
        @Body req: ShopBulkRequest
    ): OkResponse

    @GET("s/{slug}/api/shop/export")
    suspend fun exportShop(@Path("slug") slug: String): ResponseBody

    /**
     * Takes a typed ShopImportRequest, so the raw bytes from exportShop cannot be passed in
     * directly.
     */
    @POST("s/{slug}/api/shop/import")
    suspend fun importShop(
        @Path("slug") slug: String,
        @Body req: ShopImportRequest
    ): OkResponse

    /**
     * Shop roles for the server, parsed as ShopRolesResponse.
     */
    @GET("s/{slug}/api/shop/roles")
    suspend fun getShopRoles(@Path("slug") slug: String): ShopRolesResponse

    /**
     * Reads the teleports that saveTeleport and deleteTeleport change.
     */
    @GET("s/{slug}/api/shop/teleports")
    suspend fun getTeleports(@Path("slug") slug: String): TeleportsListResponse

    /**
     * Saves through a POST save sub-route rather than PUT; the target is named inside
     * SaveTeleportRequest.
     */
    @POST("s/{slug}/api/shop/teleports/save")
    suspend fun saveTeleport(
        @Path("slug") slug: String,
        @Body req: SaveTeleportRequest
    ): OkResponse

    /**
     * Deletes via POST with a body, not the DELETE verb, since the target is named inside
     * TeleportDeleteRequest.
     */
    @POST("s/{slug}/api/shop/teleports/delete")
    suspend fun deleteTeleport(
        @Path("slug") slug: String,
        @Body req: TeleportDeleteRequest
    ): OkResponse

    /**
     * The destination is carried by TeleportGoRequest; the reply is only OkResponse.
     */
    @POST("s/{slug}/api/shop/teleports/go")
    suspend fun goTeleport(
        @Path("slug") slug: String,
        @Body req: TeleportGoRequest
    ): OkResponse

    /**
     * Waypoint travel uses its own request type, WaypointTravelRequest, on the shop waypoints
     * path.
     */
    @POST("s/{slug}/api/shop/waypoints/go")
    suspend fun goWaypoint(
        @Path("slug") slug: String,
        @Body req: WaypointTravelRequest
    ): OkResponse

    /**
     * Returns ShopMyRoleResponse rather than OkResponse.
     */
    @POST("s/{slug}/api/shop/my-role")
    suspend fun setShopMyRole(
        @Path("slug") slug: String,
        @Body req: ShopMyRoleRequest
    ): ShopMyRoleResponse

    /**
     * The me routes carry no player id in path or query, so the server must identify the player
     * from the request's credentials.
     */
    @GET("s/{slug}/api/shop/me")
    suspend fun getMyShop(@Path("slug") slug: String): MyShopResponse

    /**
     * Same me rule as getMyShop; parsed as PlayerLiveResponse.
     */
    @GET("s/{slug}/api/shop/me/live")
    suspend fun getMyLive(@Path("slug") slug: String): PlayerLiveResponse

    /**
     * Position of the calling player, parsed as PlayerPositionResponse.
     */
    @GET("s/{slug}/api/shop/me/position")
    suspend fun getMyPosition(@Path("slug") slug: String): PlayerPositionResponse

    /**
     * Note the path order purchases/me, unlike the me/... routes just above.
     */
    @GET("s/{slug}/api/shop/purchases/me")
    suspend fun getMyPurchases(@Path("slug") slug: String): PlayerPurchasesResponse

    /**
     * Vote status for the calling player on this server.
     */
    @GET("s/{slug}/api/shop/vote-status")
    suspend fun getVoteStatus(@Path("slug") slug: String): VoteStatusResponse

    /**
     * The friend to reach is named in FriendTeleportAppRequest; the result is
     * FriendTeleportAppResponse.
     */
    @POST("s/{slug}/api/shop/friend")
    suspend fun requestFriendTeleport(
        @Path("slug") slug: String,
        @Body req: FriendTeleportAppRequest
    ): FriendTeleportAppResponse

    /**
     * All three queries are non-null Ints and always sent: the defaults request
     * shop/chat?after=0&limit=100&waitMs=0.
     */
    @GET("s/{slug}/api/shop/chat")
    suspend fun getPlayerServerChat(
        @Path("slug") slug: String,
        @Query("after") after: Int = 0,
        @Query("limit") limit: Int = 100,
        @Query("waitMs") waitMs: Int = 0
    ): PlayerServerChatResponse

    /**
     * POSTs to the same shop/chat path that getPlayerServerChat reads.
     */
    @POST("s/{slug}/api/shop/chat")
    suspend fun sendPlayerServerChat(
        @Path("slug") slug: String,
        @Body req: PlayerServerChatSendRequest
    ): PlayerServerChatSendResponse

    // ── Custom commands ───────────────────────────────────────────────────────

    @POST("s/{slug}/api/custom-commands")
    suspend fun createCustomCommand(
        @Path("slug") slug: String,
        @Body req: CustomCommand
    ): OkResponse

    /**
     * trigger is URL-encoded into one path segment, so spaces become %20. There is no return type.
     */
    @DELETE("s/{slug}/api/custom-commands/{trigger}")
    suspend fun deleteCustomCommand(
        @Path("slug") slug: String,
        @Path("trigger") trigger: String
    )

    // ── Map ───────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/map/base.png")
    suspend fun getMapBase(
        @Path("slug") slug: String,
        @Query("refresh") refresh: Boolean = false
    ): ResponseBody

    /**
     * z, x and y have no defaults and are all required. The tile bytes come back as a raw
     * ResponseBody that the caller must close.
     */
    @GET("s/{slug}/api/map/tile")
    suspend fun getMapTile(
        @Path("slug") slug: String,
        @Query("z") z: Int,
        @Query("x") x: Int,
        @Query("y") y: Int
    ): ResponseBody

    /**
     * Map entities for the server, parsed as MapEntitiesResponse.
     */
    @GET("s/{slug}/api/map/entities")
    suspend fun getMapEntities(@Path("slug") slug: String): MapEntitiesResponse

    /**
     * Map info, a separate route and type from getMapMeta below.
     */
    @GET("s/{slug}/api/map/info")
    suspend fun getMapInfo(@Path("slug") slug: String): MapInfoResponse

    /**
     * Map meta, distinct from getMapInfo.
     */
    @GET("s/{slug}/api/map/meta")
    suspend fun getMapMeta(@Path("slug") slug: String): MapMetaResponse

    /**
     * Map-side copy of the WaypointList type also used by the shop and waypoints routes.
     */
    @GET("s/{slug}/api/map/waypoints")
    suspend fun getMapWaypoints(@Path("slug") slug: String): WaypointList

    /**
     * Teleport from the map screen, with its own MapTeleportRequest.
     */
    @POST("s/{slug}/api/map/teleport")
    suspend fun mapTeleport(
        @Path("slug") slug: String,
        @Body req: MapTeleportRequest
    ): OkResponse

    /**
     * Empty-body POST that returns MapUncoverResponse.
     */
    @POST("s/{slug}/api/map/uncover")
    suspend fun uncoverMap(@Path("slug") slug: String): MapUncoverResponse

    /**
     * Land claims come from the landclaims route as MapClaimsResponse, separate from getClaims and
     * its ClaimsResponse.
     */
    @GET("s/{slug}/api/landclaims")
    suspend fun getLandClaims(@Path("slug") slug: String): MapClaimsResponse

    /**
     * The claim to remove is named in LandClaimRemoveRequest; deletion is a POST.
     */
    @POST("s/{slug}/api/landclaims/remove")
    suspend fun removeLandClaim(
        @Path("slug") slug: String,
        @Body req: LandClaimRemoveRequest
    ): OkResponse

    /**
     * Server waypoints, parsed as the shared WaypointList type.
     */
    @GET("s/{slug}/api/waypoints")
    suspend fun getWaypoints(@Path("slug") slug: String): WaypointList

    /**
     * The body is the Waypoint model itself, not a separate request type.
     */
    @POST("s/{slug}/api/waypoints")
    suspend fun createWaypoint(
        @Path("slug") slug: String,
        @Body req: Waypoint
    ): OkResponse

    /**
     * Waypoints are deleted by name, URL-encoded as one segment; no return type.
     */
    @DELETE("s/{slug}/api/waypoints/{name}")
    suspend fun deleteWaypoint(
        @Path("slug") slug: String,
        @Path("name") name: String
    )

    // ── Claims ────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/claims")
    suspend fun getClaims(@Path("slug") slug: String): ClaimsResponse

    /**
     * Returns a bare List<ClaimType> instead of a wrapper response.
     */
    @GET("s/{slug}/api/claims/types")
    suspend fun getClaimTypes(@Path("slug") slug: String): List<ClaimType>

    /**
     * Posts a ClaimZone and parses the stored ClaimZone back from the reply.
     */
    @POST("s/{slug}/api/claims")
    suspend fun createClaim(
        @Path("slug") slug: String,
        @Body req: ClaimZone
    ): ClaimZone

    /**
     * PUT by Int id that also returns the resulting ClaimZone.
     */
    @PUT("s/{slug}/api/claims/{id}")
    suspend fun updateClaim(
        @Path("slug") slug: String,
        @Path("id") id: Int,
        @Body req: ClaimZone
    ): ClaimZone

    /**
     * Deletes by Int id with no return type.
     */
    @DELETE("s/{slug}/api/claims/{id}")
    suspend fun deleteClaim(
        @Path("slug") slug: String,
        @Path("id") id: Int
    )

    // ── Sleuth ────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/sleuth/players")
    suspend fun getSleuthPlayers(@Path("slug") slug: String): SleuthPlayersResponse

    /**
     * Same path as getSleuthPlayers, but both from and to are required and always sent; their
     * format is whatever the caller passes.
     */
    @GET("s/{slug}/api/sleuth/players")
    suspend fun getSleuthPlayersWindow(
        @Path("slug") slug: String,
        @Query("from") from: String,
        @Query("to") to: String
    ): SleuthPlayersResponse

    /**
     * A separate all-players route with the same SleuthPlayersResponse type.
     */
    @GET("s/{slug}/api/sleuth/all-players")
    suspend fun getSleuthAllPlayers(@Path("slug") slug: String): SleuthPlayersResponse

    /**
     * pids is one query value, so several ids must be joined by the caller into one string.
     */
    @GET("s/{slug}/api/sleuth/tracks")
    suspend fun getSleuthTracks(
        @Path("slug") slug: String,
        @Query("pids") pids: String,
        @Query("from") from: String,
        @Query("to") to: String
    ): SleuthTracksResponse

    /**
     * Both pid and at are required query values for a point-in-time inventory.
     */
    @GET("s/{slug}/api/sleuth/inventory")
    suspend fun getSleuthInventory(
        @Path("slug") slug: String,
        @Query("pid") pid: String,
        @Query("at") at: String
    ): SleuthInventory

    /**
     * item and scope are both required strings with no defaults.
     */
    @GET("s/{slug}/api/sleuth/item-search")
    suspend fun sleuthItemSearch(
        @Path("slug") slug: String,
        @Query("item") item: String,
        @Query("scope") scope: String
    ): SleuthItemSearch

    // ── Bans & whitelist ──────────────────────────────────────────────────────

    @GET("s/{slug}/api/bans")
    suspend fun getBans(@Path("slug") slug: String): BansListResponse

    /**
     * Declares no return type; success is only the absence of an exception.
     */
    @POST("s/{slug}/api/bans")
    suspend fun addBan(
        @Path("slug") slug: String,
        @Body req: BanRequest
    )

    /**
     * Removes by pid in the path, a String, not the numeric ids used elsewhere.
     */
    @DELETE("s/{slug}/api/bans/{pid}")
    suspend fun removeBan(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    )

    /**
     * Whitelist for the server, parsed as WhitelistListResponse.
     */
    @GET("s/{slug}/api/whitelist")
    suspend fun getWhitelist(@Path("slug") slug: String): WhitelistListResponse

    /**
     * Like addBan, it declares no return type.
     */
    @POST("s/{slug}/api/whitelist")
    suspend fun addWhitelist(
        @Path("slug") slug: String,
        @Body req: WhitelistRequest
    )

    /**
     * Removes by pid, URL-encoded as one segment.
     */
    @DELETE("s/{slug}/api/whitelist/{pid}")
    suspend fun removeWhitelist(
        @Path("slug") slug: String,
        @Path("pid") pid: String
    )

    // ── Mail ──────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/mail/recipients")
    suspend fun getMailRecipients(@Path("slug") slug: String): MailRecipientsResponse

    /**
     * Reads the block list that blockMailSender and unblockMailSender change.
     */
    @GET("s/{slug}/api/mail/blocks")
    suspend fun getMailBlocks(@Path("slug") slug: String): MailBlocksResponse

    /**
     * Block and unblock share the MailBlockRequest body type.
     */
    @POST("s/{slug}/api/mail/block")
    suspend fun blockMailSender(
        @Path("slug") slug: String,
        @Body req: MailBlockRequest
    ): OkResponse

    /**
     * Same body type as blockMailSender on the unblock route.
     */
    @POST("s/{slug}/api/mail/unblock")
    suspend fun unblockMailSender(
        @Path("slug") slug: String,
        @Body req: MailBlockRequest
    ): OkResponse

    /**
     * Returns MailSendResponse rather than OkResponse.
     */
    @POST("s/{slug}/api/mail/send")
    suspend fun sendMail(
        @Path("slug") slug: String,
        @Body req: MailSendRequest
    ): MailSendResponse

    /**
     * Inbox for the calling player, parsed as MailInboxResponse.
     */
    @GET("s/{slug}/api/mail/inbox")
    suspend fun getMailInbox(@Path("slug") slug: String): MailInboxResponse

    /**
     * Reuses MailInboxResponse, so sent and inbox lists share one model.
     */
    @GET("s/{slug}/api/mail/sent")
    suspend fun getMailSent(@Path("slug") slug: String): MailInboxResponse

    /**
     * The id is an Int, so it cannot build the same URL as the literal mail sub-routes such as
     * inbox or sent.
     */
    @GET("s/{slug}/api/mail/{id}")
    suspend fun getMailMessage(
        @Path("slug") slug: String,
        @Path("id") id: Int
    ): MailThreadResponse

    /**
     * Unread mail count, parsed as MailUnreadCount.
     */
    @GET("s/{slug}/api/mail/unread-count")
    suspend fun getMailUnreadCount(@Path("slug") slug: String): MailUnreadCount

    /**
     * Deletes via a POST delete sub-route, with no return type.
     */
    @POST("s/{slug}/api/mail/{id}/delete")
    suspend fun deleteMail(
        @Path("slug") slug: String,
        @Path("id") id: Int
    )

    // ── Analytics ─────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/analytics/overview")
    suspend fun getAnalyticsOverview(@Path("slug") slug: String): AnalyticsOverview

    /**
     * days is nullable and left out when null, so getEconomySummary(s) sends no query. The
     * analytics routes below follow the same pattern.
     */
    @GET("s/{slug}/api/analytics/economy/summary")
    suspend fun getEconomySummary(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): EconomySummary

    /**
     * page starts from a default of 0 here, while the catalog and forum routes default to 1.
     * getEconomyLedger(s) requests ledger?page=0&size=50.
     */
    @GET("s/{slug}/api/analytics/economy/ledger")
    suspend fun getEconomyLedger(
        @Path("slug") slug: String,
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 50,
        @Query("from") from: String? = null,
        @Query("to")   to: String? = null
    ): EconomyLedgerResponse

    /**
     * Export comes back as a raw ResponseBody to be closed by the caller; days is omitted when
     * null.
     */
    @GET("s/{slug}/api/analytics/economy/export")
    suspend fun exportEconomyData(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): ResponseBody

    /**
     * Takes no days filter, unlike its economy siblings.
     */
    @GET("s/{slug}/api/analytics/economy/wealth")
    suspend fun getEconomyWealth(@Path("slug") slug: String): EconomyWealthResponse

    /**
     * Flow for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/economy/flow")
    suspend fun getEconomyFlow(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): EconomyFlowResponse

    /**
     * Sinks for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/economy/sinks")
    suspend fun getEconomySinks(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): EconomySinksResponse

    /**
     * Suggestions for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/economy/suggestions")
    suspend fun getEconomySuggestions(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): EconomySuggestionsResponse

    /**
     * Leaderboards for an optional window of days, a separate route from getLeaderboard further
     * down.
     */
    @GET("s/{slug}/api/analytics/economy/leaderboards")
    suspend fun getEconomyLeaderboards(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): EconomyLeaderboardsResponse

    /**
     * Comparison for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/economy/compare")
    suspend fun getEconomyCompare(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): EconomyCompareResponse

    /**
     * Pie data for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/economy/pies")
    suspend fun getEconomyPies(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): EconomyPiesResponse

    /**
     * Activity log for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/activity/log")
    suspend fun getActivityLog(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): ActivityLogResponse

    /**
     * Both days and bucket are optional and each is omitted when null; with bucket set only, the
     * request is timeline?bucket=....
     */
    @GET("s/{slug}/api/analytics/activity/timeline")
    suspend fun getActivityTimeline(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null,
        @Query("bucket") bucket: String? = null
    ): ActivityTimelineResponse

    /**
     * Outcomes for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/activity/outcomes")
    suspend fun getActivityOutcomes(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): ActivityOutcomesResponse

    /**
     * Hours for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/activity/hours")
    suspend fun getActivityHours(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): ActivityHoursResponse

    /**
     * Commands for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/activity/commands")
    suspend fun getActivityCommands(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): ActivityCommandsResponse

    /**
     * Raw ResponseBody export, like exportEconomyData; the caller closes it.
     */
    @GET("s/{slug}/api/analytics/activity/export")
    suspend fun exportActivityData(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): ResponseBody

    /**
     * Session summary for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/sessions/summary")
    suspend fun getSessionSummary(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): SessionSummary

    /**
     * Concurrency for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/sessions/concurrency")
    suspend fun getSessionConcurrency(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): SessionConcurrencyResponse

    /**
     * No days parameter, unlike getAnalyticsPlayers below on the neighbouring path.
     */
    @GET("s/{slug}/api/analytics/players/stats")
    suspend fun getPlayerAnalyticsStats(@Path("slug") slug: String): PlayerAnalyticsStatsResponse

    /**
     * Player analytics for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/players")
    suspend fun getAnalyticsPlayers(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): PlayerAnalytics

    /**
     * Retention for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/players/retention")
    suspend fun getPlayerRetention(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): PlayerRetentionResponse

    /**
     * The pid is in the path and days in the query; with days null the URL is players/{pid}/detail
     * alone.
     */
    @GET("s/{slug}/api/analytics/players/{pid}/detail")
    suspend fun getPlayerAnalyticsDetail(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Query("days") days: Int? = null
    ): PlayerAnalyticsDetail

    /**
     * Moderation figures for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/moderation")
    suspend fun getModerationAnalytics(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): ModerationAnalyticsResponse

    /**
     * Chat summary under analytics, distinct from getChatLog.
     */
    @GET("s/{slug}/api/analytics/chat/summary")
    suspend fun getChatSummary(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): ChatSummaryResponse

    /**
     * before is an optional Int and left out when null, while limit 100 is always sent:
     * getAnalyticsEvents(s) requests events?limit=100.
     */
    @GET("s/{slug}/api/analytics/events")
    suspend fun getAnalyticsEvents(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null,
        @Query("before") before: Int? = null,
        @Query("limit") limit: Int = 100
    ): AnalyticsEventsResponse

    /**
     * Geo data for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/players/geo")
    suspend fun getPlayerGeo(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): PlayerGeoResponse

    /**
     * Ping history for one pid, with the same optional days filter.
     */
    @GET("s/{slug}/api/analytics/players/{pid}/ping")
    suspend fun getPlayerPingHistory(
        @Path("slug") slug: String,
        @Path("pid") pid: String,
        @Query("days") days: Int? = null
    ): PlayerPingResponse

    /**
     * Heatmap for an optional window of days.
     */
    @GET("s/{slug}/api/analytics/world/heatmap")
    suspend fun getWorldHeatmap(
        @Path("slug") slug: String,
        @Query("days") days: Int? = null
    ): WorldHeatmapResponse

    // ── File manager ──────────────────────────────────────────────────────────

    @GET("s/{slug}/api/files/roots")
    suspend fun getFileRoots(@Path("slug") slug: String): FilesRootsResponse

    /**
     * path defaults to "/", so listFiles(s) lists the root of the file tree.
     */
    @GET("s/{slug}/api/files/list")
    suspend fun listFiles(
        @Path("slug") slug: String,
        @Query("path") path: String = "/"
    ): FileListResponse

    /**
     * path is required here; there is no root default as listFiles has.
     */
    @GET("s/{slug}/api/files/read")
    suspend fun readFile(
        @Path("slug") slug: String,
        @Query("path") path: String
    ): FileContent

    /**
     * Target path and content travel in FileSaveRequest; the result is FileSaveResponse.
     */
    @POST("s/{slug}/api/files/save")
    suspend fun saveFile(
        @Path("slug") slug: String,
        @Body req: FileSaveRequest
    ): FileSaveResponse

    /**
     * Source and target names are carried by FileRenameRequest.
     */
    @POST("s/{slug}/api/files/rename")
    suspend fun renameFile(
        @Path("slug") slug: String,
        @Body req: FileRenameRequest
    ): OkResponse

    /**
     * Deletes via POST with a body, since the target path is inside FileDeleteRequest.
     */
    @POST("s/{slug}/api/files/delete")
    suspend fun deleteFile(
        @Path("slug") slug: String,
        @Body req: FileDeleteRequest
    ): OkResponse

    /**
     * Returns FileExtractResponse rather than OkResponse.
     */
    @POST("s/{slug}/api/files/extract")
    suspend fun extractFile(
        @Path("slug") slug: String,
        @Body req: FileExtractRequest
    ): FileExtractResponse

    /**
     * The target directory goes in the path query and the file in a MultipartBody used directly as
     * the body. The content type and boundary come from how the caller built that body.
     */
    @POST("s/{slug}/api/files/upload")
    suspend fun uploadFile(
        @Path("slug") slug: String,
        @Query("path") path: String,
        @Body body: MultipartBody
    ): FileUploadResponse

    /**
     * Creates a directory named inside FileMkdirRequest.
     */
    @POST("s/{slug}/api/files/mkdir")
    suspend fun mkdirFile(
        @Path("slug") slug: String,
        @Body req: FileMkdirRequest
    ): OkResponse

    @GET("s/{slug}/api/files/download")
    suspend fun downloadFile(
        @Path("slug") slug: String,
        @Query("path") path: String
    ): Response<ResponseBody>

    // ── Region backups ────────────────────────────────────────────────────────

    @POST("s/{slug}/api/region/scan")
    suspend fun scanRegions(@Path("slug") slug: String): RegionScanResponse

    /**
     * POST with no body on the region fix route, returning the same RegionScanResponse type as
     * scanRegions.
     */
    @POST("s/{slug}/api/region/fix")
    suspend fun fixRegions(@Path("slug") slug: String): RegionScanResponse

    /**
     * Backup sets for the server, parsed as RegionBackupSetsResponse.
     */
    @GET("s/{slug}/api/region-backups/sets")
    suspend fun getBackupSets(@Path("slug") slug: String): RegionBackupSetsResponse

    /**
     * Returns RegionBackupMutationResponse. Later calls address a set by Int setId.
     */
    @POST("s/{slug}/api/region-backups/sets")
    suspend fun createBackupSet(
        @Path("slug") slug: String,
        @Body req: RegionBackupSetRequest
    ): RegionBackupMutationResponse

    /**
     * PUT with the same RegionBackupSetRequest body used to create, returning OkResponse.
     */
    @PUT("s/{slug}/api/region-backups/sets/{setId}")
    suspend fun updateBackupSet(
        @Path("slug") slug: String,
        @Path("setId") setId: Int,
        @Body req: RegionBackupSetRequest
    ): OkResponse

    /**
     * Deletes a set by Int setId with no return type.
     */
    @DELETE("s/{slug}/api/region-backups/sets/{setId}")
    suspend fun deleteBackupSet(
        @Path("slug") slug: String,
        @Path("setId") setId: Int
    )

    /**
     * Lists snapshots nested under one setId.
     */
    @GET("s/{slug}/api/region-backups/sets/{setId}/snapshots")
    suspend fun getSnapshots(
        @Path("slug") slug: String,
        @Path("setId") setId: Int
    ): RegionSnapshotsResponse

    /**
     * Posts to the singular snapshot path under the set and returns RegionBackupMutationResponse.
     */
    @POST("s/{slug}/api/region-backups/sets/{setId}/snapshot")
    suspend fun createSnapshot(
        @Path("slug") slug: String,
        @Path("setId") setId: Int,
        @Body req: RegionSnapshotRequest
    ): RegionBackupMutationResponse

    /**
     * Snapshots are deleted by snapId alone, on a path outside the set.
     */
    @DELETE("s/{slug}/api/region-backups/snapshots/{snapId}")
    suspend fun deleteSnapshot(
        @Path("slug") slug: String,
        @Path("snapId") snapId: Int
    )

    /**
     * Restore is an empty-body POST by snapId, returning RegionRestoreResponse.
     */
    @POST("s/{slug}/api/region-backups/snapshots/{snapId}/restore")
    suspend fun restoreSnapshot(
        @Path("slug") slug: String,
        @Path("snapId") snapId: Int
    ): RegionRestoreResponse

    // ── Discord ───────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/discord-channels")
    suspend fun getServerDiscordChannels(@Path("slug") slug: String): DiscordChannelsConfig

    /**
     * Posts back the same DiscordChannelsConfig type that getServerDiscordChannels reads.
     */
    @POST("s/{slug}/api/discord-channels")
    suspend fun saveServerDiscordChannels(
        @Path("slug") slug: String,
        @Body req: DiscordChannelsConfig
    ): OkResponse

    /**
     * Reads DiscordBrandingResponse, a wrapper type distinct from the DiscordBranding that
     * saveDiscordBranding sends.
     */
    @GET("s/{slug}/api/discord/branding")
    suspend fun getDiscordBranding(@Path("slug") slug: String): DiscordBrandingResponse

    /**
     * Takes the bare DiscordBranding model as its body.
     */
    @POST("s/{slug}/api/discord/branding")
    suspend fun saveDiscordBranding(
        @Path("slug") slug: String,
        @Body req: DiscordBranding
    ): OkResponse

    /**
     * Empty-body POST that only reports success or failure.
     */
    @POST("s/{slug}/api/discord/test-status-embed")
    suspend fun testDiscordStatusEmbed(@Path("slug") slug: String): OkResponse

    // ── Allowlist sync ────────────────────────────────────────────────────────

    @GET("s/{slug}/api/allowlist-sync")
    suspend fun getAllowlistSync(@Path("slug") slug: String): AllowlistSyncState

    /**
     * Sends AllowlistSyncConfig, a different type from the AllowlistSyncState that
     * getAllowlistSync returns.
     */
    @POST("s/{slug}/api/allowlist-sync")
    suspend fun saveAllowlistSync(
        @Path("slug") slug: String,
        @Body req: AllowlistSyncConfig
    ): AllowlistSyncSaveResponse

    /**
     * A POST with no body that returns the preview; nothing is sent beyond the slug.
     */
    @POST("s/{slug}/api/allowlist-sync/preview")
    suspend fun previewAllowlistSync(@Path("slug") slug: String): AllowlistSyncPreview

    // ── Scheduler ─────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/scheduler")
    suspend fun getScheduledTasks(@Path("slug") slug: String): SchedulerListResponse

    /**
     * cron is URL-encoded as a query value, so spaces between cron fields reach the server
     * encoded.
     */
    @GET("s/{slug}/api/scheduler/preview")
    suspend fun previewCron(
        @Path("slug") slug: String,
        @Query("cron") cron: String
    ): SchedulerPreviewResponse

    /**
     * Declares no return type, so the created task is not echoed back.
     */
    @POST("s/{slug}/api/scheduler")
    suspend fun createScheduledTask(
        @Path("slug") slug: String,
        @Body req: ScheduledTaskRequest
    )

    /**
     * PUT by Int id with the same ScheduledTaskRequest body as create, and also no return type.
     */
    @PUT("s/{slug}/api/scheduler/{id}")
    suspend fun updateScheduledTask(
        @Path("slug") slug: String,
        @Path("id") id: Int,
        @Body req: ScheduledTaskRequest
    )

    /**
     * Deletes a task by Int id.
     */
    @DELETE("s/{slug}/api/scheduler/{id}")
    suspend fun deleteScheduledTask(
        @Path("slug") slug: String,
        @Path("id") id: Int
    )

    /**
     * Empty-body POST returning SchedulerActionResponse.
     */
    @POST("s/{slug}/api/scheduler/{id}/run-now")
    suspend fun runScheduledTaskNow(
        @Path("slug") slug: String,
        @Path("id") id: Int
    ): SchedulerActionResponse

    /**
     * Another empty-body POST that shares SchedulerActionResponse with runScheduledTaskNow.
     */
    @POST("s/{slug}/api/scheduler/{id}/test")
    suspend fun testScheduledTask(
        @Path("slug") slug: String,
        @Path("id") id: Int
    ): SchedulerActionResponse

    // ── Prefabs ───────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/prefab/list")
    suspend fun getPrefabs(
        @Path("slug") slug: String,
        @Query("includeTest") includeTest: Int = 0,
        @Query("refresh") refresh: Int = 0
    ): PrefabListResponse

    /**
     * Prefab history for the server, parsed as PrefabHistoryResponse.
     */
    @GET("s/{slug}/api/prefab/history")
    suspend fun getPrefabHistory(@Path("slug") slug: String): PrefabHistoryResponse

    /**
     * Returns PrefabMutationResponse like the other prefab writes below.
     */
    @POST("s/{slug}/api/prefab/place")
    suspend fun placePrefab(
        @Path("slug") slug: String,
        @Body req: PrefabPlaceRequest
    ): PrefabMutationResponse

    /**
     * The action to undo is identified inside PrefabUndoRequest.
     */
    @POST("s/{slug}/api/prefab/undo")
    suspend fun undoPrefab(
        @Path("slug") slug: String,
        @Body req: PrefabUndoRequest
    ): PrefabMutationResponse

    /**
     * Posts the export request and gets a PrefabMutationResponse.
     */
    @POST("s/{slug}/api/prefab/export")
    suspend fun exportPrefab(
        @Path("slug") slug: String,
        @Body req: PrefabExportRequest
    ): PrefabMutationResponse

    /**
     * Sends a raw RequestBody whose content type is whatever the caller gave it; name is
     * URL-encoded into the path.
     */
    @POST("s/{slug}/api/prefab/img/{name}")
    suspend fun uploadPrefabImage(
        @Path("slug") slug: String,
        @Path("name") name: String,
        @Body body: RequestBody
    ): PrefabMutationResponse

    // ── Market ────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/market/state")
    suspend fun getMarketState(
        @Path("slug") slug: String,
        @Query("tag") tag: String? = null,
        @Query("q") q: String? = null,
        @Query("seller") seller: String? = null,
        @Query("quality") quality: Int? = null,
        @Query("page") page: Int? = null
    ): MarketState

    /**
     * Posts to s/{slug}/api/buy, outside the market/ prefix, and parses BuyResponse.
     */
    @POST("s/{slug}/api/buy")
    suspend fun buyItem(
        @Path("slug") slug: String,
        @Body req: BuyRequest
    ): BuyResponse

    /**
     * Market purchase with its own request and response types, separate from buyItem.
     */
    @POST("s/{slug}/api/market/buy")
    suspend fun marketBuy(
        @Path("slug") slug: String,
        @Body req: MarketBuyRequest
    ): MarketBuyResponse

    /**
     * Returns MarketSetPriceResponse rather than OkResponse.
     */
    @POST("s/{slug}/api/market/set-price")
    suspend fun marketSetPrice(
        @Path("slug") slug: String,
        @Body req: MarketSetPriceRequest
    ): MarketSetPriceResponse

    /**
     * The listing to remove is named in MarketDelistRequest.
     */
    @POST("s/{slug}/api/market/delist")
    suspend fun marketDelist(
        @Path("slug") slug: String,
        @Body req: MarketDelistRequest
    ): OkResponse

    /**
     * Pending market items for the calling player.
     */
    @GET("s/{slug}/api/market/pending")
    suspend fun marketPending(@Path("slug") slug: String): MarketPendingResponse

    /**
     * Returns MarketExchangeResponse.
     */
    @POST("s/{slug}/api/market/exchange")
    suspend fun marketExchange(
        @Path("slug") slug: String,
        @Body req: MarketExchangeRequest
    ): MarketExchangeResponse

    /**
     * Reads MarketAdminConfig, which is not the type saveMarketAdminConfig sends.
     */
    @GET("s/{slug}/api/market/admin/config")
    suspend fun getMarketAdminConfig(@Path("slug") slug: String): MarketAdminConfig

    /**
     * Sends MarketAdminConfigRequest and gets only OkResponse.
     */
    @POST("s/{slug}/api/market/admin/config")
    suspend fun saveMarketAdminConfig(
        @Path("slug") slug: String,
        @Body req: MarketAdminConfigRequest
    ): OkResponse

    // ── Leaderboard ───────────────────────────────────────────────────────────

    @GET("s/{slug}/api/leaderboard")
    suspend fun getLeaderboard(@Path("slug") slug: String): LeaderboardOverviewResponse

    /**
     * limit is nullable and left out when null; the category name is URL-encoded as one segment.
     */
    @GET("s/{slug}/api/leaderboard/{category}")
    suspend fun getLeaderboardCategory(
        @Path("slug") slug: String,
        @Path("category") category: String,
        @Query("limit") limit: Int? = null
    ): LeaderboardCategoryResponse

    // ── Panel ────────────────────────────────────────────────────────────────

    @GET("s/{slug}/api/panel")
    suspend fun getPanelConfig(@Path("slug") slug: String): PanelConfig

    /**
     * Posts the same PanelConfig type that getPanelConfig returns and parses PanelSaveResponse.
     */
    @POST("s/{slug}/api/panel/save")
    suspend fun savePanelConfig(
        @Path("slug") slug: String,
        @Body req: PanelConfig
    ): PanelSaveResponse

    // ── Plugins ───────────────────────────────────────────────────────────────

    @GET("api/my/tenants/{slug}/plugins")
    suspend fun getPlugins(@Path("slug") slug: String): PluginsListResponse

    /**
     * Empty-body POST with no return type; the slug here is a tenant slug.
     */
    @POST("api/my/tenants/{slug}/plugins/{id}/toggle")
    suspend fun togglePlugin(
        @Path("slug") slug: String,
        @Path("id") id: Int
    )

    // ── Lua plugins ───────────────────────────────────────────────────────────

    @GET("api/my/tenants/{slug}/lua-plugins")
    suspend fun getLuaPlugins(@Path("slug") slug: String): LuaPluginsListResponse

    /**
     * Posts LuaPluginUpsertRequest to the collection and returns OkResponse.
     */
    @POST("api/my/tenants/{slug}/lua-plugins")
    suspend fun installLuaPlugin(
        @Path("slug") slug: String,
        @Body req: LuaPluginUpsertRequest
    ): OkResponse

    /**
     * Deletes by pluginSlug, URL-encoded as one segment, with no return type.
     */
    @DELETE("api/my/tenants/{slug}/lua-plugins/{pluginSlug}")
    suspend fun deleteLuaPlugin(
        @Path("slug") slug: String,
        @Path("pluginSlug") pluginSlug: String
    )

    /**
     * Source for one plugin, parsed as LuaPluginSource.
     */
    @GET("api/my/tenants/{slug}/lua-plugins/{pluginSlug}/source")
    suspend fun getLuaPluginSource(
        @Path("slug") slug: String,
        @Path("pluginSlug") pluginSlug: String
    ): LuaPluginSource

    /**
     * Source is saved with PUT, while settings below are saved with POST.
     */
    @PUT("api/my/tenants/{slug}/lua-plugins/{pluginSlug}/source")
    suspend fun saveLuaPluginSource(
        @Path("slug") slug: String,
        @Path("pluginSlug") pluginSlug: String,
        @Body req: LuaSourceSaveRequest
    ): OkResponse

    /**
     * Settings for one plugin, parsed as LuaPluginSettings.
     */
    @GET("api/my/tenants/{slug}/lua-plugins/{pluginSlug}/settings")
    suspend fun getLuaPluginSettings(
        @Path("slug") slug: String,
        @Path("pluginSlug") pluginSlug: String
    ): LuaPluginSettings

    /**
     * POSTs LuaSettingsSaveRequest to the same path getLuaPluginSettings reads.
     */
    @POST("api/my/tenants/{slug}/lua-plugins/{pluginSlug}/settings")
    suspend fun saveLuaPluginSettings(
        @Path("slug") slug: String,
        @Path("pluginSlug") pluginSlug: String,
        @Body req: LuaSettingsSaveRequest
    ): OkResponse

    /**
     * refresh is a nullable Int and left out when null; it is not a Boolean.
     */
    @GET("api/my/tenants/{slug}/hub/catalog")
    suspend fun getLuaCatalog(
        @Path("slug") slug: String,
        @Query("refresh") refresh: Int? = null
    ): LuaCatalogResponse

    /**
     * Installs from the hub path, separate from installLuaPlugin's collection route.
     */
    @POST("api/my/tenants/{slug}/hub/install")
    suspend fun installLuaFromHub(
        @Path("slug") slug: String,
        @Body req: LuaInstallRequest
    ): OkResponse

    /**
     * Validation runs on the server and comes back as LuaValidationResponse.
     */
    @POST("api/my/tenants/{slug}/lua-plugins/validate")
    suspend fun validateLuaPlugin(
        @Path("slug") slug: String,
        @Body req: LuaValidateRequest
    ): LuaValidationResponse

    // ── Roles (economy weights) ───────────────────────────────────────────────

    @GET("api/my/tenants/{slug}/roles")
    suspend fun getEconomyRoles(@Path("slug") slug: String): EconomyRolesListResponse

    /**
     * Tenant-scoped role creation that returns OkResponse.
     */
    @POST("api/my/tenants/{slug}/roles")
    suspend fun createEconomyRole(
        @Path("slug") slug: String,
        @Body req: EconomyRoleRequest
    ): OkResponse

    /**
     * Deletes by roleSlug and, unlike most tenant deletes, parses an OkResponse body.
     */
    @DELETE("api/my/tenants/{slug}/roles/{roleSlug}")
    suspend fun deleteEconomyRole(
        @Path("slug") slug: String,
        @Path("roleSlug") roleSlug: String
    ): OkResponse

    /**
     * Sits under s/{slug}, so the slug here names a server, not the tenant the role routes above
     * use.
     */
    @POST("s/{slug}/api/economy/member")
    suspend fun saveEconomyMember(
        @Path("slug") slug: String,
        @Body req: EconomyMemberRequest
    ): OkResponse

    // ── Discord members ───────────────────────────────────────────────────────

    @GET("api/my/tenants/{slug}/members")
    suspend fun getMembers(@Path("slug") slug: String): MembersListResponse

    /**
     * Same POST route as addMemberWithRole; only the body type differs. No return type.
     */
    @POST("api/my/tenants/{slug}/members")
    suspend fun addMember(
        @Path("slug") slug: String,
        @Body req: AddMemberRequest
    )

    /**
     * Identical path and verb to addMember, with AddMemberWithRoleRequest as the body.
     */
    @POST("api/my/tenants/{slug}/members")
    suspend fun addMemberWithRole(
        @Path("slug") slug: String,
        @Body req: AddMemberWithRoleRequest
    )

    /**
     * Same PUT path shape as updateMemberRoleName. Both fill members/{…} with an Int; only the
     * body type differs.
     */
    @PUT("api/my/tenants/{slug}/members/{id}")
    suspend fun updateMemberRole(
        @Path("slug") slug: String,
        @Path("id") id: Int,
        @Body req: UpdateMemberRoleRequest
    )

    /**
     * The accountId parameter fills the same path slot that updateMemberRole calls id.
     */
    @PUT("api/my/tenants/{slug}/members/{accountId}")
    suspend fun updateMemberRoleName(
        @Path("slug") slug: String,
        @Path("accountId") accountId: Int,
        @Body req: UpdateMemberRoleNameRequest
    )

    /**
     * Removes a member by Int id with no return type.
     */
    @DELETE("api/my/tenants/{slug}/members/{id}")
    suspend fun removeMember(
        @Path("slug") slug: String,
        @Path("id") id: Int
    )

    // ── Permissions ───────────────────────────────────────────────────────────

    @GET("api/my/tenants/{slug}/permissions")
    suspend fun getPermissions(@Path("slug") slug: String): PermissionMap

    /**
     * Sends PermissionSaveRequest, a different type from the PermissionMap that getPermissions
     * returns.
     */
    @POST("api/my/tenants/{slug}/permissions")
    suspend fun savePermissions(
        @Path("slug") slug: String,
        @Body req: PermissionSaveRequest
    ): PermissionSaveResponse

    // ── Tenant admin config ───────────────────────────────────────────────────

    @GET("api/my/tenants/{slug}/discord")
    suspend fun getDiscordConfig(@Path("slug") slug: String): DiscordConfig

    /**
     * Sends DiscordConfigRequest, not the DiscordConfig read above.
     */
    @POST("api/my/tenants/{slug}/discord")
    suspend fun saveDiscordConfig(
        @Path("slug") slug: String,
        @Body req: DiscordConfigRequest
    ): OkResponse

    /**
     * Tenant-level channel list, distinct from the per-server getServerDiscordChannels.
     */
    @GET("api/my/tenants/{slug}/discord/channels")
    suspend fun getDiscordChannels(@Path("slug") slug: String): DiscordChannelsResponse

    /**
     * Tenant-level Discord roles, parsed as DiscordRolesResponse.
     */
    @GET("api/my/tenants/{slug}/discord/roles")
    suspend fun getDiscordRoles(@Path("slug") slug: String): DiscordRolesResponse

    /**
     * Reads AdminTierLevelsResponse, a wrapper distinct from the AdminTierLevelsConfig that is
     * saved.
     */
    @GET("api/my/tenants/{slug}/admin-tier-levels")
    suspend fun getAdminTierLevels(@Path("slug") slug: String): AdminTierLevelsResponse

    /**
     * Posts AdminTierLevelsConfig and gets only OkResponse.
     */
    @POST("api/my/tenants/{slug}/admin-tier-levels")
    suspend fun saveAdminTierLevels(
        @Path("slug") slug: String,
        @Body req: AdminTierLevelsConfig
    ): OkResponse

    // ── Donations ─────────────────────────────────────────────────────────────

    @GET("api/my/tenants/{slug}/donations")
    suspend fun getDonations(@Path("slug") slug: String): DonationsListResponse

    /**
     * Adds a donation through DonationRequest.
     */
    @POST("api/my/tenants/{slug}/donations")
    suspend fun addDonation(
        @Path("slug") slug: String,
        @Body req: DonationRequest
    ): OkResponse

    /**
     * Deletes a donation by Int id with no return type.
     */
    @DELETE("api/my/tenants/{slug}/donations/{id}")
    suspend fun deleteDonation(
        @Path("slug") slug: String,
        @Path("id") id: Int
    )

    // ── Donors config ─────────────────────────────────────────────────────────

    @GET("api/my/tenants/{slug}/donors")
    suspend fun getDonors(@Path("slug") slug: String): DonorsConfigResponse

    /**
     * Same POST route as resetDonors; only the body type differs.
     */
    @POST("api/my/tenants/{slug}/donors")
    suspend fun saveDonor(
        @Path("slug") slug: String,
        @Body req: DonorFullConfigRequest
    ): DonorSaveResponse

    /**
     * Same route as saveDonor with a default body of a freshly built DonorResetRequest(), so
     * callers can omit it.
     */
    @POST("api/my/tenants/{slug}/donors")
    suspend fun resetDonors(
        @Path("slug") slug: String,
        @Body req: DonorResetRequest = DonorResetRequest()
    ): DonorSaveResponse

    /**
     * A per-server s/{slug} route, while the donor config routes above are tenant routes.
     */
    @GET("s/{slug}/api/donors/messages")
    suspend fun getDonorMessages(@Path("slug") slug: String): DonorMessagesResponse

    // ── Audit ─────────────────────────────────────────────────────────────────

    @GET("api/my/tenants/{slug}/audit")
    suspend fun getAuditLog(
        @Path("slug") slug: String,
        @Query("limit") limit: Int = 50,
        @Query("action") action: String? = null,
        @Query("actor") actor: String? = null,
        @Query("since") since: String? = null,
        @Query("until") until: String? = null
    ): AuditLogListResponse

    /**
     * Same route as getAuditLog, but with always-sent defaults limit=5000 and format=csv. It
     * returns Response<ResponseBody>, so a non-2xx status does not throw and the caller closes the
     * body.
     */
    @GET("api/my/tenants/{slug}/audit")
    suspend fun exportAuditLog(
        @Path("slug") slug: String,
        @Query("limit") limit: Int = 5000,
        @Query("action") action: String? = null,
        @Query("actor") actor: String? = null,
        @Query("since") since: String? = null,
        @Query("until") until: String? = null,
        @Query("format") format: String = "csv"
    ): Response<ResponseBody>

    // ── Backup ────────────────────────────────────────────────────────────────

    @GET("api/my/tenants/{slug}/backup/export")
    suspend fun exportBackup(@Path("slug") slug: String): Response<ResponseBody>

    /** Preview an uploaded backup archive before restoring it. */
    @POST("api/my/tenants/{slug}/backup/preview")
    suspend fun previewBackup(
        @Path("slug") slug: String,
        @Body body: MultipartBody
    ): BackupPreviewResponse

    /** Restore an uploaded backup archive. */
    @POST("api/my/tenants/{slug}/backup/restore")
    suspend fun restoreBackup(
        @Path("slug") slug: String,
        @Body body: MultipartBody
    ): BackupRestoreResponse

    // ── Forum ─────────────────────────────────────────────────────────────────

    @GET("api/forum/categories")
    suspend fun getForumCategories(): ForumCategoriesResponse

    /**
     * page defaults to 1 and is always sent: getForumTopics("general") requests
     * c/general/topics?page=1.
     */
    @GET("api/forum/c/{slug}/topics")
    suspend fun getForumTopics(
        @Path("slug") slug: String,
        @Query("page") page: Int = 1
    ): ForumTopicsResponse

    /**
     * The topic id is an Int path segment; page defaults to 1.
     */
    @GET("api/forum/t/{id}")
    suspend fun getForumTopic(
        @Path("id") id: Int,
        @Query("page") page: Int = 1
    ): ForumTopicResponse

    /**
     * Optional filters are left out while null, so searchForum("x") sends only q=x&page=1. The in
     * and cat keys come from the inScope and category parameters.
     */
    @GET("api/forum/search")
    suspend fun searchForum(
        @Query("q") q: String,
        @Query("page") page: Int = 1,
        @Query("cat") category: String? = null,
        @Query("tag") tag: String? = null,
        @Query("author") author: Int? = null,
        @Query("in") inScope: String? = null,
        @Query("solved") solved: String? = null
    ): ForumSearchResult

    /**
     * topicId defaults to 0 and is always sent.
     */
    @GET("api/forum/mention-search")
    suspend fun searchForumMentions(
        @Query("q") q: String,
        @Query("topicId") topicId: Int = 0
    ): ForumMentionResponse

    /**
     * Latest forum activity, with no parameters.
     */
    @GET("api/forum/latest")
    suspend fun getForumLatest(): ForumLatestResponse

    /**
     * Notification count, parsed as ForumNotificationCount.
     */
    @GET("api/forum/notifications/count")
    suspend fun getForumNotificationCount(): ForumNotificationCount

    /**
     * Forum presence, with no parameters.
     */
    @GET("api/forum/presence")
    suspend fun getForumPresence(): ForumPresenceResponse

    /**
     * Lists notifications that the two read routes below mark.
     */
    @GET("api/forum/notifications")
    suspend fun getForumNotifications(): ForumNotificationListResponse

    /**
     * Empty-body POST with no return type, marking one notification by Int id.
     */
    @POST("api/forum/notifications/{id}/read")
    suspend fun markForumNotificationRead(@Path("id") id: Int)

    /**
     * Marks all notifications, with no id and no body.
     */
    @POST("api/forum/notifications/read")
    suspend fun markAllForumNotificationsRead()

    /**
     * page defaults to 1 and is always sent.
     */
    @GET("api/forum/subscriptions")
    suspend fun getForumSubscriptions(@Query("page") page: Int = 1): ForumSubscriptionsResponse

    /**
     * The profile id is an Int, with a page default of 1.
     */
    @GET("api/forum/u/{id}")
    suspend fun getForumProfile(
        @Path("id") id: Int,
        @Query("page") page: Int = 1
    ): ForumUserProfileResponse

    /**
     * Markdown is rendered on the server and returned in ForumPreviewResponse.
     */
    @POST("api/forum/preview")
    suspend fun previewForumMarkdown(@Body request: ForumPreviewRequest): ForumPreviewResponse

    /**
     * Raw reply source, sharing ForumRawResponse with getForumTopicRaw.
     */
    @GET("api/forum/r/{id}/raw")
    suspend fun getForumReplyRaw(@Path("id") id: Int): ForumRawResponse

    /**
     * Raw topic source in the same ForumRawResponse type.
     */
    @GET("api/forum/t/{id}/raw")
    suspend fun getForumTopicRaw(@Path("id") id: Int): ForumRawResponse

    /**
     * Watch state is carried by ForumWatchRequest for the topic id in the path.
     */
    @POST("api/forum/t/{id}/watch")
    suspend fun watchForumTopic(@Path("id") id: Int, @Body request: ForumWatchRequest): OkResponse

    /**
     * Forum image upload as a MultipartBody body, with no slug.
     */
    @POST("api/forum/upload")
    suspend fun uploadForumImage(@Body body: MultipartBody): ForumUploadResponse

    /**
     * Moderator summary, parsed as ForumModSummary.
     */
    @GET("api/forum/mod/summary")
    suspend fun getForumModSummary(): ForumModSummary

    /**
     * Ban list with a page default of 1.
     */
    @GET("api/forum/mod/bans")
    suspend fun getForumBans(@Query("page") page: Int = 1): ForumBansResponse

    /**
     * Returns ForumBanMutationResponse, shared with unbanForumAccount.
     */
    @POST("api/forum/mod/ban")
    suspend fun banForumAccount(@Body request: ForumBanRequest): ForumBanMutationResponse

    /**
     * Same result type as banForumAccount, sent with ForumUnbanRequest.
     */
    @POST("api/forum/mod/unban")
    suspend fun unbanForumAccount(@Body request: ForumUnbanRequest): ForumBanMutationResponse

    /**
     * Locates one reply by Int id, parsed as ForumLocateResponse.
     */
    @GET("api/forum/r/{id}/locate")
    suspend fun locateForumReply(@Path("id") id: Int): ForumLocateResponse

    /**
     * status defaults to "open" and page to 1, both always sent.
     */
    @GET("api/forum/mod/reports")
    suspend fun getForumReports(
        @Query("status") status: String = "open",
        @Query("page") page: Int = 1
    ): ForumReportsResponse

    /**
     * Returns ForumReportSubmitResponse.
     */
    @POST("api/forum/report")
    suspend fun reportForumContent(@Body request: ForumReportRequest): ForumReportSubmitResponse

    /**
     * Resolves the report id in the path with the details in ForumReportResolveRequest.
     */
    @POST("api/forum/mod/reports/{id}/resolve")
    suspend fun resolveForumReport(
        @Path("id") id: Int,
        @Body request: ForumReportResolveRequest
    ): OkResponse

    /**
     * Category writes return ForumCatalogMutationResponse, like tag writes.
     */
    @POST("api/forum/categories")
    suspend fun createForumCategory(@Body request: ForumCategoryRequest): ForumCatalogMutationResponse

    /**
     * PATCH with the same ForumCategoryRequest body used for create.
     */
    @PATCH("api/forum/categories/{id}")
    suspend fun updateForumCategory(
        @Path("id") id: Int,
        @Body request: ForumCategoryRequest
    ): ForumCatalogMutationResponse

    /**
     * Delete that parses ForumCatalogMutationResponse rather than declaring no return type.
     */
    @DELETE("api/forum/categories/{id}")
    suspend fun deleteForumCategory(@Path("id") id: Int): ForumCatalogMutationResponse

    /**
     * The new order is carried by ForumReorderRequest; tags reuse the same request type.
     */
    @POST("api/forum/categories/reorder")
    suspend fun reorderForumCategories(@Body request: ForumReorderRequest): OkResponse

    /**
     * Empty-body POST with no return type, keyed by the category slug.
     */
    @POST("api/forum/c/{slug}/read-all")
    suspend fun markForumCategoryRead(@Path("slug") slug: String)

    /**
     * Tag list, parsed as ForumTagsResponse.
     */
    @GET("api/forum/tags")
    suspend fun getForumTags(): ForumTagsResponse

    /**
     * Tag create, mirroring createForumCategory.
     */
    @POST("api/forum/tags")
    suspend fun createForumTag(@Body request: ForumTagRequest): ForumCatalogMutationResponse

    /**
     * PATCH with the same ForumTagRequest body used for create.
     */
    @PATCH("api/forum/tags/{id}")
    suspend fun updateForumTag(
        @Path("id") id: Int,
        @Body request: ForumTagRequest
    ): ForumCatalogMutationResponse

    /**
     * Deletes a tag and parses ForumCatalogMutationResponse.
     */
    @DELETE("api/forum/tags/{id}")
    suspend fun deleteForumTag(@Path("id") id: Int): ForumCatalogMutationResponse

    /**
     * Reorders tags with the same ForumReorderRequest type as categories.
     */
    @POST("api/forum/tags/reorder")
    suspend fun reorderForumTags(@Body request: ForumReorderRequest): OkResponse

    /**
     * Posts into the category slug and returns ForumCreateTopicResponse.
     */
    @POST("api/forum/c/{slug}/topics")
    suspend fun createForumTopic(
        @Path("slug") slug: String,
        @Body request: ForumTopicRequest
    ): ForumCreateTopicResponse

    /**
     * POSTs to u/me, a path getForumProfile cannot build because its id is an Int.
     */
    @POST("api/forum/u/me")
    suspend fun updateForumProfile(@Body request: ForumProfileRequest): OkResponse

    /**
     * Topic reactions share ForumReactionRequest and ForumReactionResponse with likeForumReply.
     */
    @POST("api/forum/t/{id}/like")
    suspend fun likeForumTopic(
        @Path("id") id: Int,
        @Body request: ForumReactionRequest
    ): ForumReactionResponse

    /**
     * Creates a reply under the topic id and returns ForumCreateReplyResponse.
     */
    @POST("api/forum/t/{id}/replies")
    suspend fun createForumReply(
        @Path("id") id: Int,
        @Body request: ForumReplyRequest
    ): ForumCreateReplyResponse

    /**
     * PATCH sends ForumTopicEditRequest for the topic id.
     */
    @PATCH("api/forum/t/{id}")
    suspend fun updateForumTopic(
        @Path("id") id: Int,
        @Body request: ForumTopicEditRequest
    ): OkResponse

    /**
     * Deletes a topic; restoreForumTopic at the end of this interface posts to the same topic id.
     */
    @DELETE("api/forum/t/{id}")
    suspend fun deleteForumTopic(@Path("id") id: Int): OkResponse

    /**
     * Empty-body POST keyed only by topic id.
     */
    @POST("api/forum/t/{id}/lock")
    suspend fun lockForumTopic(@Path("id") id: Int): OkResponse

    /**
     * Another empty-body POST keyed only by topic id.
     */
    @POST("api/forum/t/{id}/pin")
    suspend fun pinForumTopic(@Path("id") id: Int): OkResponse

    /**
     * The target is carried by ForumMoveRequest; the result is ForumMoveResponse.
     */
    @POST("api/forum/t/{id}/move")
    suspend fun moveForumTopic(
        @Path("id") id: Int,
        @Body request: ForumMoveRequest
    ): ForumMoveResponse

    /**
     * The new status is carried by ForumStatusRequest.
     */
    @POST("api/forum/t/{id}/status")
    suspend fun setForumTopicStatus(
        @Path("id") id: Int,
        @Body request: ForumStatusRequest
    ): OkResponse

    /**
     * Poll ids are addressed under polls/, separate from topic ids.
     */
    @POST("api/forum/polls/{id}/close")
    suspend fun closeForumPoll(@Path("id") id: Int): OkResponse

    /**
     * Returns the updated ForumPoll rather than OkResponse.
     */
    @POST("api/forum/polls/{id}/vote")
    suspend fun voteForumPoll(
        @Path("id") id: Int,
        @Body request: ForumPollVoteRequest
    ): ForumPoll

    /**
     * Same reaction types as likeForumTopic, but under the reply path.
     */
    @POST("api/forum/r/{id}/like")
    suspend fun likeForumReply(
        @Path("id") id: Int,
        @Body request: ForumReactionRequest
    ): ForumReactionResponse

    /**
     * PATCH sends ForumReplyEditRequest for the reply id.
     */
    @PATCH("api/forum/r/{id}")
    suspend fun updateForumReply(
        @Path("id") id: Int,
        @Body request: ForumReplyEditRequest
    ): OkResponse

    /**
     * Deletes a reply; restoreForumReply below posts to the same reply id.
     */
    @DELETE("api/forum/r/{id}")
    suspend fun deleteForumReply(@Path("id") id: Int): OkResponse

    /**
     * Empty-body POST that restores the reply id in the path.
     */
    @POST("api/forum/r/{id}/restore")
    suspend fun restoreForumReply(@Path("id") id: Int): OkResponse

    /**
     * The path holds only the topic's id, so anything naming a particular reply must travel in
     * ForumAcceptRequest.
     */
    @POST("api/forum/t/{id}/accept")
    suspend fun acceptForumReply(
        @Path("id") id: Int,
        @Body request: ForumAcceptRequest
    ): OkResponse

    /**
     * Empty-body POST on the topic id, the counterpart of deleteForumTopic.
     */
    @POST("api/forum/t/{id}/restore")
    suspend fun restoreForumTopic(@Path("id") id: Int): OkResponse
}
