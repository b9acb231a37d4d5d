/*
 * Base of each game screen: keeps its host, requires update, present, pause and resume, and offers
 * empty dispose, back-button, show and hide hooks.
 */
package ir.rentavik.framework;

import ir.rentavik.choopan.Game;

public abstract class Screen {
    protected final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public void dispose() {
    }

    public void backButton() {
    }

    public void show() {
    }

    public void hide() {
    }
}
