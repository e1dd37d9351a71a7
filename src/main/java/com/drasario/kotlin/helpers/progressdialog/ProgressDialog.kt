package com.drasario.kotlin.helpers.progressdialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.drasario.R
import java.text.NumberFormat

/**
 * A progress overlay that is added to an activity's content view.
 */
class ProgressDialog(
    private var activity: Activity? = null,
    fragmentActivity: FragmentActivity? = null
) {

    /**
     * The current style, [ProgressStyle.SpinnerStyle] by default.
     */
    private var style: ProgressStyle = ProgressStyle.SpinnerStyle

    /**
     * The message that is displayed with the progress.
     */
    private var message = ""

    /**
     * Whether a click on the overlay dismisses the dialog. Default is true.
     */
    private var cancelable = true

    /**
     * The max value of the progress bar.
     */
    private var max: Int = 0

    /**
     * The progress of the progress bar.
     */
    private var progress: Int = 0

    /**
     * Secondary progress set before the progress bar exists.
     */
    private var secondaryProgress: Int = 0

    /**
     * Progress increments received before the progress bar exists.
     */
    private var pendingIncrement: Int = 0

    /**
     * Secondary progress increments received before the progress bar exists.
     */
    private var pendingSecondaryIncrement: Int = 0

    /**
     * Progress drawable set before the progress bar exists.
     */
    private var pendingProgressDrawable: Drawable? = null

    /**
     * Indeterminate drawable set before the progress bar exists.
     */
    private var pendingIndeterminateDrawable: Drawable? = null

    /**
     * Whether the dialog is indeterminate.
     */
    private var indeterminate: Boolean = false

    /**
     * The format in which the progress number is shown next to the progress bar; null hides the
     * progress number.
     */
    private var progressNumberFormat: String? = null

    /**
     * The format in which the progress percentage is shown; null hides the percentage.
     */
    private var percentFormat: NumberFormat? = null

    private var handler: Handler? = null

    private var cancelButton: View? = null
    private lateinit var mView: View

    private var progressBar: ProgressBar? = null
    private var messageView: TextView? = null

    // If displayed as a number
    private var progressNumberView: TextView? = null
    // If displayed as a percent
    private var progressPercentView: TextView? = null

    /**
     * Runs once at construction, so the dialog always starts with the spinner layout attached;
     * initSpinner must set mView before dismiss() uses it.
     */
    init {
        initDefaults()

        // Falls back to the fragment activity when no activity is given.
        if (activity == null) {
            activity = fragmentActivity
        }

        // Only positive counts and non-null drawables are replayed.
        if (max > 0) setMax(max)
        if (progress > 0) setProgress(progress)
        if (secondaryProgress > 0) setSecondaryProgress(secondaryProgress)
        if (pendingIncrement > 0) incrementProgressBy(pendingIncrement)
        if (pendingSecondaryIncrement > 0) incrementSecondaryProgressBy(pendingSecondaryIncrement)
        pendingProgressDrawable?.let { setProgressDrawable(it) }
        pendingIndeterminateDrawable?.let { setIndeterminateDrawable(it) }
        setMessage(message)
        setIndeterminate(indeterminate)
        initSpinner()
        postProgressUpdate()

        // Starts hidden; callers must call show(). Progress is reset to 0 once the hide fade ends.
        dismiss()
    }

    /**
     * Sets the [ProgressDialog] style. [ProgressStyle.SpinnerStyle] and
     * [ProgressStyle.HorizontalStyle] are supported, or you can pass a custom view.
     *
     * If unset, defaults to [ProgressStyle.SpinnerStyle].
     *
     * @param style the style
     */
    fun setStyle(style: ProgressStyle): ProgressDialog {
        this.style = style

        // Each call inflates a new layout and adds it to the content view hidden, so call show()
        // afterwards.
        if (style == ProgressStyle.HorizontalStyle) {
            initHorizontal()
        } else if (style == ProgressStyle.SpinnerStyle) {
            initSpinner()
        } else if (style is ProgressStyle.CustomStyle) {
            initCustom(style)
        }
        return this
    }

    private fun initDefaults() {
        // %1d and %2d are minimum widths of 1 and 2, e.g. progress 3 of max 5 shows "3/ 5".
        progressNumberFormat = "%1d/%2d"
        // Whole percentages only: 0.256 shows as 26%, with the symbol and spacing of the default
        // locale.
        percentFormat = NumberFormat.getPercentInstance()?.apply {
            maximumFractionDigits = 0
        }
    }

    private fun postProgressUpdate() {
        if (style == ProgressStyle.HorizontalStyle) {
            // Only the horizontal layout has number and percent views. A refresh is queued only
            // when none is pending, so rapid updates collapse into one that reads the bar's
            // current values.
            handler?.takeIf { !it.hasMessages(0) }?.sendEmptyMessage(0)
        }
    }

    private fun initSpinner() {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.activity_progress_dialog_indeterminate, null, false)
        progressBar = view.findViewById<View>(R.id.progress) as ProgressBar
        messageView = view.findViewById<View>(R.id.message) as TextView
        // Copies the stored state onto the newly inflated bar and message view.
        max?.let { setMax(it) }
        progress?.let { setProgress(it) }
        setIndeterminate(indeterminate)
        setMessage(message)

        attachView(view)
    }

    private fun initHorizontal() {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.activity_progress_dialog_horizontal, null, false)
        // Handler() binds to the calling thread's looper, so this must run on a thread with one,
        // normally the main thread. Messages carry no data; progress and max are read from the
        // bar.
        this.handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)

                val progress = progressBar?.progress
                val max = progressBar?.max

                if (progressNumberFormat != null) {
                    progressNumberView?.text = progressNumberFormat?.format(progress, max)
                } else {
                    progressNumberView?.text = ""
                }

                if (percentFormat != null) {
                    // E.g. progress 30 with max 120 gives 0.25, shown as 25%. With no bar the
                    // result is 0.0.
                    val percent = (progress?.toDouble() ?: 0.0) / (max?.toDouble() ?: 100.0)
                    val tmp = SpannableString(percentFormat?.format(percent))
                    tmp.setSpan(
                        StyleSpan(android.graphics.Typeface.BOLD),
                        0,
                        tmp.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    progressPercentView?.text = tmp
                } else {
                    progressPercentView?.text = ""
                }
            }
        }

        progressBar = view.findViewById<View>(R.id.progress) as ProgressBar
        progressNumberView = view.findViewById<View>(R.id.progress_number) as TextView
        progressPercentView = view.findViewById<View>(R.id.progress_percent) as TextView
        messageView = view.findViewById<View>(R.id.message) as TextView
        max?.let { setMax(it) }
        progress?.let { setProgress(it) }
        setIndeterminate(indeterminate)
        setMessage(message)

        attachView(view)
    }

    private fun initCustom(style: ProgressStyle.CustomStyle) {
        // The custom view is built from the activity, so it must be known here.
        check(activity != null) { "Activity must not be null at this point" }

        val view = style.viewFactory!!.invoke(activity!!)

        // An id of -1 skips the lookup and keeps any view found earlier.
        if (style.messageId != -1) {
            messageView = view.findViewById(style.messageId)
        }

        if (style.progressBarId != -1) {
            progressBar = view.findViewById(style.progressBarId)
        }

        attachView(view)
    }

    private fun attachView(s: View) {
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Full-screen overlay added over the existing content, not in a separate window.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        // The previous overlay, if any, is replaced rather than left in the content view.
        if (this::mView.isInitialized) {
            (mView.parent as? ViewGroup)?.removeView(mView)
        }

        activity?.addContentView(s, layoutParams)

        this.mView = s
        this.cancelButton = s.findViewById(R.id.cancel_button)

        // The clickable overlay also keeps taps from reaching the views underneath.
        mView.setOnClickListener {
            if (cancelable) {
                dismiss()
            }
        }

        // Makes the cancel button clickable, so its taps do nothing instead of falling through to
        // the overlay's dismiss.
        cancelButton?.setOnClickListener(NoOpClickListener)

        // Attached hidden; only show() makes it visible.
        mView.visibility = View.GONE
    }

    /**
     * Hides the dialog from view. The dialog can be displayed again by calling [show].
     *
     * @param animate whether or not to animate this transition
     */
    fun dismiss(animate: Boolean = true) {
        mView.setVisible(false, animate) {
            setProgress(0)
        }
    }

    /**
     * Increments the progress by the given amount.
     *
     * @param diff the amount to increment
     */
    fun incrementProgressBy(diff: Int) {
        // Without a bar, increments accumulate instead of being lost.
        if (progressBar != null) {
            progressBar!!.incrementProgressBy(diff)
            postProgressUpdate()
        } else {
            pendingIncrement += diff
        }
    }

    /**
     * Increments the secondary progress by the given amount.
     *
     * @param diff the amount to increment
     */
    fun incrementSecondaryProgressBy(diff: Int) {
        if (progressBar != null) {
            progressBar!!.incrementSecondaryProgressBy(diff)
            postProgressUpdate()
        } else {
            pendingSecondaryIncrement += diff
        }
    }

    /**
     * Returns true if the ProgressDialog is currently showing.
     */
    val isShowing: Boolean
        get() = mView.visibility == View.VISIBLE

    /**
     * Sets whether the dialog is cancelable or not.  Default is true.
     */
    fun setCancelable(cancelable: Boolean): ProgressDialog {
        this.cancelable = cancelable
        return this
    }

    /**
     * Sets whether the dialog is indeterminate.
     *
     * @param indeterminate true to enable an indeterminate state, false to disable it
     */
    fun setIndeterminate(indeterminate: Boolean): ProgressDialog {
        if (progressBar != null) {
            progressBar!!.isIndeterminate = indeterminate
        }

        this.indeterminate = indeterminate

        // Clearing both formats makes the refresh write empty number and percent text; turning
        // indeterminate off restores the defaults.
        if (indeterminate) {
            // Disable number formatting
            progressNumberFormat = null
            percentFormat = null
        } else {
            initDefaults()
        }

        return this
    }

    /**
     * Sets the indeterminate drawable to use in the progress bar.
     *
     * @param d the drawable to set
     */
    fun setIndeterminateDrawable(d: Drawable): ProgressDialog {
        if (progressBar != null) {
            progressBar!!.indeterminateDrawable = d
        } else {
            pendingIndeterminateDrawable = d
        }
        return this
    }

    /**
     * Sets the max value of the progress bar.
     *
     * @param max the maximum amount
     */
    fun setMax(max: Int): ProgressDialog {
        if (progressBar != null) {
            progressBar!!.max = max
            postProgressUpdate()
        }
        // Stored even when a bar exists, so a later style switch can restore it.
        this.max = max
        return this
    }

    /**
     * Sets the message that is displayed with the progress.
     *
     * @param message the message
     */
    fun setMessage(message: String): ProgressDialog {
        messageView?.let { it.text = message }
        this.message = message
        return this
    }

    /**
     * Sets the progress for the progress bar.
     *
     * @param progress the progress
     */
    fun setProgress(progress: Int): ProgressDialog {
        progressBar?.progress = progress
        postProgressUpdate()
        // Stored so a newly inflated bar in a later style starts at this value.
        this.progress = progress
        return this
    }

    /**
     * Sets the drawable to use in the progress bar.
     *
     * @param d the drawable to set
     */
    fun setProgressDrawable(d: Drawable): ProgressDialog {
        if (progressBar != null) {
            progressBar!!.progressDrawable = d
        } else {
            pendingProgressDrawable = d
        }
        return this
    }

    /**
     * Sets the secondary progress for the progress bar.
     *
     * @param secondaryProgress the secondary progress amount
     */
    fun setSecondaryProgress(secondaryProgress: Int): ProgressDialog {
        if (progressBar != null) {
            progressBar?.secondaryProgress = secondaryProgress
            postProgressUpdate()
        } else {
            // Only buffered while no bar exists; afterwards the value lives on the bar alone.
            this.secondaryProgress = secondaryProgress
        }
        return this
    }


    /**
     * Displays the dialog on screen.
     *
     * @param animate whether or not to animate this transition.
     * @return the ProgressDialog object
     */
    fun show(animate: Boolean = true): ProgressDialog {
        mView.setVisible(true, animate)
        return this
    }

    /**
     * The available [ProgressDialog] styles.
     */
    sealed class ProgressStyle {
        object SpinnerStyle : ProgressStyle()
        object HorizontalStyle : ProgressStyle()

        class CustomStyle protected constructor() : ProgressStyle() {
            /**
             * -1 means the custom layout has no such view and it is not looked up.
             */
            @IdRes
            val progressBarId: Int = 0
            @IdRes
            val messageId: Int = 0
            val viewFactory: ((context: Context) -> View)? = null
        }
    }
}
