/*
 * Renders the result of a profile load onto the fragment's views. A non-null success model hides
 * the error panel and shows the profile panel, fills the text fields, icons and favourite state,
 * then sets up the language, social link, trust level and photo sections and wires the photo and
 * message click listeners. A non-null failure model swaps the two panels. The two arguments are
 * checked one after the other, not as alternatives.
 */
package com.drasario.kotlin.flow.profile

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.joanzapata.iconify.fonts.FontAwesomeIcons
import com.drasario.R
import com.drasario.kotlin.helpers.fontawesome.FontAwesomeIcon

internal fun ProfileFragment.displayLoadProfileResult(result: LoadUserSuccessViewModel?, error: LoadUserFailureViewModel?) {
    // Skips all view work while activity is null.
    if (activity == null)
        return

    if (result != null) {
        (requireView().findViewById(R.id.clError) as ConstraintLayout).visibility = View.GONE
        (requireView().findViewById(R.id.clProfile) as ConstraintLayout).visibility = View.VISIBLE

        (requireView().findViewById(R.id.tvUsername) as TextView).text =
                result.username
        (requireView().findViewById(R.id.tvStats) as TextView).apply {
            this.text = result.stats
            // Only an exactly empty stats string hides the line: a single space " " stays visible,
            // unlike the blank check used for the tagline below.
            this.visibility = if (result.stats == "") View.GONE else View.VISIBLE
        }
        (requireView().findViewById(R.id.tvDistance) as TextView).apply {
            this.text = result.distance
            this.visibility = View.VISIBLE
        }

        (requireView().findViewById(R.id.faiOnline) as FontAwesomeIcon).apply {
            // The glyph is set on every load, and visibility alone reflects the online flag; the
            // travel icon below follows the same pattern.
            this.text = FontAwesomeIcons.fa_dot_circle_o.character().toString()
            this.visibility = if (result.isOnline) View.VISIBLE else View.GONE
        }

        (requireView().findViewById(R.id.faiTravel) as FontAwesomeIcon).apply {
            this.text = FontAwesomeIcons.fa_plane.character().toString()
            this.visibility = if (result.isTravelling) View.VISIBLE else View.GONE
        }

        (requireView().findViewById(R.id.llAbout) as LinearLayout).visibility = if (result.showAboutSection) View.VISIBLE else View.GONE
        (requireView().findViewById(R.id.tvAbout) as TextView).apply {
            // isNullOrBlank hides the tagline for null, empty or whitespace-only text, whatever
            // showAboutSection says about the enclosing layout.
            this.visibility = if (result.tagline.isNullOrBlank()) View.GONE else View.VISIBLE
            this.text = result.tagline
        }

        (requireView().findViewById(R.id.ivIconFavourite) as ImageView).isSelected =
                result.isFavourite

        (requireView().findViewById(R.id.tvOnlineStatus) as TextView).text =
                result.lastSeenOnline

        // The language, social link and trust level sections are each configured from the same
        // result model once the header fields are filled.
        checkLanguageTranslate(result)
        setupSocialLinks(result)
        setupTrustLevels(result)

        loadAccountPhoto(result.photoUrl, result.photoUrlFallback)

        // Private photos are not shown in the gallery
        val photos = result.photos
                .filter { !it.photoUrl.contains("private") }
                .toPhotoModels()
                .toTypedArray()

        if (result.photos.size > 0) {
            // The spacer view is the tap target, and the listener receives the filtered array
            // rather than result.photos.
            requireView().findViewById<View>(R.id.spacer).setOnClickListener(PhotoClickListener(photos, result, this))
        }

        (requireView().findViewById(R.id.ivButtonSendMessage) as ImageView).setOnClickListener(ConversationClickListener(result, this))
    }

    // This is not an else branch, so if both models are non-null the success rendering runs first
    // and the error panel is left showing.
    if (error != null) {
        (requireView().findViewById(R.id.clProfile) as ConstraintLayout).visibility = View.GONE
        (requireView().findViewById(R.id.clError) as ConstraintLayout).visibility = View.VISIBLE
    }
}
