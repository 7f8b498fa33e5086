/*
 * Builds and drives the game's animated sprites from one texture atlas per game type. The
 * constructor sizes the atlas by GameType and cuts each animation strip from an asset file at a
 * fixed atlas offset. It records a frame duration per strip, hides every sprite and then loads the
 * atlas into the engine's texture manager. attachTo adds the sprites to a scene in a fixed draw
 * order, and the animate, stopAnimate, set and setX methods then find sprites by AnimationTypes; a
 * type not created for the current game type is ignored. Starting or stopping any of the man's
 * bonus animations also starts or stops the raft.
 */
package ru.galrifen.games.island;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Animations {
	/**
	 * Scene positions for the sprites; B1_MAN_AWAY_POS_Y sits 100 above B1_MAN_POS_Y (339 against
	 * 439) and is used only by the B1_AWAY strip.
	 */
	public static final float WATER_POS_X = 336;
	public static final float WATER_POS_Y = 547;
	public static final float MAN_POS_X = 0;
	public static final float MAN_POS_Y = 487;
	public static final float B1_MAN_POS_X = 192;
	public static final float B1_MAN_AWAY_POS_Y = 339;
	public static final float B1_MAN_POS_Y = 439;
	public static final float B1_SCULL_POS_X = 144;
	public static final float B1_SCULL_POS_Y = 439;
	public static final float B1_RAFT_POS_X = 156;
	public static final float B1_RAFT_POS_Y = 511;
	public static final float BIRD_POS_X = 276;
	public static final float BIRD_POS_Y = 487;
	public static final float DOUBLE_MSG_POS_X = 95;
	public static final float DOUBLE_MSG_POS_Y = 446;
	public static final float CAP_POS_X = 60;
	public static final float CAP_POS_Y = 476;

	private final BaseGameActivity activity;
	private final BitmapTextureAtlas animTextureAtlas;
	/**
	 * Holds only the types built for the current game type, so lookups of any other type return
	 * null and the public methods skip them.
	 */
	private Map<AnimationTypes, AnimatedSprite> animations;
	/**
	 * Frame duration per type, passed as the first argument of AnimatedSprite.animate; a type with
	 * no entry falls back to DEFAULT_SPEED.
	 */
	private Map<AnimationTypes, Integer> speed;
	private final static int DEFAULT_SPEED = 100;
	/**
	 * Created for every game type but made visible only in the Main branch when lvlChange is
	 * "change" or "level0".
	 */
	private final Sprite cap;

	public Animations(BaseGameActivity activity, GameType gameType) {
		this.activity = activity;

		// These defaults of 256 by 256 with the cap at y 0 apply to any game type the switch does
		// not list; Check changes only the size and keeps capY at 0.
		int xSize = 256;
		int ySize = 256;
		int capY = 0;

		switch (gameType) {
		case Main:
			xSize = 2048;
			ySize = 2048;
			capY = 1992;
			break;

		case Cards:
			xSize = 1024;
			ySize = 512;
			capY = 336;
			break;

		case Shark:
			xSize = 2048;
			ySize = 2048;
			capY = 2016;
			break;

		case Check:
			xSize = 1024;
			ySize = 1024;
			break;

		}
		// Every region cut below must fit inside these dimensions without overlapping another. For
		// example, the Cards atlas is 1024 by 512, so its cap at y 336 must stay below the water
		// strip that starts at y 288.
		animTextureAtlas = new BitmapTextureAtlas(xSize, ySize,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		animations = new HashMap<AnimationTypes, AnimatedSprite>();
		speed = new HashMap<AnimationTypes, Integer>();

		// The cap bitmap is read into the atlas at (0, capY) for every game type, so capY is
		// chosen per type to land below the other strips in column 0.
		cap = new Sprite(CAP_POS_X, CAP_POS_Y, 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(animTextureAtlas,
						activity, "data/animation/cap.png", 0, capY));
		cap.setVisible(false);

		switch (gameType) {
		case Main:
			// Only the values "change" and "level0" load the full set of man and bird animations;
			// any other value loads the single seeslot strip under the FISH key instead.
			if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")) {
				cap.setVisible(true);
				// The arguments after the path are atlas x, atlas y, columns and rows; man_fish is
				// 1 column by 23 rows at the atlas origin, so its frames are stacked vertically.
				animations.put(
						AnimationTypes.FISH,
						new AnimatedSprite(MAN_POS_X, MAN_POS_Y,
								BitmapTextureAtlasTextureRegionFactory
										.createTiledFromAsset(
												animTextureAtlas,
												activity,
												"data/animation/man_fish.png",
												0, 0, 1, 23)));
				speed.put(AnimationTypes.FISH, 100);
				// In column 0, man.png starts at y 1656 below man_fish, water at 1944 below that,
				// and the cap at 1992 below the water.
				animations
						.put(AnimationTypes.MAN,
								new AnimatedSprite(MAN_POS_X, MAN_POS_Y,
										BitmapTextureAtlasTextureRegionFactory
												.createTiledFromAsset(
														animTextureAtlas,
														activity,
														"data/animation/man.png",
														0, 1656, 1, 4)));
				speed.put(AnimationTypes.MAN, 150);
				animations
						.put(AnimationTypes.WATER,
								new AnimatedSprite(WATER_POS_X, WATER_POS_Y,
										BitmapTextureAtlasTextureRegionFactory
												.createTiledFromAsset(
														animTextureAtlas,
														activity,
														"data/animation/water.png",
														0, 1944, 1, 4)));
				speed.put(AnimationTypes.WATER, 200);
				// The second column at atlas x 276 holds man_leg from y 0 and man_win from y 720;
				// the bird strips follow at x 552, 612 and 672.
				animations
						.put(AnimationTypes.LEG,
								new AnimatedSprite(MAN_POS_X, MAN_POS_Y,
										BitmapTextureAtlasTextureRegionFactory
												.createTiledFromAsset(
														animTextureAtlas,
														activity,
														"data/animation/man_leg.png",
														276, 0, 1, 10)));
				speed.put(AnimationTypes.LEG, 100);
				animations.put(
						AnimationTypes.WIN,
						new AnimatedSprite(MAN_POS_X, MAN_POS_Y,
								BitmapTextureAtlasTextureRegionFactory
										.createTiledFromAsset(
												animTextureAtlas,
												activity,
												"data/animation/man_win.png",
												276, 720, 1, 8)));
				speed.put(AnimationTypes.WIN, 100);
				animations.put(
						AnimationTypes.BIRD_DREAK,
						new AnimatedSprite(BIRD_POS_X, BIRD_POS_Y,
								BitmapTextureAtlasTextureRegionFactory
										.createTiledFromAsset(
												animTextureAtlas,
												activity,
												"data/animation/bird_dreak.png",
												552, 0, 1, 16)));
				speed.put(AnimationTypes.BIRD_DREAK, 100);
				animations.put(
						AnimationTypes.BIRD,
						new AnimatedSprite(BIRD_POS_X, BIRD_POS_Y,
								BitmapTextureAtlasTextureRegionFactory
										.createTiledFromAsset(
												animTextureAtlas,
												activity,
												"data/animation/bird_set.png",
												552, 1152, 1, 6)));
				speed.put(AnimationTypes.BIRD, 100);
				animations.put(
						AnimationTypes.BIRD_ROUND,
						new AnimatedSprite(BIRD_POS_X, BIRD_POS_Y,
								BitmapTextureAtlasTextureRegionFactory
										.createTiledFromAsset(
												animTextureAtlas,
												activity,
												"data/animation/bird_round.png",
												612, 0, 1, 14)));
				speed.put(AnimationTypes.BIRD_ROUND, 100);
				animations.put(
						AnimationTypes.BIRD_WIN,
						new AnimatedSprite(BIRD_POS_X, BIRD_POS_Y,
								BitmapTextureAtlasTextureRegionFactory
										.createTiledFromAsset(
												animTextureAtlas,
												activity,
												"data/animation/bird_win.png",
												672, 0, 1, 16)));
				speed.put(AnimationTypes.BIRD_WIN, 100);
			} else {
				// The seeslot strip is a 10-column by 2-row grid taken from (0, 24) and drawn 110
				// to the right of and 27 above the man's position.
				animations
						.put(AnimationTypes.FISH,
								new AnimatedSprite(MAN_POS_X + 110, MAN_POS_Y - 27,
										BitmapTextureAtlasTextureRegionFactory
												.createTiledFromAsset(
														animTextureAtlas,
														activity,
														"data/animation/seeslot.png",
														0, 24, 10, 2)));
				speed.put(AnimationTypes.FISH, 100);
			}
			break;

		case Cards:
			// In the Cards atlas, man.png is at the origin and water starts at y 288 in the same
			// column.
			animations.put(
					AnimationTypes.MAN,
					new AnimatedSprite(MAN_POS_X, MAN_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(animTextureAtlas,
											activity,
											"data/animation/man.png", 0, 0, 1,
											4)));
			speed.put(AnimationTypes.MAN, 150);
			animations.put(
					AnimationTypes.WATER,
					new AnimatedSprite(WATER_POS_X, WATER_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(animTextureAtlas,
											activity,
											"data/animation/water.png", 0, 288,
											1, 4)));
			speed.put(AnimationTypes.WATER, 200);
			// The three double-up message strips share one position and run faster, at 70 per
			// frame against the default of 100.
			animations.put(
					AnimationTypes.DOUBLE_FWD_MSG,
					new AnimatedSprite(DOUBLE_MSG_POS_X, DOUBLE_MSG_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(animTextureAtlas,
											activity,
											"data/double/anim/forward.png",
											276, 0, 1, 10)));
			speed.put(AnimationTypes.DOUBLE_FWD_MSG, 70);
			animations.put(
					AnimationTypes.DOUBLE_WIN_MSG,
					new AnimatedSprite(DOUBLE_MSG_POS_X, DOUBLE_MSG_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(animTextureAtlas,
											activity,
											"data/double/anim/win.png", 408, 0,
											1, 10)));
			speed.put(AnimationTypes.DOUBLE_WIN_MSG, 70);
			animations.put(
					AnimationTypes.DOUBLE_LOSS_MSG,
					new AnimatedSprite(DOUBLE_MSG_POS_X, DOUBLE_MSG_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(animTextureAtlas,
											activity,
											"data/double/anim/loss.png", 540, 0,
											1, 10)));
			speed.put(AnimationTypes.DOUBLE_LOSS_MSG, 70);
			animations
					.put(AnimationTypes.BIRD,
							new AnimatedSprite(BIRD_POS_X, BIRD_POS_Y,
									BitmapTextureAtlasTextureRegionFactory
											.createTiledFromAsset(
													animTextureAtlas,
													activity,
													"data/animation/bird_set.png",
													673, 0, 1, 6)));
			speed.put(AnimationTypes.BIRD, 100);
			break;
		case Shark:
			// The Shark atlas packs the man's bonus strips in columns at x 0, 96, 192 and 288,
			// with the raft at 384 and the scull at 552.
			animations.put(
					AnimationTypes.B1_START,
					new AnimatedSprite(B1_MAN_POS_X, B1_MAN_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(
											animTextureAtlas,
											activity,
											"data/bonus1/anim/man_start.png",
											0, 0, 1, 15)));
			speed.put(AnimationTypes.B1_START, 100);
			animations.put(
					AnimationTypes.B1_FAIL,
					new AnimatedSprite(B1_MAN_POS_X, B1_MAN_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(animTextureAtlas,
											activity,
											"data/bonus1/anim/man_fail.png", 0,
											1260, 1, 9)));
			speed.put(AnimationTypes.B1_FAIL, 100);
			animations.put(
					AnimationTypes.B1_ROUND,
					new AnimatedSprite(B1_MAN_POS_X, B1_MAN_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(
											animTextureAtlas,
											activity,
											"data/bonus1/anim/man_round.png",
											96, 0, 1, 15)));
			speed.put(AnimationTypes.B1_ROUND, 100);
			animations.put(
					AnimationTypes.B1_WIN,
					new AnimatedSprite(B1_MAN_POS_X, B1_MAN_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(animTextureAtlas,
											activity,
											"data/bonus1/anim/man_win.png", 96,
											1260, 1, 4)));
			speed.put(AnimationTypes.B1_WIN, 100);
			// B1_AWAY is the only horizontal strip, with 11 columns by 1 row, and it is placed at
			// the higher away position instead of B1_MAN_POS_Y.
			animations.put(
					AnimationTypes.B1_AWAY,
					new AnimatedSprite(B1_MAN_POS_X, B1_MAN_AWAY_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(
											animTextureAtlas,
											activity,
											"data/bonus1/anim/man_away_scroll.png",
											96, 1596, 11, 1)));
			speed.put(AnimationTypes.B1_AWAY, 100);
			animations.put(
					AnimationTypes.B1_SITTING,
					new AnimatedSprite(B1_MAN_POS_X, B1_MAN_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(
											animTextureAtlas,
											activity,
											"data/bonus1/anim/man_sitting.png",
											192, 0, 1, 12)));
			speed.put(AnimationTypes.B1_SITTING, 100);
			animations.put(
					AnimationTypes.B1_CHOISE,
					new AnimatedSprite(B1_MAN_POS_X, B1_MAN_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(
											animTextureAtlas,
											activity,
											"data/bonus1/anim/man_choise.png",
											288, 0, 1, 10)));
			speed.put(AnimationTypes.B1_CHOISE, 150);

			animations.put(
					AnimationTypes.B1_RAFT,
					new AnimatedSprite(B1_RAFT_POS_X, B1_RAFT_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(
											animTextureAtlas,
											activity,
											"data/bonus1/anim/man_raft.png",
											384, 0, 1, 6)));
			speed.put(AnimationTypes.B1_RAFT, 100);
			animations.put(
					AnimationTypes.B1_SCULL,
					new AnimatedSprite(B1_SCULL_POS_X, B1_SCULL_POS_Y,
							BitmapTextureAtlasTextureRegionFactory
									.createTiledFromAsset(
											animTextureAtlas,
											activity,
											"data/bonus1/anim/man_scull.png",
											552, 0, 1, 6)));
			speed.put(AnimationTypes.B1_SCULL, 100);
			break;
		}
		// Every sprite starts hidden; animate, set and setX are what make one visible.
		for (AnimatedSprite anim : animations.values()) {
			anim.setVisible(false);
		}

		// The atlas is loaded only after all of its regions have been created, so every strip cut
		// above goes up with it.
		this.activity.getEngine().getTextureManager()
				.loadTexture(this.animTextureAtlas);

		
	}

	/**
	 * Attach order decides draw order. Other sprites go first, in HashMap order. The six man bonus
	 * types come next, then the raft, which exists only in the Shark game type. The cap is
	 * attached last, so it is drawn over everything else.
	 */
	public void attachTo(final Scene scene) {
		// the man's bonus animations and the raft are attached last so they are drawn on top
		for (AnimationTypes animType : animations.keySet()) {
			switch (animType) {
			case B1_SITTING:
			case B1_CHOISE:
			case B1_START:
			case B1_ROUND:
			case B1_WIN:
			case B1_FAIL:
			case B1_RAFT:
				break;

			default:
				scene.attachChild(animations.get(animType));
			}
		}
		// This second pass attaches only the six man bonus types; the order among them follows
		// HashMap iteration and is not fixed.
		for (AnimationTypes animType : animations.keySet()) {
			switch (animType) {
			case B1_SITTING:
			case B1_CHOISE:
			case B1_START:
			case B1_ROUND:
			case B1_WIN:
			case B1_FAIL:
				scene.attachChild(animations.get(animType));
				break;
			}
		}
		if (animations.get(AnimationTypes.B1_RAFT) != null) {
			scene.attachChild(animations.get(AnimationTypes.B1_RAFT));
		}
		scene.attachChild(cap);
	}

	// анимация, с условием перемены позиций по x
	public void animate(final AnimationTypes animType, final float posX) {
		// Moves the sprite horizontally while keeping its y, then starts it through
		// animate(animType), so whether it loops comes from that method's fixed list.
		AnimatedSprite anim = animations.get(animType);
		if (anim != null) {
			anim.setPosition(posX, anim.getY());
			animate(animType);
		}
	}

	// анимация, с условием
	public void animate(final AnimationTypes animType, final boolean bLoop) {
		// The map is read twice here; a missing entry yields DEFAULT_SPEED, for example 100 for
		// any type with no speed stored.
		final int speed = this.speed.get(animType) == null ? DEFAULT_SPEED
				: this.speed.get(animType);

		AnimatedSprite anim = animations.get(animType);
		if (anim != null) {
			// An animation that is already running is left alone, so in that case bLoop has no
			// effect and the running loop mode stays.
			if (!anim.isAnimationRunning()) {
				if (!anim.isVisible())
					anim.setVisible(true);
				anim.animate(speed, bLoop);
			}

			// Each man bonus animation also starts the raft looping; the raft call meets the same
			// running check, so calling this again does not restart the raft.
			switch (animType) {
			case B1_SITTING:
			case B1_CHOISE:
			case B1_START:
			case B1_ROUND:
			case B1_WIN:
			case B1_FAIL:
				animate(AnimationTypes.B1_RAFT, true);
				break;
			}

		}
	}

	//Анимация
	public void animate(final AnimationTypes animType) {
		final int speed = this.speed.get(animType) == null ? DEFAULT_SPEED
				: this.speed.get(animType);
		// Looping is fixed by type here. For example, MAN and WATER repeat, while FISH, LEG, WIN
		// and the message strips are started with repeat false.
		boolean repeat = false;
		switch (animType) {
		case MAN:
		case WATER:
		case BIRD:
		case BIRD_ROUND:
		case BIRD_WIN:
		case BIRD_DREAK:
		case B1_CHOISE:
		case B1_SCULL:
		case B1_RAFT:
			repeat = true;
			break;

		}
		AnimatedSprite anim = animations.get(animType);
		if (anim != null) {
			if (!anim.isAnimationRunning()) {
				if (!anim.isVisible())
					anim.setVisible(true);
				anim.animate(speed, repeat);
			}

			switch (animType) {
			case B1_SITTING:
			case B1_CHOISE:
			case B1_START:
			case B1_ROUND:
			case B1_WIN:
			case B1_FAIL:
				animate(AnimationTypes.B1_RAFT, true);
				break;
			}

		}
	}

	/**
	 * Stops the sprite if it is running and always hides it, even when it was not running.
	 */
	public void stopAnimate(final AnimationTypes animType) {
		AnimatedSprite anim = animations.get(animType);
		if (anim != null) {
			if (anim.isAnimationRunning()) {
				anim.stopAnimation();
			}
			anim.setVisible(false);
			// Stopping any one of the man bonus animations also stops and hides the raft, even if
			// another bonus animation on the man is still running.
			switch (animType) {
			case B1_SITTING:
			case B1_CHOISE:
			case B1_START:
			case B1_ROUND:
			case B1_WIN:
			case B1_FAIL:
				stopAnimate(AnimationTypes.B1_RAFT);
				break;
			}

		}
	}

	public void stopAnimateAll() {
		// The raft may be reached several times, once by its own key and once per man bonus type,
		// but stopAnimate only calls stopAnimation while it is running.
		for (AnimationTypes key : animations.keySet()) {
			stopAnimate(key);
		}
	}

	public void stopAnimateExcept(AnimationTypes animtype) {
		stopAnimateExcept(new AnimationTypes[] { animtype });
	}

	public void stopAnimateExcept(AnimationTypes[] animTypes) {
		for (AnimationTypes key : animations.keySet()) {
			// The list is rebuilt for each key. Keeping a man bonus type does not keep the raft;
			// for example, stopAnimateExcept(B1_SITTING) still stops B1_RAFT when its key comes
			// up, because B1_RAFT is not in the list.
			if (!Arrays.asList(animTypes).contains(key)) {
				stopAnimate(key);
			}
		}
	}

	public float getX(AnimationTypes type) {
		AnimatedSprite anim = animations.get(type);
		// Returns -200 when the type was not built for this game type.
		return anim == null ? -200 : anim.getX();
	}

	public void setX(final AnimationTypes animType, final float posX,
			boolean pVisible) {
		AnimatedSprite anim = animations.get(animType);
		if (anim != null) {
			// Keeps the current y; set then resets the sprite to frame 0 and applies pVisible.
			anim.setPosition(posX, anim.getY());
			set(animType, pVisible);
		}
	}

	public void setX(final AnimationTypes animType, final float posX) {
		setX(animType, posX, true);
	}

	/**
	 * Shows the first frame and sets visibility without calling stopAnimation, so an animation
	 * already running is not stopped here.
	 */
	public void set(final AnimationTypes animType, boolean pVisible) {
		AnimatedSprite anim = animations.get(animType);
		if (anim != null) {
			anim.setCurrentTileIndex(0);
			anim.setVisible(pVisible);
		}
	}

	public void set(final AnimationTypes animType) {
		set(animType, true);
	}

	/**
	 * The index must lie within the strip's frame count, for example 0 to 3 for MAN, which has 4
	 * rows of one column.
	 */
	public void set(final AnimationTypes animType, int tIndex) {
		AnimatedSprite anim = animations.get(animType);
		if (anim != null) {
			anim.setCurrentTileIndex(tIndex);
			anim.setVisible(true);
		}
	}
}
