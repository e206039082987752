/*
 * Shows the main menu, with a background, the high score and last score from gameClass, and one
 * image button in the middle of an 800x480 world. The init blocks run in declaration order: they
 * set up the camera, then the stage that uses it, then the button's click handler, and finally
 * make the stage the input processor. Clicking the button replaces the game's screen with a new
 * GameScreen and then disposes this menu.
 */
package com.dratefen.acecard

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Scaling
import com.badlogic.gdx.utils.viewport.ScalingViewport

class MenuScreen(val gameClass: MainGameClass) : Screen {
    companion object {
        /**
         * Button edge length in world units. With the centring in render, the button spans x 325
         * to 475 (400 - 75) and y 165 to 315 (240 - 75).
         */
        const val BUTTON_SIZE = 150.0f
    }

    var camera = OrthographicCamera()

    // The viewport below reads the camera size, so it must be set first
    init {
        camera.setToOrtho(false, 800f, 480f)
    }

    var menuBG = Texture("cards/base.png")
    var menuStage: Stage = Stage(ScalingViewport(Scaling.stretch, camera.viewportWidth, camera.viewportHeight, camera))
    var drawLoad = false
    var playTexture = Texture("play.png")

    var hardPlayButton = ImageButton(TextureRegionDrawable(TextureRegion(Texture("cards/back.png"))))

    init {
        hardPlayButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                // Clicks reach this listener through the stage, which is the input processor. The
                // new GameScreen is always created on Easy difficulty.
                gameClass.screen = GameScreen(Difficulty.Easy, gameClass)
                dispose()
            }
        })

        menuStage.addActor(hardPlayButton)

        Gdx.input.inputProcessor = menuStage
    }


    override fun render(delta: Float) {
        Gdx.gl.glClearColor(0f, 0f, 0.2f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        menuStage.act()
        camera.update()
        // The batch belongs to gameClass and is shared, so its projection is reset to this camera
        // every frame before drawing.
        gameClass.batch.projectionMatrix = camera.combined

        if (Gdx.input.isTouched) {
            val touchPoint = Vector3()
            touchPoint.set(Gdx.input.x.toFloat(), Gdx.input.y.toFloat(), 0f)
            menuStage.viewport.unproject(touchPoint)
            camera.unproject(touchPoint)
        }

        gameClass.batch.begin()
        gameClass.batch.draw(menuBG, 0f, 0f, 800f, 480f)

        gameClass.glyphLayout.setText(gameClass.font, "HighScore: ${gameClass.highScore}")
        gameClass.font.color = Color.WHITE
        // Subtracting half the measured text width centres each line on x 400. glyphLayout is
        // reused, so setText must come before each draw.
        gameClass.font.draw(gameClass.batch, gameClass.glyphLayout, 400f - (gameClass.glyphLayout.width * 0.5f), 370f)

        gameClass.glyphLayout.setText(gameClass.font, "Last Score: ${gameClass.lastScore}")
        gameClass.font.color = Color.WHITE
        gameClass.font.draw(gameClass.batch, gameClass.glyphLayout, 400f - (gameClass.glyphLayout.width * 0.5f), 350f)

        hardPlayButton.draw(gameClass.batch, 1.0f)
        hardPlayButton.setSize(BUTTON_SIZE, BUTTON_SIZE)
        hardPlayButton.setPosition(400 - (hardPlayButton.width * 0.5f), 240 - (hardPlayButton.height * 0.5f))

        // Centres the play image on the button's middle using the texture's pixel size. It is
        // drawn after the button so it sits on top.
        gameClass.batch.draw(playTexture, hardPlayButton.x + (hardPlayButton.width * 0.5f) - (playTexture.width * 0.5f), hardPlayButton.y + (hardPlayButton.height * 0.5f) - (playTexture.height * 0.5f))

        gameClass.batch.end()
    }

    override fun resize(width: Int, height: Int) {

    }

    override fun show() {

    }

    override fun hide() {

    }

    override fun pause() {

    }

    override fun resume() {

    }

    /**
     * Frees the stage and every texture this screen created. The back-card texture is reachable
     * only through the button style; the cast holds because the button was built with a
     * TextureRegionDrawable.
     */
    override fun dispose() {
        menuStage.dispose()
        menuBG.dispose()
        playTexture.dispose()
        (hardPlayButton.style.imageUp as TextureRegionDrawable).region.texture.dispose()
    }
}
