/*
 * Holds the three result animations of the rope round (win, loss and take), keyed by TPrize, each
 * with its own frame duration. All three come from one 2048x1024 atlas and start hidden; attachTo
 * adds every one to a scene. animate(name, index) moves a sprite to the column for rope 0 or 1 and
 * plays it once, without restarting one that is still running. stopAnimate stops and hides one
 * animation, and stopAnimateAll does this for each.
 */
package ru.galrifen.games.island;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class CheckPrizes {
    public static enum TPrize {
        WIN,
        LOSS,
        TAKE
    }

    /**
     * Index 0 or 1 selects the column over the matching rope; each result type has its own
     * offsets.
     */
    public static final float[] WIN_POS_X = new float[] {39,224};
    public static final float WIN_POS_Y = 267;

    public static final float[] LOSS_POS_X = new float[] {80,262};
    public static final float LOSS_POS_Y = 223;

    public static final float[] TAKE_POS_X = new float[] {38,224};
    public static final float TAKE_POS_Y = 337;

    /**
     * Frame duration in milliseconds, used only when a type has no entry in the speed map.
     */
    private static final int DEFAULT_SPEED = 200;

    private final BaseGameActivity activity;

    private Map<TPrize, AnimatedSprite> prizes;
    private Map<TPrize, Integer> speed;
    private final BitmapTextureAtlas prizesTextureAtlas;

    public CheckPrizes(final BaseGameActivity activity) {
        this.activity = activity;
        this.prizesTextureAtlas = new BitmapTextureAtlas(2048,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        prizes = new HashMap<TPrize, AnimatedSprite>();
        speed = new HashMap<TPrize, Integer>();

        // The three strips sit side by side in the atlas at x 0, 1152 and 1812, with tile grids of
        // 6x2, 5x2 and 1x3.
        this.prizes.put(TPrize.LOSS, new AnimatedSprite(LOSS_POS_X[0], LOSS_POS_Y, BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.prizesTextureAtlas, activity, "data/bonus2/anim/fail.png", 0, 0, 6, 2)));
        this.speed.put(TPrize.LOSS, 100);

        this.prizes.put(TPrize.TAKE, new AnimatedSprite(TAKE_POS_X[0], TAKE_POS_Y, BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.prizesTextureAtlas, activity, "data/bonus2/anim/pull.png", 1152, 0, 5, 2)));
        this.speed.put(TPrize.TAKE, 100);

        this.prizes.put(TPrize.WIN, new AnimatedSprite(WIN_POS_X[0], WIN_POS_Y, BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.prizesTextureAtlas, activity, "data/bonus2/anim/win.png", 1812, 0, 1, 3)));
        this.speed.put(TPrize.WIN, 200);

        Iterator<AnimatedSprite> m_it = this.prizes.values().iterator();

        while(m_it.hasNext()) {
            m_it.next().setVisible(false);
        }

        // Loaded only after all regions have been created in the atlas.
        this.activity.getEngine().getTextureManager().loadTexture(this.prizesTextureAtlas);
    }

    public void attachTo(Scene scene) {
        Iterator<AnimatedSprite> m_it = this.prizes.values().iterator();

        while(m_it.hasNext()) {
            scene.attachChild(m_it.next());
        }
    }

    /**
     * index must be 0 or 1, or the position lookup throws ArrayIndexOutOfBoundsException.
     */
    public void animate(TPrize name, int index) {
        switch (name) {
        case WIN:
            animate(name, WIN_POS_X[index]);
            break;
        case LOSS:
            animate(name, LOSS_POS_X[index]);
            break;
        case TAKE:
            animate(name, TAKE_POS_X[index]);
            break;
        }
    }

    public void animate(TPrize name, float posX) {
        AnimatedSprite prize = this.prizes.get(name);

        if (prize != null) {
            // Only x changes; each sprite keeps the y it was created with.
            prize.setPosition(posX, prize.getY());
            animate(name);
        }
    }

    public void animate(TPrize name) {
        int animSpeed = (this.speed.get(name) == null) ? DEFAULT_SPEED : this.speed.get(name);
        // Plays once; the sprite stays visible after the last frame until stopAnimate hides it.
        boolean loop = false;

        AnimatedSprite prize = this.prizes.get(name);

        // A call made while the animation is still running is ignored rather than restarting it.
        if (prize != null && !prize.isAnimationRunning()) {
            if (!prize.isVisible())
                prize.setVisible(true);

            prize.animate(animSpeed,loop);
        }
    }

    public void stopAnimate(TPrize name) {
        AnimatedSprite prize = this.prizes.get(name);

        if (prize != null) {
            if (prize.isAnimationRunning())
                prize.stopAnimation();

            prize.setVisible(false);
        }
    }

    public void stopAnimateAll() {
        Iterator<TPrize> m_it = this.prizes.keySet().iterator();

        while (m_it.hasNext()) {
            // Goes through every key in the map, so all three animations are stopped and hidden.
            stopAnimate(m_it.next());
        }
    }
}
