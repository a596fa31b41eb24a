/*
 * Replaces the whole content of a file with the given bytes.
 */
package com.valtaro.android.ui.screens.settings

import java.io.File
import java.io.FileOutputStream

/** Writes [bytes] to [file]. */
internal fun writeConfigFile(file: File, bytes: ByteArray) {
    // use closes the stream even when write throws.
    FileOutputStream(file).use { it.write(bytes) }
}
