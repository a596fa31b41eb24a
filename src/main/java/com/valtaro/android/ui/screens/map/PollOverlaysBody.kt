/*
 * Runs one overlay poll: it starts four fetches at once in the caller's scope, waits for all of
 * them, and drops the results if a newer map load has begun. Otherwise it writes each successful
 * result into the view model's UI state and its poll error count, and joins the failures into a
 * single error string. Entities are applied before vehicles, so a vehicle-endpoint result replaces
 * the vehicles taken from the entity poll.
 */
package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.MapEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import retrofit2.HttpException

/**
 * The body of [MapViewModel.pollOverlays]: launch the four overlay fetches in
 * parallel, await each separately, then apply the results to the UI state.
 */
internal class PollOverlaysBody(
    private val generation: Int,
    private val serverSlug: String,
    private val model: MapViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val entitiesDeferred = scope.async { EntitiesTask(model, serverSlug)() }
        val claimsDeferred = scope.async { ClaimsTask(model, serverSlug)() }
        val vehiclesDeferred = scope.async { VehiclesTask(model, serverSlug)() }
        val waypointsDeferred = scope.async { OverlayWaypointsTask(model, serverSlug)() }

        // All four jobs were launched before the first await, so the fetches overlap and the await
        // order does not affect total time.
        val entitiesResult = entitiesDeferred.await()
        val claimsResult = claimsDeferred.await()
        val vehiclesResult = vehiclesDeferred.await()
        val waypointsResult = waypointsDeferred.await()

        // Stale check: bail before touching state if a newer map load started
        // while the fetches were in flight.
        scope.ensureActive()
        // A mismatch means the model's generation changed while the fetches were running, so these
        // results belong to an older load and are discarded.
        if (generation != model.mapLoadGeneration) return

        entitiesResult.onSuccess { r ->
            val entities = r.players.map { it.copy(kind = "player") } +
                r.zombies.map { it.copy(kind = "zombie") } +
                r.animals.map { it.copy(kind = "animal") } +
                r.bandits.map { it.copy(kind = "bandit") } +
                r.offline.map { it.copy(kind = "offline") }

            val vehicles = r.vehicles.map { it.copy(kind = "vehicle") }
            // Meta is only built when the state has none yet, so later polls keep the first value.
            model._uiState.value = model._uiState.value.copy(
                isLoading = false,
                meta = model._uiState.value.meta ?: model.overlayMeta(serverSlug, entities + vehicles),
                entities = entities,
                vehicles = vehicles,
                isAgentOffline = false,
            )
            model.pollErrorCount = 0
        }.onFailure { e ->
            model.pollErrorCount += 1
            val showOffline = e is HttpException && e.code() == 404
            model._uiState.value = model._uiState.value.copy(
                isAgentOffline = showOffline && model.pollErrorCount >= 3,
            )
        }

        // A claim size of zero or less is stored as 1.
        claimsResult.onSuccess { r ->
            model._uiState.value = model._uiState.value.copy(
                claims = r.claims,
                claimSize = r.claimSize.coerceAtLeast(1),
            )
        }

        // Vehicles from the dedicated endpoint; an empty result falls back to
        // the vehicles from the entity poll.
        vehiclesResult.onSuccess { r ->
            val list = r.map { v ->
                MapEntity(id = v.id, name = v.name, kind = "vehicle", x = v.x, y = v.y, z = v.z)
            }.ifEmpty {
                // If the entity fetch failed, getOrNull gives null, so the vehicle list stays
                // empty.
                entitiesResult.getOrNull()?.vehicles?.map { it.copy(kind = "vehicle") }
                    ?: emptyList()
            }
            model._uiState.value = model._uiState.value.copy(
                isLoading = false,
                meta = model._uiState.value.meta
                    ?: model.overlayMeta(serverSlug, model._uiState.value.entities + list),
                vehicles = list,
            )
        }

        // On failure, the previous waypoints stay in place.
        waypointsResult.onSuccess { list ->
            model._uiState.value = model._uiState.value.copy(waypoints = list)
        }

        val failures = buildList {
            entitiesResult.onFailure { e ->
                val hint = if (e is HttpException && e.code() == 404) " — Agent may be offline" else ""
                add("Live players could not be refreshed$hint")
            }
            claimsResult.onFailure { add("Claims could not be refreshed") }
            vehiclesResult.onFailure { add("Vehicles could not be refreshed") }
            waypointsResult.onFailure { add("Waypoints could not be refreshed") }
        }
        // With no failures the error is set to null, which clears the message from an earlier
        // poll. Two failures give "Claims could not be refreshed · Waypoints could not be
        // refreshed".
        model._uiState.value = model._uiState.value.copy(
            error = failures.takeIf { it.isNotEmpty() }?.joinToString(" · "),
        )
    }
}
