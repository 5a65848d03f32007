/*
 * Inflates the password-update dialog layout under Robolectric and finds its fields through two
 * generated R classes. A non-null result from the other package's R.id.code shows that its id
 * value matches the one in the inflated layout.
 */
package com.lorvidex.eventlive

import android.view.LayoutInflater
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The runner supplies an Android application without a device, and
 * RuntimeEnvironment.getApplication() gives the context to inflate with.
 */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun layoutInflatesWithTheIdsBothRClassesName() {
        val view = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.updatepassword_dialog, null)
        assertNotNull(view.findViewById<EditText>(com.lorvidex.capindustrie.R.id.code))
        assertNotNull(view.findViewById<EditText>(R.id.password_confirm))
    }
}
