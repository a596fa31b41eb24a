/*
 * Holds the whole blueprint market screen as one immutable value: catalog browsing with search,
 * game version and page, the chosen modset with its submission access, install progress, and the
 * author side with own blueprints, review queue, candidates, quota, draft text and validation.
 * Every field has a default, so the no-argument constructor gives the starting state, and
 * data-class copy produces each updated snapshot.
 */
package com.valtaro.android.ui.screens.blueprints

import com.valtaro.android.data.model.BlueprintCandidate
import com.valtaro.android.data.model.BlueprintCatalogResponse
import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.data.model.BlueprintSubmissionQuota
import com.valtaro.android.data.model.BlueprintValidationResponse
import com.valtaro.android.data.model.ModsetSubmissionAccess

/**
 * The author lists start empty, so each has its own Loaded flag; without it an empty list could
 * not tell "not fetched yet" from "fetched, nothing found". Id fields stay null until set, and
 * page starts at 1.
 */
data class BlueprintMarketUiState(
    val loading: Boolean = false,
    val catalogLoading: Boolean = false,
    val modsets: List<BlueprintModset> = emptyList(),
    val catalog: BlueprintCatalogResponse? = null,
    val selectedModset: BlueprintModset? = null,
    val detailLoading: Boolean = false,
    val access: ModsetSubmissionAccess? = null,
    val accessError: String? = null,
    val search: String = "",
    val gameVersion: String = "3.0.1",
    val page: Int = 1,
    val preparingId: String? = null,
    val installInProgress: String? = null,
    val authorLoaded: Boolean = false,
    val myBlueprintsLoaded: Boolean = false,
    val reviewQueueLoaded: Boolean = false,
    val candidatesLoaded: Boolean = false,
    val authorLoading: Boolean = false,
    val authorWorkingId: String? = null,
    val myBlueprints: List<BlueprintModset> = emptyList(),
    val reviewQueue: List<BlueprintModset> = emptyList(),
    val candidates: List<BlueprintCandidate> = emptyList(),
    val submissionQuota: BlueprintSubmissionQuota? = null,
    val selectedCatalogIds: Set<String> = emptySet(),
    val queueIds: Set<String> = emptySet(),
    val draftName: String = "",
    val draftSummary: String = "",
    val draftServerConfigXml: String = "",
    val validationTarget: BlueprintModset? = null,
    val validation: BlueprintValidationResponse? = null,
    val authorError: String? = null,
    val message: String? = null,
    val error: String? = null,
)
