/*
 * Maps an index to the content type of the report held in items.
 */
package com.valtaro.android.ui.screens.forum

class ReportItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(params0: Int): Any? = contentType(items[params0])
}
