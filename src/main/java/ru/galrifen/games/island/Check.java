/*
 * Runs the two-rope choice round: it builds both rope animations and the pointer from one
 * 1024x1024 atlas and adds them as children. resetChecks randomly picks the winning rope, gives it
 * a prize from volPrototype, sets the other to zero, and registers both touch areas on the Check
 * scene. A rope touch in CheckSprite then calls Lock and setCurrentCheck, so isLock and
 * currentCheck are state shared with that handler. Until a rope is chosen, currentCheck is -1 and
 * getCurrentCheck throws ArrayIndexOutOfBoundsException.
 */
package ru.galrifen.games.island;

import android.util.Log;

import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Check extends Entity {
    /**
     * The entry at i is the x of rope i, matching the rope's index.
     */
    public static final float[] ROPE_POS_X = new float[] {123,309};
    public static final float ROPE_POS_Y = 223;

    public static final float POINTER_POS_X = 182;
    public static final float POINTER_POS_Y = 327;

    private final TiledTextureRegion[] ropeTexture = new TiledTextureRegion[2];
    private final AnimatedSprite pointer;

    private final CheckSprite[] ropes = new CheckSprite[2];

    private final BitmapTextureAtlas checkTextureAtlas;
    private final TiledTextureRegion pointerTexture;

    private boolean isLock = false;
    /**
     * -1 means no rope has been chosen this round.
     */
    private int currentCheck = -1;

    /**
     * A weighted prize table of 24 entries: 14 of 50, 4 of 100, 3 of 150, 2 of 200 and 1 of 250. A
     * uniform pick therefore gives 50 with probability 14/24 and 250 with probability 1/24.
     */
    private int volPrototype[] = {50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 100, 100, 100, 100, 150, 150, 150, 200, 200, 250};

    public Check(final BaseGameActivity activity) {
        checkTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        for (int i = 0; i < ropeTexture.length; i++) {
            // Rope i sits at atlas x = i * 96 (0 and 96) as 2 columns by 5 rows of tiles; the
            // pointer follows at x 192.
            ropeTexture[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(checkTextureAtlas, activity, "data/bonus2/anim/rope" + i + ".png", i * 96, 0, 2, 5);
        }

        pointerTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(checkTextureAtlas, activity, "data/bonus2/anim/pointer.png", 192, 0, 3, 4);

        // Loaded only after every region has been placed in the atlas.
        activity.getEngine().getTextureManager().loadTexture(checkTextureAtlas);

        pointer = new AnimatedSprite(POINTER_POS_X, POINTER_POS_Y, pointerTexture);
        pointer.setVisible(true);

        for (int i = 0; i < ropes.length; i++) {
            ropes[i] = new CheckSprite(ROPE_POS_X[i], ROPE_POS_Y, ropeTexture[i], i);
            this.attachChild(ropes[i]);
        }

        this.attachChild(pointer);
    }

    public void Lock() {
        isLock = true;
    }

    public CheckSprite getCheck(int index) {
        return ropes[index];
    }

    public void unLock() {
        if (isLock) {
            isLock = false;
        }
    }

    public boolean isLocked() {
        return isLock;
    }

    public void setCurrentCheck(int index) {
        this.currentCheck = index;
    }

    public CheckSprite getCurrentCheck() {
        return getCheck(currentCheck);
    }

    public void attachTo(Scene scene) {
        scene.attachChild(this);
    }

    public void resetChecks() {
        isLock = false;
        currentCheck = -1;
        // Rewinds the pointer to its first frame so each round starts from the same image.
        pointer.setCurrentTileIndex(0);
        pointer.setVisible(true);

        Random rnd = new Random();
        // An even value, including a negative even one, gives rope 0; any odd value (remainder 1
        // or -1) gives rope 1.
        int winIndex = (rnd.nextInt() % 2 == 0) ? 0 : 1;

        // Only the winning rope gets a prize, the other is set to zero
        int randVolIndex = rnd.nextInt(volPrototype.length);
        // nextInt(24) picks a table slot; for example, slot 20 yields 150.
        getCheck(winIndex).setVolume(volPrototype[randVolIndex]);

        String msg = "";
        for (CheckSprite check : ropes) {
            if (check.getIndex() != winIndex)
                check.setVolume(0);

            check.setVisible(true);
            // Safe to call every round, because CheckSprite registers its touch area with the
            // scene only once.
            check.registerPushArea(SceneManager.getInstance().getScene(GameType.Check));
            // Builds a log text such as "150,0", leaving the comma off after the last rope.
            msg = msg + ((check.getIndex() == ropes.length - 1) ? ("" + check.getVolume()) : (check.getVolume() + ","));
        }
        Log.d("CHECK", "init checks {" + msg + "}");
    }

    public void hideChecks() {
        for (CheckSprite check : ropes) {
            // Stops and hides every rope animation.
            check.stopAnimationRope();
        }
    }

    public void hideChecks(int index) {
        ropes[index].stopAnimationRope();
    }

    public void animatePointer() {
        this.pointer.setVisible(true);
        // Loops with 125 ms per frame until stopAnimatePointer is called.
        pointer.animate(125, true);
    }

    public void stopAnimatePointer() {
        pointer.setVisible(false);
        // Hides the pointer unconditionally and stops it only if it is running.
        if (pointer.isAnimationRunning()) {
            pointer.stopAnimation();
        }
    }
}
