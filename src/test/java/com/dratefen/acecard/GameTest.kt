/*
 * Drives the game through the Surface stub. Taps go to the game's view, and play() advances game
 * time in tenth-second frames. Results are read from surface.game.screen and from the scores saved
 * in shared preferences. Coordinates are in the stub's 800x480 space, so tap points and hat
 * positions depend on it. Each test launches a fresh app, while preferences seeded before launch
 * decide the starting scores.
 */
package com.dratefen.acecard

import android.content.Context
import com.badlogic.gdx.graphics.Texture
import com.dratefen.acecard.stubs.Surface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GameTest {
    /**
     * This is the preferences file the game reads when it starts, so values written here before
     * launch become the stored scores.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Throws ClassCastException if called while the menu is showing.
     */
    private fun round(surface: Surface) = surface.game.screen as GameScreen

    /** Taps the hat with the ball, or another one, and waits for the next round. */
    private fun pick(surface: Surface, ball: Boolean) {
        val x = round(surface).ballPosition.x
        // A hit taps the ball's x; a miss taps 200 to the side, leftward once x reaches 600, so it
        // still lands on a hat: ball at 510 gives 310, ball at 110 gives 310.
        surface.tap(if (ball) x else if (x < 600f) x + 200f else x - 200f, 240f)
        // Five seconds covers the lift, the scoring and the start of the next round, which the
        // round test shows settling by then.
        surface.play(5f)
    }

    @Test
    fun gameStartsOnTheMenuWithTheStoredScores() {
        // commit() writes synchronously, so the activity built on the next line reads these
        // values.
        prefs.edit().putInt(HIGH_SCORE_PREF_STRING, 12).putInt(LAST_SCORE_PREF, 4).commit()
        val surface = Surface(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        assertTrue(surface.game.screen is MenuScreen)
        assertEquals(listOf(12, 4), listOf(surface.game.highScore, surface.game.lastScore))
    }

    @Test
    fun thePlayButtonOpensTheGame() {
        val surface = Surface.launch()
        surface.tap(100f, 100f)
        assertTrue(surface.game.screen is MenuScreen)
        assertEquals(4, Texture.getNumManagedTextures())
        surface.tap(400f, 240f)
        assertTrue(surface.game.screen is GameScreen)
        // The font's texture and the game's three: the menu's are released.
        assertEquals(4, Texture.getNumManagedTextures())
    }

    @Test
    fun aRoundScoresTheLiftedHatThenTheNextBegins() {
        val surface = Surface.launch()
        surface.tap(400f, 240f)
        val game = round(surface)
        // The three hats start 200 apart, at x 110, 310 and 510.
        assertEquals(listOf(110f, 310f, 510f), game.hatsPosition!!.map { it.rectangle.x })

        // chances counts rounds played: x 50 is left of every hat, yet the round still counts and
        // scores 0.
        surface.tap(50f, 240f)
        surface.play(5f)
        assertEquals(listOf(0, 1, true), listOf(game.score, game.chances, game.playerCanPlay))

        pick(surface, ball = false)
        // A miss takes one point, but the score stays at 0 here rather than going negative; below,
        // a miss lowers 3 to 2.
        assertEquals(listOf(0, 2), listOf(game.score, game.chances))

        surface.tap(game.ballPosition.x, 240f)
        // A hit adds 3, credited between one and two seconds after the tap, while the round count
        // and playerCanPlay update only by five seconds.
        surface.play(1f)
        assertEquals(listOf(0, 2), listOf(game.score, game.chances))
        surface.play(1f)
        assertEquals(listOf(3, 2), listOf(game.score, game.chances))
        surface.play(3f)
        assertEquals(listOf(3, 3, true), listOf(game.score, game.chances, game.playerCanPlay))

        pick(surface, ball = false)
        assertEquals(listOf(2, 4), listOf(game.score, game.chances))
    }

    @Test
    fun theTenthRoundEndsTheGameAndKeepsTheScores() {
        prefs.edit().putInt(HIGH_SCORE_PREF_STRING, 5).commit()
        val surface = Surface.launch()
        // The true game hits every round, 10 × 3 = 30; the false game always misses and ends at 0.
        for (game in listOf(true, false)) {
            surface.tap(400f, 240f)
            val screen = round(surface)
            repeat(9) { pick(surface, game) }
            assertTrue(surface.game.screen is GameScreen)
            pick(surface, game)
            assertTrue(surface.game.screen is MenuScreen)
            // Ending the game empties the hat list and frees the round's textures, leaving the
            // menu's four.
            assertEquals(listOf(0, 4), listOf(screen.hatsPosition!!.size, Texture.getNumManagedTextures()))
        }
        // The 30 replaced the seeded 5; the second game's 0 becomes only the last score.
        assertEquals(30, prefs.getInt(HIGH_SCORE_PREF_STRING, -1))
        assertEquals(0, prefs.getInt(LAST_SCORE_PREF, -1))

        // A new activity must read the persisted scores back from preferences.
        val fresh = Surface(Robolectric.buildActivity(GameActivity::class.java).setup().get()).game
        assertEquals(listOf(30, 0), listOf(fresh.highScore, fresh.lastScore))
    }
}
