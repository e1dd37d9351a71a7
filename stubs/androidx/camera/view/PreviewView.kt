// Stand-in for CameraX's PreviewView: a pane that turns dark grey once the camera stand-in streams into it.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider {
        post { setBackgroundColor(Color.DKGRAY) }
    }
}
