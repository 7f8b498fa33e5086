/*
 * Runs a round of five cards. The constructor loads fourteen card faces and a pick marker into one
 * texture atlas. resetMatrix deals five distinct cards, with slot 0 as the dealer's, and checkWin
 * compares each opened card against the dealer's value. clearOld must run before a new deal to
 * hide and detach the previous cards, and it does nothing until the first deal has happened. step
 * counts deals and is written to the activity's card text on each increment; every deal clears
 * isLock.
 */
package ru.galrifen.games.island;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Deck extends Entity{
	
	public static final float CARDS_POS_X = 30f;
	public static final float CARDS_POS_Y = 295f;
	
	public static final float CARDS_SHIFT_X = 0;
	
	public static final float CARDS_MARKER_SHIFT_X = 12f;
	public static final float CARDS_MARKER_POS_Y = 415f;
	
	public static final float DEALER_MARKER_POS_X = 72f;
	public static final float DEALER_MARKER_POS_Y = Deck.CARDS_MARKER_POS_Y;
	
	public static final int CARD_SIZE_X = 84;
	public static final int CARD_SIZE_Y = 120;

	public static final int MARKER_SIZE_X = 60;
	
	
	/**
	 * The part of each name before the underscore is parsed as the card's value in resetMatrix, so
	 * 0_b is worth 0 and 13_joker is worth 13.
	 */
	private String[] deckPrototype =
		{
		 		"0_b","1_b","2_b","3_b","4_b","5_b","6_b","7_b","8_b","9_b","10_b","11_b","12_b","13_joker"
		};
	
	private final TextureRegion[] cardTextures = new TextureRegion[deckPrototype.length];
	private final TextureRegion[] pickTextures = new TextureRegion[1];
	
	/**
	 * Slot 0 holds the dealer's card. Slots 1 to 4 are the player's and are the only ones made
	 * touchable.
	 */
	private Card[] matrix = new Card[5];
		
	private int step = 0;
	private boolean isFirstInited = false;
	private boolean isLock = false;
	
	private final BitmapTextureAtlas cardsTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	private final BaseGameActivity activity;
	
	public Deck(BaseGameActivity activity) {
		this.activity = activity;
		
		// copy cards from textures
		int shift_x = 0;
		int i;

		for (i=0; i<deckPrototype.length; i++) {
			String cardSrcName = "data/double/cards/deck/" + deckPrototype[i] + ".png";
			// Regions fill rows of twelve, so card 13 lands at column 1 of row 1, at x 84, y 120.
			// Twelve columns take 1008 pixels, which fits the 1024 atlas width.
			cardTextures[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cardsTextureAtlas, activity, cardSrcName, shift_x * Deck.CARD_SIZE_X, (i / 12) * Deck.CARD_SIZE_Y);
			shift_x = (shift_x == 11) ?  0 : shift_x + 1;
		}		
		// After the loop i is 14 and shift_x is 2, so the pick marker sits at x 168, y 120, right
		// after the last card.
		pickTextures[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cardsTextureAtlas, activity, "data/double/pick.png", shift_x * Deck.CARD_SIZE_X, (i / 12) * Deck.CARD_SIZE_Y);
						
		// The upload comes last so that every region is placed before the atlas goes to the
		// texture manager.
		this.activity.getEngine().getTextureManager().loadTexture(cardsTextureAtlas);
	}
	
	public void lockDeck() {
		isLock = true;
	}
	
	public boolean isLocked() {
		return isLock;
	}
	
	public Card[] getMatrix() {
		return matrix;
	}
	
	public void setStep(int step) {
		this.step = step;
	}
	
	public void resetMatrix() {
		Random rnd = new Random();
		int rnd_index;
		int vol = 0;
		String log = "";
		List<Integer> pickedIndex = new ArrayList<Integer>();
		
		for (int i=0; i<matrix.length; i++) {
			rnd_index = rnd.nextInt(deckPrototype.length);
			
			// is unique index
			while (pickedIndex.contains(Integer.valueOf(rnd_index))) {
				rnd_index = rnd.nextInt(deckPrototype.length); 
			}
			
			// add index in picked list 
			pickedIndex.add(Integer.valueOf(rnd_index));
			
			try {
				vol = Integer.parseInt( deckPrototype[rnd_index].split("_")[0] );
			} catch (Exception e) {
				Log.e("DECK", "Can't init vol[" + deckPrototype[rnd_index] + "]");
			}
			// Card i is placed at x 30 + i*84, so the five cards start at x 30, 114, 198, 282 and
			// 366. Each card gets its own copy of the face region but shares the pick texture
			// array.
			matrix[i] = new Card(Deck.CARDS_POS_X + i * Deck.CARD_SIZE_X + Deck.CARDS_SHIFT_X, Deck.CARDS_POS_Y, cardTextures[rnd_index].deepCopy(), pickTextures, vol, i);
			matrix[i].attachTo(this);
			
			log += (i==(matrix.length-1)) ? vol + "" : (vol + ",");
		}
		isFirstInited = true;
		Log.d("DECK", "init matrix {" + log + "}");

		// Cards whose index is not 0 become touch targets on the Cards scene, and checkWin
		// unregisters them again.
		for (Card card : matrix) {
			if (card.getIndex() != 0) {
				SceneManager.getInstance().getScene(GameType.Cards).registerTouchArea(card);
			}
		}
		isLock = false;
		this.incrementStep();
	}
	
	public void clearOld() {
		// Before the first deal the slots are null, so this flag keeps them from being touched.
		if (isFirstInited) {
			for (int i=0; i<matrix.length; i++) {
				matrix[i].hideCard();
				matrix[i].detachFrom(this);
			}
		}
	}
	
	public int getCurrentStep() {
		return step;
	}
	
	public void incrementStep() {
		step ++;
		((IslandActivity) this.activity).getCardText().writeStep("" + step);
	}

	public GameStatus checkWin() {
		GameStatus status;
		
		// With no deal yet the round is lost, and no touch areas are unregistered.
		if (getCurrentStep() == 0) {
			status = GameStatus.LOOSE;
		} else {
			status = GameStatus.LOOSE;

			// A later open card overrides the result of earlier ones. With a dealer 7, an open 9
			// gives WIN, an open 7 gives PASS and an open 3 leaves LOOSE. Every player card is
			// then opened.
			for (Card card : matrix) {
				if (card.getIndex() != 0) {
					SceneManager.getInstance().getScene(GameType.Cards).unregisterTouchArea(card);
					if (card.isOpen()) {
						Log.d("DECK","CHECKWIN" + " step[" + step + "]" + " dealer[" + matrix[0].getVol() + "]" + " pick[" + card.getVol() + "]");
						status = (card.getVol() > matrix[0].getVol()) ? GameStatus.WIN : status;
						status = (card.getVol() == matrix[0].getVol()) ? GameStatus.PASS : status;
					}
					card.setOpen();
				}
			}
		}
		
		return status;
	}
}
