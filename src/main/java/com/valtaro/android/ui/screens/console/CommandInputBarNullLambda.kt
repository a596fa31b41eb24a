/*
 * A single shared function object that maps every command entry to null, whatever its contents.
 */
package com.valtaro.android.ui.screens.console

import com.valtaro.android.data.model.ConsoleCommandEntry

internal object CommandInputBarNullLambda : Function1<ConsoleCommandEntry, Nothing?> {
  override operator fun invoke(entry: ConsoleCommandEntry): Nothing? {
    return null
  }
}
