package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * No caller sets or reads a field of this class yet, so it declares none.
 */
@Serializable
class SandboxSchemaValue
