/*
 * libGDX game root that owns the SpriteBatch, font and glyph layout shared by the screens, and
 * keeps the high score and last score in Preferences. create builds these objects, loads the
 * scores and opens the menu. GameScreen later sets the scores and calls savePrefs before switching
 * back.
 */
package com.dratefen.acecard

import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.GlyphLayout
import com.badlogic.gdx.graphics.g2d.SpriteBatch

const val PREFERENCES = "CardPrefs"
const val HIGH_SCORE_PREF_STRING = "HighScore"
const val LAST_SCORE_PREF = "LastScore"

class MainGameClass : Game() {
    var highScore = 0
    var lastScore = 0

    lateinit var batch: SpriteBatch
    lateinit var font: BitmapFont
    lateinit var glyphLayout: GlyphLayout
    lateinit var prefs: Preferences

    override fun create() {
        batch = SpriteBatch()
        font = BitmapFont()
        glyphLayout = GlyphLayout()

        // Must be assigned before loadPrefs, which reads from it.
        prefs = Gdx.app.getPreferences(PREFERENCES)

        loadPrefs()
        setScreen(MenuScreen(this))
    }

    override fun render() {
        super.render()
    }

    override fun dispose() {
        batch.dispose()
        font.dispose()
        // Disposes the active screen as well, since Game does not do so itself.
        screen.dispose()
    }

    fun loadPrefs() {
        // Both values default to 0 on first launch, when nothing is stored yet.
        highScore = prefs.getInteger(HIGH_SCORE_PREF_STRING, 0)
        lastScore = prefs.getInteger(LAST_SCORE_PREF, 0)
    }

    fun savePrefs() {
        prefs.putInteger(HIGH_SCORE_PREF_STRING, highScore).flush()
        prefs.putInteger(LAST_SCORE_PREF, lastScore).flush()
    }
}
