package com.valtaro.android.ui.screens.settings

import okhttp3.ResponseBody

/** Reads the full content of [body] into a byte array. */
internal fun readResponseBytes(body: ResponseBody): ByteArray = body.bytes()
