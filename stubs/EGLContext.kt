// Stand-in for Android's javax.microedition.khronos.egl.EGLContext, whose EGL starts native code
// that the JVM lacks. Its EGL answers libGDX's checks from plain code and reports one config.
package javax.microedition.khronos.egl

import java.lang.reflect.Proxy
import javax.microedition.khronos.opengles.GL

abstract class EGLContext {
    abstract fun getGL(): GL?

    companion object {
        private val egl = Proxy.newProxyInstance(EGL10::class.java.classLoader, arrayOf(EGL10::class.java)) { _, method, args ->
            if (method.name == "eglChooseConfig") (args[4] as IntArray)[0] = 1
            if (method.returnType == Boolean::class.javaPrimitiveType) true else null
        } as EGL10

        @JvmStatic
        fun getEGL(): EGL = egl
    }
}
