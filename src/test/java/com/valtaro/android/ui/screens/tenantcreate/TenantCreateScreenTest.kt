/*
 * Checks that the outpost form keeps its create button disabled while the name is empty. It also
 * checks that submitting a name posts it to `/api/my/tenants` and passes the returned slug to
 * `onTenantCreated`. The main looper is idled on each poll so the response handled on the main
 * thread reaches the callback.
 */
package com.valtaro.android.ui.screens.tenantcreate

import android.os.Looper
import com.valtaro.android.settle
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TenantCreateScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    @Test fun createsAnOutpostThenMovesOnToServerCreate() {
        backend.server.answer("POST /api/my/tenants", """{"tenantSlug":"north-camp","tenantName":"North Camp"}""")
        var created: String? = null
        val vm = TenantCreateViewModel_Factory.newInstance(backend.api)
        compose.setContent { TenantCreateScreen(onNavigateBack = {}, onTenantCreated = { created = it }, viewModel = vm) }
        // Disabled before any name is typed.
        compose.onNodeWithText("CREATE & ADD SERVER").assertIsNotEnabled()
        compose.onNode(hasSetTextAction() and hasText("Outpost name")).performTextInput("North Camp")
        compose.onNodeWithText("CREATE & ADD SERVER").performClick()
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); created != null }
        // The callback gets `tenantSlug` from the response, not the typed name.
        assertEquals("north-camp", created)
        // The typed name is sent under the `name` key of the JSON body.
        assertEquals("North Camp", backend.server.lastRequest("POST", "/api/my/tenants")!!.json().jsonObject["name"]!!.jsonPrimitive.content)
    }
}
