/*
 * Maps an index to the key of the report held in items.
 */
package com.valtaro.android.ui.screens.forum

class ReportItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(params0: Int): Any? = key(items[params0])
}
