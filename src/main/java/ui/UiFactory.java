/*
 * Every public builder here ends in place(), directly or through another builder, so all actors
 * get the same setup; createFont, loadTexture and loadRegion only produce resources. Textures go
 * through loadTexture, which loads a file synchronously on its first request, so images of one
 * path share one cached Texture.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import assets.AssetStore;

/**
 * Static helpers that load through the AssetStore, add the actor to the group, size and place it,
 * and set its visibility, touchability and name. Actors scale and rotate around their middle.
 */
public class UiFactory {

    public static Image addImage(Group group, String path, float x, float y, float w, float h, float scaleX, float scaleY,
                                 boolean visible, Touchable touchable, AssetStore assets) {
        return place(group, new Image(loadTexture(path, assets)), x, y, w, h, scaleX, scaleY, visible, touchable, null);
    }

    /**
     * Same as addImage with one scale for both axes, plus a name that a later lookup by name can
     * find.
     */
    public static Image createAndAddImage(Group group, String path, float x, float y, float w, float h, float scale,
                                          boolean visible, Touchable touchable, String name, AssetStore assets) {
        return place(group, new Image(loadTexture(path, assets)), x, y, w, h, scale, scale, visible, touchable, name);
    }

    public static Image createAndAddPanel(Group group, String path, Color tint, float x, float y, float w, float h, float scale,
                                          boolean visible, Touchable touchable, String name, AssetStore assets) {
        Image image = createAndAddImage(group, path, x, y, w, h, scale, visible, touchable, name, assets);
        // The tint multiplies the texture's colours; white leaves it unchanged.
        image.setColor(tint);
        return image;
    }

    public static Image addTintedImage(Group group, String path, Color tint, float x, float y, float w, float h, float scaleX,
                                       float scaleY, boolean visible, Touchable touchable, AssetStore assets) {
        Image image = addImage(group, path, x, y, w, h, scaleX, scaleY, visible, touchable, assets);
        image.setColor(tint);
        return image;
    }

    public static Image addFlippedImage(Group group, String path, float x, float y, float w, float h, float scaleX, float scaleY,
                                        boolean visible, Touchable touchable, AssetStore assets, boolean flipX, boolean flipY) {
        TextureRegion region = loadRegion(path, assets);
        // Only this fresh region is flipped; the shared Texture and other images of the same file
        // stay as they are.
        region.flip(flipX, flipY);
        return place(group, new Image(region), x, y, w, h, scaleX, scaleY, visible, touchable, null);
    }

    private static <T extends Actor> T place(Group group, T actor, float x, float y, float w, float h, float scaleX, float scaleY,
                                             boolean visible, Touchable touchable, String name) {
        actor.setBounds(x, y, w, h);
        // A centred origin makes scaling grow from the middle: width 100 at scale 1.2 spreads 10
        // past each side.
        actor.setOrigin(w / 2, h / 2);
        actor.setScale(scaleX, scaleY);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        actor.setName(name);
        // Added last, so it is already sized when it joins, and it draws above the group's earlier
        // children.
        group.addActor(actor);
        return actor;
    }

    public static Label addLabel(Group group, String text, BitmapFont font, Color colour, float x, float y, float w, float h,
                                 boolean visible, Touchable touchable, boolean wrap, int align) {
        // A new LabelStyle per label, so changing one label's style leaves the others alone.
        Label label = new Label(text, new Label.LabelStyle(font, colour));
        label.setWrap(wrap);
        label.setAlignment(align);
        return place(group, label, x, y, w, h, 1, 1, visible, touchable, null);
    }

    public static Label addText(Group group, String text, BitmapFont font, Color colour, float x, float y, float width, int align,
                                boolean visible, Touchable touchable) {
        // Height 0 and no wrap, so the text is laid out as one line across the given width.
        return addLabel(group, text, font, colour, x, y, width, 0, visible, touchable, false, align);
    }

    /**
     * The label sits in a Container that buttons keep as their user object, so it can scale with
     * them around its middle.
     */
    public static Container addButtonLabel(Group group, String text, BitmapFont font, Color colour, float x, float y, float width,
                                           boolean visible, Touchable touchable, boolean wrap, int align, String name) {
        Label label = new Label(text, new Label.LabelStyle(font, colour));
        label.setWrap(wrap);
        Container<Label> container = new Container<>(label);
        container.align(align);
        // Without transform a Group ignores its own scale when drawing, so the label would not
        // follow the button's scale.
        container.setTransform(true);
        // Height comes from the label's preferred height now; later text changes do not resize the
        // container.
        return place(group, container, x, y, width, label.getPrefHeight(), 1, 1, visible, touchable, name);
    }

    public static BitmapFont createFont(String path, float scale) {
        // Loaded outside the AssetStore, so disposing the font is left to the caller.
        BitmapFont font = new BitmapFont(Gdx.files.internal(path));
        font.getData().setScale(scale);
        // Linear filtering keeps scaled glyphs smooth rather than blocky.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    public static Texture loadTexture(String path, AssetStore assets) {
        // finishLoadingAsset blocks until this one file is ready, so the get below finds it; later
        // calls skip loading.
        if (!assets.isLoaded(path, Texture.class)) {
            assets.load(path, Texture.class);
            assets.finishLoadingAsset(path);
        }
        return assets.get(path, Texture.class);
    }

    public static TextureRegion loadRegion(String path, AssetStore assets) {
        // A new region per call, so flipping it, as addFlippedImage does, changes nothing for
        // other callers.
        return new TextureRegion(loadTexture(path, assets));
    }
}
