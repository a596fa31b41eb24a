/*
 * Returns null as the content type for any item passed in.
 */
package com.valtaro.android.ui.screens.members

private object MembersDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
