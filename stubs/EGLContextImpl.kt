// Stand-in for Android's com.google.android.gles_jni.EGLContextImpl, which EGL10.EGL_NO_CONTEXT
// creates and whose real form starts native GL code.
package com.google.android.gles_jni

import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL

class EGLContextImpl(val handle: Long) : EGLContext() {
    override fun getGL(): GL? = null
}
