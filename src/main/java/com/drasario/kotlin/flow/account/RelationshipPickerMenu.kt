/*
 * Offers a popup menu section from which the user picks a relationship status for the account
 * screen. Each choice writes a label into the fragment's tvRelationshipValue view and passes a
 * RelationshipStatus to fragment.saveRelationship. The third choice does not save at once: it
 * opens a chain of up to three MaterialDialogs, and the buttons the user presses decide which of
 * three statuses is stored.
 */
package com.drasario.kotlin.flow.account

import android.content.Context
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.drasario.R
import com.drasario.kotlin.data.models.AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus

class RelationshipPickerMenu(
    private val context: Context,
    private val fragment: AccountFragment
) {

    /**
     * Adds three items to the given builder's section; each item's callback runs only when the
     * user taps it.
     */
    fun buildRelationshipMenu(receiver: MaterialPopupMenuBuilder) {
        receiver.section {
            item {
                label = fragment.getString(2131886168)
                // Clears the shown value rather than showing this item's label, while still saving
                // RATHER_NOT_SAY.
                callback = {
                    fragment.requireView().findViewById<TextView>(R.id.tvRelationshipValue).text = ""
                    fragment.saveRelationship(RelationshipStatus.RATHER_NOT_SAY)
                }
            }
            item {
                label = fragment.getString(2131886169)
                callback = {
                    fragment.requireView().findViewById<TextView>(R.id.tvRelationshipValue).text = fragment.getString(2131886169)
                    fragment.saveRelationship(RelationshipStatus.SINGLE)
                }
            }
            item {
                label = fragment.getString(2131886167)
                // Both dialogs in this chain use the same two button text resources; the negative
                // button settles the choice and the positive button goes one dialog deeper.
                callback = {
                    MaterialDialog(context)
                        .message(2131886163)
                        .negativeButton(2131886536) {
                            // The first negative answer keeps the menu item's own label and saves
                            // IN_A_RELATIONSHIP.
                            fragment.requireView().findViewById<TextView>(R.id.tvRelationshipValue).text = fragment.getString(2131886167)
                            fragment.saveRelationship(RelationshipStatus.IN_A_RELATIONSHIP)
                        }
                        .positiveButton(2131886566) {
                            // A positive answer leads to a second question that chooses between
                            // the two couple statuses.
                            MaterialDialog(context)
                                .message(2131886162)
                                .negativeButton(2131886536) {
                                    // The label shown here comes from a different resource than
                                    // the menu item's label.
                                    fragment.requireView().findViewById<TextView>(R.id.tvRelationshipValue).text = fragment.getString(2131886164)
                                    fragment.saveRelationship(RelationshipStatus.COUPLE)
                                }
                                .positiveButton(2131886566) {
                                    fragment.requireView().findViewById<TextView>(R.id.tvRelationshipValue).text = fragment.getString(2131886165)
                                    fragment.saveRelationship(RelationshipStatus.COUPLE_FM)
                                    // After COUPLE_FM is saved, a final message appears with only
                                    // a positive button; dismissing it changes nothing further.
                                    MaterialDialog(context)
                                        .message(2131886166)
                                        .positiveButton(2131886230)
                                        .show()
                                }
                                .show()
                        }
                        .show()
                }
            }
        }
    }
}
