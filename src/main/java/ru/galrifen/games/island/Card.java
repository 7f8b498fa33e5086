/*
 * A card sprite for the card-pick game: touching it while the deck is unlocked locks the deck,
 * deactivates the cards buttons, reveals the card and its marker, and moves the Cards scene to
 * CHECKWIN. Cards with index above 0 start hidden and carry a hidden marker sprite, while index 0
 * has no marker and keeps its default visibility. The touch handler acts on the deck matrix entry
 * at this card's index rather than on this object, and hideCard reverses the reveal.
 */
package ru.galrifen.games.island;

import android.util.Log;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Card extends Sprite {
    private final int index;
    private final int vol;

    private Sprite pick;
    private boolean isOpen = false;

    public Card(final float pX, final float pY, final TextureRegion pCardTexture, final TextureRegion[] pPickTexture, int vol, int index) {
        super(pX, pY, pCardTexture);

        // The marker sits at the card's x plus a shift and at a fixed row y from Deck, independent
        // of the card's own y.
        if (index > 0) {
            pick = new Sprite(pX + Deck.CARDS_MARKER_SHIFT_X, Deck.CARDS_MARKER_POS_Y, pPickTexture[0]);
            pick.setVisible(false);
            setVisible(false);
        } else {
            pick = null;
        }

        this.index = index;
        this.vol = vol;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void attachTo(Entity entity) {
        entity.attachChild(this);
        if (pick != null)
            entity.attachChild(pick);
    }

    public void detachFrom(Entity entity) {
        entity.detachChild(this);
        if (pick != null)
            entity.detachChild(pick);
    }

    public int getVol() {
        return vol;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        // Returns true on every touch, locked or not, so the event is always consumed; locking on
        // the first press makes later touches do nothing until the deck is unlocked.
        if (! ((IslandActivity) SceneManager.getInstance().getActivity()).getDeck().isLocked()) {
            Card card = ((IslandActivity) SceneManager.getInstance().getActivity()).getDeck().getMatrix()[index];

            if (pSceneTouchEvent.isActionDown()) {

                ((IslandActivity) SceneManager.getInstance().getActivity()).getDeck().lockDeck();

                ((IslandActivity) SceneManager.getInstance().getActivity()).getCardsButtons().Deactivate();
                card.setOpen();
                // Relies on the matrix card having a marker, which only cards with index above 0
                // get.
                card.pick.setVisible(true);
                Log.d("DECK", "Select card[" + card.index + "] vol[" + card.vol + "]");
                SceneManager.getInstance().getScene(GameType.Cards).setStatus(GameStatus.CHECKWIN);
            }

            return true;
        } else
            return true;
    }

    public void setOpen() {
        isOpen = true;
        setVisible(true);
    }

    /**
     * Resets the open flag and hides both the card and its marker.
     */
    public void hideCard() {
        isOpen = false;
        if (pick != null)
            pick.setVisible(false);
        setVisible(false);
    }
}
