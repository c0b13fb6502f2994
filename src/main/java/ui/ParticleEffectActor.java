/*
 * Wraps a particle effect as a scene2d actor: act() moves the effect to the actor's position and
 * advances it, draw() renders it, and dispose() is left to the owner since actors have none.
 */
package ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor around a ParticleEffect that updates and draws it at the actor's position.
 */
public class ParticleEffectActor extends Actor {

    private final ParticleEffect effect = new ParticleEffect();
    private final boolean resetOnStart;

    public ParticleEffectActor(boolean resetOnStart) {
        this.resetOnStart = resetOnStart;
    }

    public void load(FileHandle effectFile, FileHandle imagesDir) {
        effect.load(effectFile, imagesDir);
    }

    public void setDuration(float seconds) {
        // ParticleEffect takes whole milliseconds: 1.5 seconds becomes 1500, and the cast drops
        // any fraction.
        effect.setDuration((int) (seconds * 1000));
    }

    public void start() {
        if (resetOnStart) effect.reset();
        effect.start();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Set before update so particles emitted this frame start where the actor is now, also
        // during move actions.
        effect.setPosition(getX(), getY());
        effect.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }

    public void dispose() {
        effect.dispose();
    }
}
