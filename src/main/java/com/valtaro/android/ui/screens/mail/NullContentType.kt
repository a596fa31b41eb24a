/*
 * A content-type function that gives every recipient a null type.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailRecipient

private object NullContentType : (MailRecipient) -> Nothing? {
        override fun invoke(item: MailRecipient): Nothing? = null
}
