package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 游戏世界实时统计数据响应体。
 *
 * 字段说明：
 *  - serverFps: 服务器帧率
 *  - onlineCount / maxPlayers: 在线人数 / 最大人数
 *  - zombieCount / animalCount / vehicleCount: 僵尸 / 动物 / 载具数量
 *  - entityTotal: 实体总数
 *  - gameDay / gameHour / gameMinute: 游戏内时间
 *  - nextBloodmoonInDays: 距下次血月天数，缺省为 -1
 */
@Serializable
data class WorldStatsResponse(
    @SerialName("serverFps")      val fps: Double = 0.0,
    @SerialName("onlineCount")    val players: Int = 0,
    @SerialName("maxPlayers")     val maxPlayers: Int = 0,
    @SerialName("zombieCount")    val zombies: Int = 0,
    @SerialName("animalCount")    val animals: Int = 0,
    @SerialName("vehicleCount")   val vehicleCount: Int = 0,
    @SerialName("entityTotal")    val entities: Int = 0,
    @SerialName("gameDay")        val day: Int = 0,
    @SerialName("gameHour")       val hour: Int = 0,
    @SerialName("gameMinute")     val minute: Int = 0,
    @SerialName("nextBloodmoonInDays") val nextBloodmoonInDays: Int = -1,
    @SerialName("bloodmoonFreq")  val bloodmoonFreq: Int = 7,
    @SerialName("worldName")      val worldName: String = "",
    @SerialName("serverName")     val serverName: String = "",
    @SerialName("region")         val region: String = "",
    @SerialName("gameMode")       val gameMode: String = "",
    @SerialName("gameWorld")      val gameWorld: String = "",
    @SerialName("gameDifficulty") val gameDifficulty: Int = -1,
    @SerialName("gameVersion")    val gameVersion: String = "",
)
