/*
 * Turns an index into the key of the member at that position in items.
 */
package com.valtaro.android.ui.screens.members

import com.valtaro.android.data.model.TenantMember

private class MembersItemKey(
    private val key: (TenantMember) -> Any,
    private val items: List<TenantMember>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
