package assets;

import com.badlogic.gdx.assets.AssetManager;

/**
 * The game's one asset manager; UiFactory loads every texture through it.
 */
public class AssetStore extends AssetManager {
}
