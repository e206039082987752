// Stand-in for the GPU and for what Android's GL thread hands a libGDX game: the GL10 and GL20
// that the backend, shaders, textures and meshes call, the surface (800x480) that starts the game,
// frames of a chosen length, and taps sent as touch events to the game's view.
package com.dratefen.acecard.stubs

import android.view.MotionEvent
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.graphics.GL20
import com.dratefen.acecard.GameActivity
import com.dratefen.acecard.MainGameClass
import com.dratefen.acecard.StartActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.nio.IntBuffer
import javax.microedition.khronos.opengles.GL10

private var ids = 0

/** A GL that names OpenGL ES 2.0, hands out fresh ids and locations, and reports success. */
private fun <T> gpu(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
    if (method.name.startsWith("glGet")) args.filterIsInstance<IntBuffer>().forEach { it.put(it.position(), 1) }
    when (method.returnType) {
        String::class.java -> "OpenGL ES 2.0"
        Int::class.javaPrimitiveType -> if (method.name == "glGetError") 0 else ++ids
        Boolean::class.javaPrimitiveType -> true
        else -> null
    }
})

class Surface(val activity: AndroidApplication) {
    private val graphics = activity.graphics as AndroidGraphics
    private val gl10 = gpu(GL10::class.java)
    val game get() = activity.applicationListener as MainGameClass

    init {
        graphics.setGL20(gpu(GL20::class.java))
        graphics.onSurfaceCreated(gl10, null)
        graphics.onSurfaceChanged(gl10, 800, 480)
        frame()
    }

    /** Draws one frame that lasts [seconds] of game time. */
    fun frame(seconds: Float = 1 / 60f) {
        lastFrameTime.setLong(graphics, System.nanoTime() - (seconds * 1e9).toLong())
        graphics.onDrawFrame(gl10)
    }

    /** Touches and lifts at [x],[y] of the screen (y down), then draws the frame that reads it. */
    fun tap(x: Float, y: Float) {
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            graphics.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        frame()
    }

    /** Frames of a tenth of a second for [seconds] of game time. */
    fun play(seconds: Float) = repeat((seconds * 10).toInt()) { frame(0.1f) }

    companion object {
        private val lastFrameTime = AndroidGraphics::class.java.getDeclaredField("lastFrameTime").apply { isAccessible = true }

        /** Starts the app as the launcher does: StartActivity, then the GameActivity that it opens. */
        fun launch(): Surface {
            val app = RuntimeEnvironment.getApplication()
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            val start = Robolectric.buildActivity(StartActivity::class.java, launcher).setup().get()
            return Surface(Robolectric.buildActivity(GameActivity::class.java, shadowOf(start).nextStartedActivity).setup().get())
        }
    }
}
