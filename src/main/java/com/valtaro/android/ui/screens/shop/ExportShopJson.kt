/*
 * Reads a whole response body as text; ShopViewModel calls it on Dispatchers.IO.
 */
package com.valtaro.android.ui.screens.shop

import okhttp3.ResponseBody

internal class ExportShopJson(private val body: ResponseBody) {
    suspend operator fun invoke(): String = body.string()
}
