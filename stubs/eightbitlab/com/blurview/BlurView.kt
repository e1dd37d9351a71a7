// Stand-in for BlurView: a FrameLayout that shows the blurred picture of the root view behind it, under an overlay colour.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Each draw paints the root view at a quarter of the size, blurs it with the blur algorithm and
 * shows the part behind this view; the frame-clear drawable fills the picture first.
 */
class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var blurRoot: ViewGroup? = null
    private var frameClearDrawable: Drawable? = null
    private var overlayColor = Color.TRANSPARENT
    private var blurAlgorithm: BlurAlgorithm? = null
    private var blurRadius = 16f
    private var capturing = false
    private val position = Rect()

    init {
        setWillNotDraw(false)
    }

    fun setupWith(rootView: ViewGroup) {
        blurRoot = rootView
        invalidate()
    }

    fun setFrameClearDrawable(frameClearDrawable: Drawable?) {
        this.frameClearDrawable = frameClearDrawable
        invalidate()
    }

    fun setOverlayColor(overlayColor: Int) {
        this.overlayColor = overlayColor
        invalidate()
    }

    fun setBlurAlgorithm(blurAlgorithm: BlurAlgorithm) {
        this.blurAlgorithm = blurAlgorithm
        invalidate()
    }

    fun setBlurRadius(blurRadius: Float) {
        this.blurRadius = blurRadius
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        // Painting the root paints this view too; that inner pass draws nothing.
        if (capturing) return
        drawBlurredBackground(canvas)
        canvas.drawColor(overlayColor)
        super.draw(canvas)
    }

    private fun drawBlurredBackground(canvas: Canvas) {
        val root = blurRoot ?: return
        val algorithm = blurAlgorithm ?: return
        if (width == 0 || height == 0 || root.width == 0 || root.height == 0) return
        val scaled = Bitmap.createBitmap(maxOf(1, width / SCALE), maxOf(1, height / SCALE), Bitmap.Config.ARGB_8888)
        val picture = Canvas(scaled)
        picture.scale(1f / SCALE, 1f / SCALE)
        frameClearDrawable?.let {
            it.setBounds(0, 0, width, height)
            it.draw(picture)
        }
        position.set(0, 0, width, height)
        if (root !== this) root.offsetDescendantRectToMyCoords(this, position)
        picture.translate(-position.left.toFloat(), -position.top.toFloat())
        capturing = true
        try {
            root.draw(picture)
        } finally {
            capturing = false
        }
        val blurred = algorithm.blur(scaled, blurRadius / SCALE)
        canvas.save()
        canvas.scale(SCALE.toFloat(), SCALE.toFloat())
        canvas.drawBitmap(blurred, 0f, 0f, null)
        canvas.restore()
    }

    private companion object {
        const val SCALE = 4
    }
}
