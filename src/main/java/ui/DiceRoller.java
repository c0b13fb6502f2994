package ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * The rolling dice: plays its frames from reset() on and hides when they have run out. It never
 * takes a tap, so the dice image below it keeps them.
 */
public class DiceRoller extends Actor {

    private final Animation<TextureRegion> animation;
    private float stateTime;

    public DiceRoller(Group group, TextureRegion[] frames, float frameDuration, Animation.PlayMode playMode, float x, float y,
                      float w, float h) {
        animation = new Animation<>(frameDuration, frames);
        animation.setPlayMode(playMode);
        setBounds(x, y, w, h);
        setTouchable(Touchable.disabled);
        setVisible(false);
        group.addActor(this);
    }

    public void reset() {
        stateTime = 0;
        setVisible(true);
    }

    public void placeAt(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime += delta;
        if (animation.isAnimationFinished(stateTime)) setVisible(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getWidth(), getHeight());
    }
}
