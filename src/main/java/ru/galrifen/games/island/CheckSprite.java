/*
 * Represents one selectable rope as an animated sprite plus an invisible 50x192 touch rectangle
 * with the same origin, both added as children. Check.resetChecks assigns vol and calls
 * registerPushArea, which registers the rectangle with a scene only once per instance. A press on
 * the rectangle while Check is unlocked locks Check, records this rope's index as current, and
 * sets the Check scene status to TAKE.
 */
package ru.galrifen.games.island;

import android.util.Log;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class CheckSprite extends Entity {
    private int vol = 0;
    private int index = 0;

    private final AnimatedSprite rope;
    private final Rectangle mPushArea;

    /**
     * Stops a repeated resetChecks each round from registering the same touch area again.
     */
    private boolean isPushRegistered = false;

    public CheckSprite(final float pX, final float pY, final TiledTextureRegion pTextureRegion, int index) {
        rope = new AnimatedSprite(pX, pY, pTextureRegion);

        rope.setVisible(false);

        this.index = index;

        mPushArea = createPushArea(pX,pY,index);
        // Hidden from view but still accepts touches once it is registered.
        mPushArea.setVisible(false);

        this.attachChild(rope);
        this.attachChild(mPushArea);
    }

    public void registerPushArea(Scene scene) {
        if (!isPushRegistered) {
            scene.registerTouchArea(mPushArea);
            isPushRegistered = true;
            Log.d("CHECK", "check[" + index + "] vol[" + vol + "] pushAreaRegistered");

        }
    }

    public int getIndex() {
        return index;
    }

    public void setVolume(int vol) {
        this.vol = vol;
    }

    public int getVolume() {
        return vol;
    }

    // Invisible touch area over the rope that selects this check
    private Rectangle createPushArea(float pX, float pY, int index) {
        return new Rectangle(pX, pY, 50, 192) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Always returns true, so touches are consumed; only an action-down press while
                // unlocked selects a rope, and the lock makes later presses on either rope do
                // nothing.
                if (! ((IslandActivity) SceneManager.getInstance().getActivity()).getCheck().isLocked()) {
                    // Fetched only for the log line, which prints the selected rope's index and
                    // prize.
                    CheckSprite check = ((IslandActivity) SceneManager.getInstance().getActivity()).getCheck().getCheck(index);

                    if (pSceneTouchEvent.isActionDown()) {
                        ((IslandActivity) SceneManager.getInstance().getActivity()).getCheck().Lock();

                        ((IslandActivity) SceneManager.getInstance().getActivity()).getCheck().setCurrentCheck(index);
                        Log.d("CHECK", "Select check[" + check.index + "] vol[" + check.vol + "]");
                        SceneManager.getInstance().getScene(GameType.Check).setStatus(GameStatus.TAKE);
                    }
                }

                return true;
            }
        };
    }

    public void animateRope() {
        rope.setVisible(true);
        // Loops with 500 ms per frame until stopAnimationRope is called.
        rope.animate(500, true);
    }

    public void stopAnimationRope() {
        // Hides the rope and stops its animation.
        rope.setVisible(false);
        rope.stopAnimation();
    }
}
