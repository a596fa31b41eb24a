package com.valtaro.android.ui.screens.blueprints

/** Default per-item value for the install list: always `null`. */
class NullItemKey : Function1<Any?, Nothing?> {
    /**
     * The argument is ignored, and the result is null for every item.
     */
    override fun invoke(it: Any?): Nothing? = null

    /**
     * A single shared instance is enough because the function holds no state.
     */
    companion object {
        @JvmField
        val INSTANCE = NullItemKey()
    }
}
