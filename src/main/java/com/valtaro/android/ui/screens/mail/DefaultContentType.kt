/*
 * Content-type lambda that returns null for every recipient, so all rows share one type.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailRecipient

private val DefaultContentType: (MailRecipient) -> Any? = { null }
