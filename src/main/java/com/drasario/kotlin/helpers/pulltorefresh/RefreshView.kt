/*
 * Shows a pull-to-refresh header that plays a one-second redraw animation on its parent
 * PullToRefreshView and displays a two-digit countdown label. Setting type picks the countdown
 * source: LatestTimerSource for GLOBAL, CountdownTimer for NEAREST, and an empty stream for any
 * other type. start() sets started, starts the matching timer if shouldStartTimer is set, and runs
 * the animation. When the countdown reaches zero while started, actionAfterTimerEnd runs and
 * started resets. Subscriptions are disposed when the view is detached from its window.
 */
package com.drasario.kotlin.helpers.pulltorefresh

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.constraintlayout.widget.ConstraintLayout
import com.drasario.R
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.helpers.DisposableBag
import com.drasario.kotlin.helpers.timer.CountdownTimer
import com.drasario.kotlin.helpers.timer.LatestTimerSource
import io.reactivex.Observable
import kotlinx.android.synthetic.main.a_view_loader.view.labelProgress

class RefreshView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Animatable {

    /**
     * Built up from each offsetTopAndBottom offset, minus the parent's drag distance in
     * adjustTopByDragDistance; it is never read back from the layout.
     */
    var currentTop: Int = 0

    private var loadingAnimation: Animation? = null

    var pullToRefreshView: PullToRefreshView? = null

    var type: UsersModels.LoadType = UsersModels.LoadType.NEAREST
        set(value) {
            field = value
            // Clearing first drops the earlier subscription, so only the new type's timer updates
            // the label.
            disposables.clear()
            when(type) {
                UsersModels.LoadType.GLOBAL -> {
                    LatestTimerSource.observeProgress().subscribe({

                        // Pads single digits with a leading zero, so 7 becomes "07" and 12 stays
                        // "12".
                        val show = if (it > 9) "$it" else "0$it"

                        val stringWithCounter = context.getString(R.string.a_refresh_text_counter, show)

                        labelProgress.text = String.format(stringWithCounter)

                        // At zero the label hides. The callback fires only if start() set started,
                        // so a countdown that ends without a pull does nothing, and resetting
                        // started stops later zeros from repeating it.
                        if (it == 0) {
                            labelProgress.visibility = View.GONE
                            if (started) {
                                actionAfterTimerEnd?.invoke()
                            }
                            started = false
                        } else {
                            labelProgress.visibility = View.VISIBLE
                        }
                    }, {
                        it.printStackTrace()
                        // If the stream fails, the stack trace is printed and started is cleared,
                        // so actionAfterTimerEnd no longer waits on this countdown.
                        started = false
                    }).let { disposables.add(it) }
                }
                UsersModels.LoadType.NEAREST -> {
                    CountdownTimer.observeProgress().subscribe({

                        val show = if (it > 9) "$it" else "0$it"

                        val stringWithCounter = context.getString(R.string.a_refresh_text_counter, show)

                        labelProgress.text = String.format(stringWithCounter)

                        if (it == 0) {
                            labelProgress.visibility = View.GONE
                            if (started) {
                                actionAfterTimerEnd?.invoke()
                            }
                            started = false
                        } else {
                            labelProgress.visibility = View.VISIBLE
                        }
                    }, {
                        it.printStackTrace()
                        started = false
                    }).let { disposables.add(it) }
                }
                else -> {
                    // Observable.empty completes without emitting, so for other types the label is
                    // never updated here.
                    Observable.empty<Int>().subscribe({

                        val show = if (it > 9) "$it" else "0$it"

                        val stringWithCounter = context.getString(R.string.a_refresh_text_counter, show)

                        labelProgress.text = String.format(stringWithCounter)

                        if (it == 0) {
                            labelProgress.visibility = View.GONE
                            if (started) {
                                actionAfterTimerEnd?.invoke()
                            }
                            started = false
                        } else {
                            labelProgress.visibility = View.VISIBLE
                        }
                    }, {
                        it.printStackTrace()
                        started = false
                    }).let { disposables.add(it) }
                }
            }
        }

    companion object {
        /**
         * A single interpolator is shared by every instance because it keeps no per-animation
         * state.
         */
        private val interpolator: AccelerateDecelerateInterpolator = AccelerateDecelerateInterpolator()
    }

    init {
        // Inflating the loader layout into this view is what lets labelProgress be found through
        // the synthetic accessor.
        inflate(context, R.layout.a_view_loader, this)
        setupLoadingAnimation()
    }

    /**
     * Creates the loading animation with our properties
     */
    private fun setupLoadingAnimation() {

        // Each frame only calls setLoadingAnimationTime, which invalidates the view; the animation
        // moves or changes nothing itself.
        loadingAnimation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                setLoadingAnimationTime(interpolatedTime)
            }
        }

        loadingAnimation?.run {
            // With repeatCount 0, the animation plays one eased pass of 1000 ms.
            repeatCount = 0
            repeatMode = Animation.REVERSE
            interpolator = RefreshView.interpolator
            duration = 1000
        }


    }

    /**
     * Called on every animation frame; only redraws the view
     */
    private fun setLoadingAnimationTime(loadingValue: Float) {
        invalidate()
    }

    /**
     * Lowers currentTop by the parent's totalDragDistance, for example 120 minus 120 gives 0; does
     * nothing if pullToRefreshView is null.
     */
    fun adjustTopByDragDistance() {
        pullToRefreshView?.apply {
            val dragged = totalDragDistance
            currentTop -= dragged
        }

    }

    /**
     * Records each offset before moving the view, so offsets of +30 and then -10, starting from 0,
     * leave currentTop at 20.
     */
    override fun offsetTopAndBottom(offset: Int) {
        currentTop += offset
        super.offsetTopAndBottom(offset)
    }

    /**
     * Always returns false, whatever state the animation is in.
     */
    override fun isRunning(): Boolean = false

    private var started = false

    /**
     * When false, start() only runs the animation, and the label shows whatever the subscribed
     * timer already emits.
     */
    var shouldStartTimer = false

    override fun start() {
        started = true
        // Only GLOBAL and NEAREST have a timer to start. Other types just run the animation.
        if (shouldStartTimer) {
            when (type) {
                UsersModels.LoadType.GLOBAL -> LatestTimerSource.start()
                UsersModels.LoadType.NEAREST -> CountdownTimer.start()
                else -> {}
            }
        }
        // Resetting lets a repeated start play from the beginning; the animation runs on the
        // parent view, not on this one.
        loadingAnimation?.reset()
        pullToRefreshView?.startAnimation(loadingAnimation)
    }

    override fun stop() {
        // Clears only the parent's animation. The timers, the subscriptions and started are left
        // as they are.
        pullToRefreshView?.clearAnimation()
    }

    private val disposables = DisposableBag()

    override fun onDetachedFromWindow() {
        // After detachment, the label no longer gets timer updates until type is set again.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    var actionAfterTimerEnd: (() -> Unit)? = null

}
