/*
 * Sends up to two progression updates for one player, level first and then skill points, and
 * checks each reply with the model's requireOk. It then writes one summary or one failure message
 * into the model's state.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.PlayerProgressionRequest

internal suspend fun applyProgression(
    model: PlayerModerationViewModel,
    level: Int?,
    skillPoints: Int?,
    serverSlug: String,
    platformId: String,
) {
    try {
        val applied = mutableListOf<String>()
        // A null value skips its request, so either update can be sent alone.
        if (level != null) {
            model.requireOk(
                model.api.playerProgression(
                    serverSlug,
                    platformId,
                    PlayerProgressionRequest("level", level),
                ),
                "Level update was rejected",
            )
            applied += "level $level"
        }
        // If the level update succeeded and this one fails, the level change remains applied, but
        // the message reports only the failure.
        if (skillPoints != null) {
            model.requireOk(
                model.api.playerProgression(
                    serverSlug,
                    platformId,
                    PlayerProgressionRequest("points", skillPoints),
                ),
                "Skill-point update was rejected",
            )
            applied += "$skillPoints skill points"
        }
        // With both values null, no request is sent and this throws; the catch shows "Progression
        // failed: Choose a level or skill-point value".
        require(applied.isNotEmpty()) { "Choose a level or skill-point value" }
        // For example, level 5 and 3 points give "Updated level 5 and 3 skill points".
        model._state.value = model._state.value.copy(
            resultMessage = "Updated ${applied.joinToString(" and ")}",
        )
    } catch (error: Exception) {
        model._state.value = model._state.value.copy(
            resultMessage = "Progression failed: ${error.message}",
        )
    }
}
