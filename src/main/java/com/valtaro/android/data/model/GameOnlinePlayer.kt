package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── 在线玩家 ──

@Serializable
data class GameOnlinePlayer(
    val platformId: String = "",                         // Player ID
    @SerialName("name") val playerName: String = "",
    val steamId: String? = null,                         // Steam ID
    val avatarUrl: String? = null,
    val level: Int = 0,
    val gameStage: Int = 0,                              // 游戏阶段
    val zombieKills: Int = 0,
    val deaths: Int = 0,
    val archetype: String = "",
    val isYou: Boolean = false                           // 是否是当前请求者
)
