/*
 * Returns null as the key for any category passed in.
 */
package com.valtaro.android.ui.screens.forum

private object CategoriesDefaultKey : (Any) -> Any? {
    override fun invoke(cat: Any): Any? = null
}
