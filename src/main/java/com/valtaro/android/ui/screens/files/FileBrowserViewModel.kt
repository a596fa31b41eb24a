package com.valtaro.android.ui.screens.files

// Picks the separator that matches the parent so child paths stay path-coherent.
internal fun joinPath(parent: String, child: String): String {
    if (parent.isBlank()) {
        return child.trimStart('/', '\\')
    }
    val sep = if (parent.contains('\\') && !parent.contains('/')) "\\" else "/"
    return parent.trimEnd('/', '\\') + sep + child.trimStart('/', '\\')
}
