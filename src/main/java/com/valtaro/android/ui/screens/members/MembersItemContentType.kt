/*
 * Maps a list index to the content type of the member at that index.
 */
package com.valtaro.android.ui.screens.members

import com.valtaro.android.data.model.TenantMember

private class MembersItemContentType(
    private val contentType: (TenantMember) -> Any?,
    private val items: List<TenantMember>,
) : (Int) -> Any? {
    /**
     * An index outside items throws rather than returning null.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
