/*
 * One shared function object mapping every console line to null.
 */
package com.valtaro.android.ui.screens.console

internal object ConsoleScreenNullLambda : Function1<String, Nothing?> {
  override operator fun invoke(line: String): Nothing? {
    return null
  }
}
