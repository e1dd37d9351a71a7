/*
 * Checks that refusing the rules while creating a profile leads to the not-suitable page. The test
 * launches the app and taps create profile. It then opens the rules itself by invoking RulesDialog
 * with the account fragment on a fresh MaterialDialog. After answering Yes and then No, it checks
 * the dumped screen belongs to WapaNotSuitableActivity and shows its sorry string.
 */
package com.drasario.kotlin.flow.wapanotsuitable

import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.flow.account.AccountFragment
import com.drasario.kotlin.flow.account.RulesDialog
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WapaNotSuitableActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    @Test
    fun sayingNoToTheRulesOpensTheNotSuitablePage() {
        host.launch()
        host.tap("btnCreateProfile")
        // The new profile screen opens the rules with their OK button in the other flavour (AccountFragment.showRules).
        val account = host.current as AppCompatActivity
        // first throws, failing the test, if the account screen holds no AccountFragment.
        val fragment = account.supportFragmentManager.fragments.first { it is AccountFragment } as AccountFragment
        RulesDialog(account, fragment).invoke(MaterialDialog(account))
        host.settle()
        host.tap("Yes")
        host.tap("No")
        val screen = host.screen()
        // The screen dump starts with a header naming the current activity, and the expected text
        // is read from resources.
        assertTrue(screen, screen.startsWith("=== WapaNotSuitableActivity") && screen.contains(host.app.getString(R.string.wapanotsuitable_sorry_wapa_isnt)))
    }
}
