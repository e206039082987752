/*
 * Runs one shell-game session. Each round lays out amountOfHats + 1 hats, hides a ball under a
 * random one and lets the player pick; showResults scores a pick, with +3 for the right hat and -1
 * for a wrong one, floored at zero. After each pick, render counts a timer down and then calls
 * createHats for the next round. After ten rounds, gameOver hands the score to MainGameClass and
 * returns to MenuScreen. Drawing uses the shared batch and font from MainGameClass in a fixed 800
 * by 480 world.
 */
package com.dratefen.acecard

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.Scaling
import com.badlogic.gdx.utils.viewport.ScalingViewport
import com.dratefen.acecard.classes.HatClass

const val CARD_BACK_TEXTURE_NAME = ""
const val WAITING_TIME = 2f

class GameScreen(diff: Difficulty, val gameClass: MainGameClass) : Screen {
    var score = 0
    /**
     * Counts the round being played; render raises it after each round and ends the game when it
     * reaches 11, so exactly ten rounds are played.
     */
    var chances = 1
    var amountOfHats = 2


    var camera: OrthographicCamera
    var gameStage: Stage
    lateinit var ballPosition: Vector2
    var bgTexture: Texture
    var ball: Texture
    var hatTexture: Texture

    var hatsPosition: Array<HatClass>? = null
    var playerCanPlay = false
    var timer = 0f

    fun createHats() {
        hatsPosition = Array()

        // The range is inclusive, so amountOfHats = 2 gives three hats at x = 110, 310 and 510,
        // each 180 by 240.
        for (i in 0..amountOfHats) {
            hatsPosition!!.add(HatClass(hatTexture, 110f + (i * 200f), 120f, 180f, 240f, this))
        }

        // The ball is placed under a randomly chosen hat
        val column = hatsPosition!!.get(MathUtils.random(0, hatsPosition!!.size - 1))
        // The ball sits at the hat's horizontal centre and 50 below its vertical centre, for
        // example (200, 190) for the first hat (110 + 90, 120 + 120 - 50).
        ballPosition = Vector2(
            column.rectangle.x + (column.rectangle.width * 0.5f),
            (column.rectangle.y + (column.rectangle.height * 0.5f)) - 50f
        )

        playerCanPlay = true
        // Pauses for three seconds before the next round; render runs the countdown only after
        // showResults clears playerCanPlay.
        timer = 3f
    }

    init {
        camera = OrthographicCamera()
        // Sets the 800 by 480 world that every hard-coded draw position in render assumes.
        camera.setToOrtho(false, 800f, 480f)

        gameStage = Stage(
            ScalingViewport(
                Scaling.stretch,
                camera.viewportWidth,
                camera.viewportHeight,
                camera
            )
        )

        bgTexture = Texture("cards/base.png")
        ball = Texture("ball_white.png")
        hatTexture = Texture("cards/1.png")

        hatsPosition = Array()
        playerCanPlay = false
        timer = 0f

        createHats()
        // Touch events go to the stage, so the hat buttons on it can react to taps.
        Gdx.input.inputProcessor = gameStage
    }

    fun showResults(hat: HatClass) {
        // Recomputes the hat centre with the same expression createHats used for ballPosition.x,
        // so the exact float equality matches the chosen hat while its rectangle is unchanged.
        if ((hat.rectangle.x + (hat.rectangle.width * 0.5f)) == ballPosition.x) {
            println("You win")
            score += 3
        } else {
            println("You lose")
            score -= 1

            // Clamps the score at zero: 0 - 1 gives -1, which is reset to 0.
            if (score <= 0) {
                score = 0
            }
        }

        // Starts the between-rounds countdown in render.
        playerCanPlay = false
    }

    fun removeCardsListener() {
        hatsPosition!!.forEach { hat ->
            hat.button.remove()
        }
    }

    /**
     * Stores the results and persists them before switching screens, then frees this screen's
     * resources.
     */
    fun gameOver() {
        gameClass.lastScore = score

        if (score > gameClass.highScore) {
            gameClass.highScore = score
        }

        gameClass.savePrefs()
        gameClass.screen = MenuScreen(gameClass)
        dispose()
    }

    override fun show() {
    }

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(0f, 0f, 0.2f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        camera.update()
        gameClass.batch.projectionMatrix = camera.combined
        gameStage.act()

        if (Gdx.input.isTouched) {
            val position = Vector3()
            position.set(Gdx.input.x.toFloat(), Gdx.input.y.toFloat(), 0f)
            camera.unproject(position)
            gameStage.viewport.unproject(position)
        }

        // After a round is played, wait for the timer and then start the next round
        if (!playerCanPlay) {
            timer -= Gdx.graphics.deltaTime
            if (timer <= 0) {
                chances += 1

                if (chances == 11) {
                    gameOver()
                    // Returns at once because gameOver has already disposed the textures and stage
                    // that the rest of render draws with.
                    return
                }

                createHats()
            }
        }

        gameClass.batch.begin()

        gameClass.batch.draw(bgTexture, 0f, 0f, 800f, 480f)
        // The ball is drawn before the hats, so any hat drawn over it covers it.
        gameClass.batch.draw(ball, ballPosition.x, ballPosition.y, 20f, 20f)

        hatsPosition!!.forEach { hat ->
            hat.update(Gdx.graphics.deltaTime)
        }

        // Keeps each button's bounds in step with its hat rectangle before drawing it with the
        // shared batch.
        hatsPosition!!.forEach { hat ->
            hat.button.setSize(hat.rectangle.width, hat.rectangle.height)
            hat.button.setPosition(hat.rectangle.x, hat.rectangle.y)
            hat.button.draw(gameClass.batch, 1f)
        }

        gameClass.glyphLayout.setText(gameClass.font, "Score: $score")
        gameClass.font.setColor(Color.WHITE)
        // Centres the score text on x = 750 by subtracting half the measured layout width.
        gameClass.font.draw(
            gameClass.batch,
            gameClass.glyphLayout,
            750f - (gameClass.glyphLayout.width * 0.5f),
            240f
        )

        gameClass.glyphLayout.setText(gameClass.font, "Chances: $chances/10")
        gameClass.font.setColor(Color.WHITE)
        gameClass.font.draw(
            gameClass.batch,
            gameClass.glyphLayout,
            400f - (gameClass.glyphLayout.width * 0.5f),
            40f
        )

        gameClass.batch.end()
    }

    override fun resize(width: Int, height: Int) {
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun hide() {
    }

    override fun dispose() {
        hatsPosition = Array()
        bgTexture.dispose()
        ball.dispose()
        hatTexture.dispose()
        gameStage.dispose()
    }
}
