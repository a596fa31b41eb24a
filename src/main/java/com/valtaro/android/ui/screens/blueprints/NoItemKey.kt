package com.valtaro.android.ui.screens.blueprints

// Default item lambda for items(): yields no value for any item.
private object NoItemKey : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return noKey(p1)
  }

  /**
   * Always returns null for every item, including a null item.
   */
  private fun noKey(it: Any?): Any? = null
}
