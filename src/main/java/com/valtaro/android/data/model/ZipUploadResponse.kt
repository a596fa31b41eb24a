/*
 * An upload acceptance result that decodes either through kotlinx.serialization or by hand from an
 * org.json JSONObject via fromJson.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
data class ZipUploadResponse(
    val accepted: Boolean = false,
    val itemId: String = "",
    val uploadId: String = "",
) {
    /**
     * isNull is checked first because org.json's optString turns a JSON null into the text "null"
     * and does not use the fallback.
     */
    companion object {
        /** Absent or null keys give the defaults above. */
        fun fromJson(json: JSONObject): ZipUploadResponse = ZipUploadResponse(
            accepted = json.optBoolean("accepted", false),
            itemId = if (json.isNull("itemId")) "" else json.optString("itemId", ""),
            uploadId = if (json.isNull("uploadId")) "" else json.optString("uploadId", ""),
        )
    }
}
