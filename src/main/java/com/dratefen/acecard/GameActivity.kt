/*
 * Android launcher activity that starts the libGDX backend with a default configuration and hands
 * it MainGameClass, which then owns every screen and all rendering.
 */
package com.dratefen.acecard

import android.os.Bundle
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration

class GameActivity : AndroidApplication() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val configuration = AndroidApplicationConfiguration()
        initialize(
            MainGameClass(),
            configuration
        )
    }
}
