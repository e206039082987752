/*
 * Shows a hat as a clickable button on the game stage and moves its rectangle upward after a
 * click. The click calls the game screen to drop the card listeners and sets run, so each later
 * update call raises the rectangle. Once it reaches y 300, the hat passes itself to showResults;
 * showResult then takes the button off the stage.
 */
package com.dratefen.acecard.classes

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.dratefen.acecard.GameScreen

class HatClass(hatTexture: Texture, x: Float, y: Float, width: Float, height: Float, game: GameScreen) {

    internal var rectangle: Rectangle
    internal var hatTexture: Texture
    /**
     * Set by the click and cleared on reaching 300, so update moves the hat only between these two
     * events.
     */
    internal var run: Boolean = false
    var game: GameScreen

    internal var button: ImageButton

    init {
        this.hatTexture = hatTexture

        rectangle = Rectangle()
        rectangle.x = x
        rectangle.y = y
        rectangle.width = width
        rectangle.height = height

        this.game = game

        run = false

        button = ImageButton(TextureRegionDrawable(TextureRegion(this.hatTexture)))
        button.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                // The game screen drops its card listeners before the rise begins.
                this@HatClass.game.removeCardsListener()
                run = true
            }
        })

        this.game.gameStage.addActor(button)
    }

    fun update(dt: Float) {
        if (run) {
            val vec2 = Vector2(rectangle.x, rectangle.y)
            // The rise is 100 units per second, scaled by frame time: with dt 0.016, y grows by
            // 1.6 per frame.
            vec2.add(0f, 100 * dt)
            rectangle.setPosition(vec2)
            if (rectangle.y >= 300) {
                game.showResults(this)
                // Clearing run right after the call means showResults is reached only once per
                // click.
                run = false
            }
        }
    }

    fun showResult() {
        // Removing the button from its stage also ends its click handling.
        button.remove()
    }
}
