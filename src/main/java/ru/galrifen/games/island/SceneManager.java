/*
 * Runs the scene flow of a reel game with bonus rounds. A single static instance, tied to one
 * activity, maps each GameType to a GameScene, switches the engine between them and gives each
 * scene a repeating TimerHandler. Each timer callback is a state machine: on every tick it reads a
 * GameStatus, uses its own tick counter to step through animations, and moves amounts between its
 * local win and the activity's mWin and mCredit. Scenes hand over control by setting the target
 * scene's status (RETURN_BONUS, RETURN_DOUBLE) before calling setScene. The main timer also saves
 * credit and can start an AsyncTask that awards gold coins and shows a dialog; createScene must
 * run for a type before initSceneTimer or setScene use it.
 */
package ru.galrifen.games.island;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import ru.galrifen.games.island.Buttons.BTNType;
import ru.galrifen.games.island.text.ImgText;

public class SceneManager {
	
	/**
	 * Name of the app-private file that saveScore overwrites with the current credit as decimal
	 * text.
	 */
	public static final String SCORE_FILE = "score";

	/**
	 * Shared instance; getInstance(activity) replaces it whenever it is called with a different
	 * activity.
	 */
	private static SceneManager inst = null;
	/**
	 * Coins awarded by the latest allocation pass; onPostExecute sets it and CreditDialog adds it
	 * to earned coins and puts it in the message.
	 */
	int dispcoin;
	private BaseGameActivity activity;
	/**
	 * Filled only by createScene; a type that was never created maps to null, which initSceneTimer
	 * and the engine in setScene would receive.
	 */
	private Map<GameType, GameScene> sceneMap;
	/**
	 * While this is None, getCurrentScene returns null unless a scene for None was created, so
	 * setCurrentType or setScene must run before any timer ticks.
	 */
	private GameType currentSceneType = GameType.None;
	/**
	 * Wraps the stored credit and coin values that the getters near the end of the class read
	 * back.
	 */
	StorePrefrence sPrefrence;
	SaveGoldCoin savecoin = new SaveGoldCoin();

	// -------------------------------------------------------------------------

	private SceneManager(BaseGameActivity activity) {
		this.activity = activity;
		sceneMap = new HashMap<GameType, GameScene>();
		sPrefrence = new StorePrefrence(activity);
	}

	// -------------------------------------------------------------------------

	public static SceneManager getInstance( BaseGameActivity activity ) {
		// Double-checked creation: the outer test skips the lock on the usual path, and the inner
		// test under the lock stops two threads from each building an instance. A call with a new
		// activity builds a fresh manager whose scene map is empty.
		if (inst == null || inst.activity != activity) {
			synchronized (SceneManager.class) {
				if (inst == null || inst.activity != activity) {
					inst = new SceneManager( activity );
				}
			}
		}
		return inst;
	}
	
	/**
	 * Returns whatever the last getInstance(activity) call built, or null before the first call.
	 */
	public static SceneManager getInstance() {
		return inst;
	}
	
	// -------------------------------------------------------------------------
	
	public BaseGameActivity getActivity() {
		return activity;
	}
	
	// -------------------------------------------------------------------------
	
	public synchronized void setCurrentType(GameType type) {
		currentSceneType = type;
	}
	
	// create new scene
	public synchronized void createScene(GameType type) {
		// Replaces any scene already stored for this type, so its status and timer are no longer
		// reachable through the map.
		sceneMap.put(type, new GameScene(type));
	}
	
	// return game scene by Scene Type 
	public synchronized GameScene getScene(GameType type) {
		return sceneMap.get(type);
	}
	
	// return current GameScene
	public synchronized GameScene getCurrentScene() {
		return sceneMap.get(currentSceneType);
	}

	// return Current Type
	public synchronized GameType getCurrentType() {
		return currentSceneType;
	}

	// set current scene by Scene Type
	public synchronized void setScene(GameType type) {
		// Updates the current type before handing the scene to the engine, so timer ticks that
		// follow resolve getCurrentScene to the new scene.
		currentSceneType = type;
		activity.getEngine().setScene( sceneMap.get(type) );
	}
	
	// init scene timer by Scene Type
	public synchronized void initSceneTimer( GameType type ) {
		
		// Main and Help tick every half second, and Cards, Shark and Check every quarter second;
		// other types get no timer. The scene for the type must already exist or setTimer fails on
		// null.
		switch (type) {
			case Main:
				sceneMap.get(type).setTimer( initMainSceneTimer( activity, 0.5f ));
				break;
			case Cards:
				sceneMap.get(type).setTimer( initCardsSceneTimer( activity, 0.25f ));
				break;
			case Shark:
				sceneMap.get(type).setTimer( initBonus1SceneTimer( activity, 0.25f ));
				break;
			case Check:
				sceneMap.get(type).setTimer( initBonus2SceneTimer( activity, 0.25f ));
				break;
			case Help:
				sceneMap.get(type).setTimer( initHelpSceneTimer( activity, 0.5f ));
				break;
			default:
				break;
		}
	}
	
	private TimerHandler initHelpSceneTimer( BaseGameActivity activity, float seconds ) {
		return ( new TimerHandler( seconds, true, new ITimerCallback() {

			// Looked up once, when the callback object is built, and not on each tick.
			Help mHelp = ((IslandActivity)activity).getHelp();
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				GameStatus status = getCurrentScene().status;
				
				// INIT resets the page index and builds navigation, then falls through into
				// RETURN, so both paths end at READY. EXIT stores RETURN on this scene before
				// leaving, so the next visit skips rebuilding navigation.
				switch (status) {
					case INIT:
						mHelp.currentIndex = 0;
						mHelp.initNavigation( getCurrentScene() );
					case RETURN:
						setSceneStatus( GameStatus.READY );
						break;
						
					case EXIT:
						setSceneStatus( GameStatus.RETURN );
						// Returns to whichever scene last recorded itself; the main, cards and
						// bonus timers call setBackGame with their type on every tick.
						setScene( mHelp.getBackGame() );
						break;
						
					default:
						break;
				}
			}
		}));
	}

	private TimerHandler initBonus2SceneTimer( BaseGameActivity activity, float seconds ) {
		// Each field of the callback keeps its value across ticks because one callback instance
		// serves the handler for its whole life.
		return ( new TimerHandler( seconds, true, new ITimerCallback() {

			ImgText tBet, tWin, tCredit;
			// showTimes counts ticks inside the current status and is zeroed on each transition;
			// arrTimes paces the pointer sounds; exitWait is how many ticks EXIT waits before
			// leaving.
			int prize = 0, showTimes = 0, inputVol = 0, win = 0, exitWait = 0,arrTimes = 0;
			Check bonus;
			CheckPrizes mPrize;
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Reads the status of whatever scene is current, unlike the Shark and Cards
				// timers, which look up their own scene by type.
				GameStatus status = getCurrentScene().status;

				((IslandActivity)activity).getHelp().setBackGame(SceneManager.this.getCurrentType());
				
				switch (status) {
					case INIT:

						// INIT builds and attaches the bet, win and credit readouts and the prize
						// display once, then falls through into RETURN. Later visits enter at
						// RETURN, which only resets the per-visit values and readouts.
						tBet = new ImgText( activity, "data/fonts/back/", 3, HeaderText.TOTAL_BET_POS_X, HeaderText.TOTAL_BET_POS_Y, 12 );
						tWin = new ImgText( activity, "data/fonts/back/", 6, HeaderText.BONUS_WON_POS_X, HeaderText.BONUS_WON_POS_Y, 12 );
						tCredit = new ImgText( activity, "data/fonts/back/", 6, HeaderText.BONUS_CREDIT_POS_X, HeaderText.BONUS_CREDIT_POS_Y, 12 );
						
						bonus = ((IslandActivity)activity).getCheck();
						bonus.attachTo( getCurrentScene() );
						
						mPrize = new CheckPrizes( activity );
						mPrize.attachTo(getCurrentScene());
						
						getCurrentScene().attachChild( tBet );
						getCurrentScene().attachChild( tWin );
						getCurrentScene().attachChild( tCredit );
						
					case RETURN:
						
						exitWait = 0;
						win = 0;
						
						// Bet snapshot for this visit; WIN multiplies each check's volume by it.
						inputVol = ((IslandActivity)activity).mTotalBet;
						
						tBet.writeText( "" + inputVol );
						tCredit.writeText( "" + ((IslandActivity)activity).mCredit );
						tWin.writeText( "" + win );
						
						prize = 0;
						showTimes = 0;
						
						setSceneStatus( GameStatus.READY );
						break;
						
					case READY:
						
						// Only the first READY tick after a reset starts the pointer and ropes,
						// resets the checks and unlocks input. showTimes then stays at 1, so later
						// READY ticks only play sounds. No branch here leaves READY; it continues
						// until the status becomes TAKE.
						switch ( showTimes ) {
							case 0:

								arrTimes = 0;
								
								bonus.animatePointer();
								bonus.getCheck(0).animateRope();
								bonus.getCheck(1).animateRope();
								bonus.resetChecks();
								bonus.unLock();
								
								showTimes++;
								
								break;
							default:
								break;
						}
						
						if ( arrTimes >= 0 ) {
							
							// With arrTimes counting up from 0, ARROW2 plays at 0, 6, 12 and
							// ARROW1 at 3, 9, 15, so one of the two sounds plays every third tick
							// (0.75 s at 0.25 s per tick).
							if ( arrTimes % 6 == 3 ) {
								((IslandActivity)activity).getSManager().play( Sounds.ARROW1 );
							} else if ( arrTimes % 6 == 0 ) {
								((IslandActivity)activity).getSManager().play( Sounds.ARROW2 );
							}
						}
						
						arrTimes++;
						
						// Resets at Integer.MAX_VALUE so the next increment cannot overflow into
						// negative values, which would break the modulo cadence.
						if ( Integer.MAX_VALUE == arrTimes ) {
							arrTimes = 0;
						}
						
						break;
						
					case TAKE: {

						// Keeps the chosen check's index so the matching prize slot animates. The
						// status then moves straight to CHECKWIN with the counter zeroed.
						int index = bonus.getCurrentCheck().getIndex();
						
						bonus.stopAnimatePointer();
						
						mPrize.animate(CheckPrizes.TPrize.TAKE , index );
						
						showTimes = 0;
						setSceneStatus( GameStatus.CHECKWIN );
						
						break;
					}
						
					case LOOSE:
						
						// First tick swaps the take animation for the loss one and plays the fail
						// sound. At tick 5 the scene moves to EXIT with exitWait 4, so a loss
						// shows for 6 ticks and then waits 5 more before leaving.
						if ( showTimes == 0 ) {
							
							mPrize.stopAnimate( CheckPrizes.TPrize.TAKE );
							
							((IslandActivity)activity).getSManager().play( Sounds.FAIL );
							mPrize.animate( CheckPrizes.TPrize.LOSS , bonus.getCurrentCheck().getIndex() );
							
						}
						
						if ( showTimes == 5 ) {
							showTimes = 0;
							exitWait = 4;
							setSceneStatus( GameStatus.EXIT );
						} else {
							showTimes++;
						}
						break;
						
					case WIN:
						
						if ( showTimes == 0 ) {
							
							Log.d("BONUS2", "PRIZE[" + prize + "] TOTALPRIZE[" + prize*inputVol + "]" );
							
							mPrize.stopAnimate( CheckPrizes.TPrize.TAKE );
							
							// Turns the check's volume into an amount: volume 3 with bet 20 gives
							// 60, which is added to win. The log line above computes the same
							// product before this assignment.
							prize = prize * inputVol;
							
							win = win + prize;
							
							mPrize.animate( CheckPrizes.TPrize.WIN , bonus.getCurrentCheck().getIndex() );
							
							((IslandActivity)activity).getSManager().play( Sounds.LINE7 );
						}
						
						// Tick 3 shows the running win. Tick 5 stops the prize animations and
						// returns to READY with the counter at 0, so the pointer restarts and the
						// player picks again; only a loss leads to EXIT.
						if ( showTimes == 3 ) {
							
							((IslandActivity)activity).getSManager().play( Sounds.MONEY );
							
							tWin.writeText( "" + win );
						}
						
						if ( showTimes == 5 ) {

							showTimes = 0;
							
							mPrize.stopAnimateAll();
							
							setSceneStatus( GameStatus.READY );
						} else {
							showTimes++;
						}
						break;
						
					case CHECKWIN:
						
						// The volume is read on the first tick, the take sound plays on the
						// second, and on the fourth tick the rope stops and a volume above zero
						// selects WIN, otherwise LOOSE.
						if ( showTimes == 0 ) {
							prize = 0;
							prize = bonus.getCurrentCheck().getVolume();
						}
						
						if ( showTimes == 1 ) {
							((IslandActivity)activity).getSManager().play( Sounds.B2_TAKE );
						}
						
						if ( showTimes == 3 ) {
							
							bonus.getCurrentCheck().stopAnimationRope();
							
							if ( prize > 0 ) {
								setSceneStatus( GameStatus.WIN );
							} else {
								setSceneStatus( GameStatus.LOOSE );
							}

							showTimes = 0;
						} else {
							showTimes++;
						}
						break;
						
					case EXIT:
						// After exitWait ticks the bonus win is added to mWin. This scene is set
						// to RETURN for its next visit, and Main is set to RETURN_BONUS before
						// switching, so the first main tick pays mWin into credit.
						if ( showTimes == exitWait ) {
							
							mPrize.stopAnimateAll();
							
							((IslandActivity)activity).mWin += win;
							
							Log.d("BONUS2", "EXIT WIN[" + ((IslandActivity)activity).mWin + "]");
							
							setSceneStatus( GameStatus.RETURN );
							setSceneStatus( GameType.Main, GameStatus.RETURN_BONUS );
							
							showTimes = 0;
							setScene( GameType.Main );
						} else {
							showTimes++;
						}
						break;
					default:
						break;
				}
			}
		}));
	}
	
	private TimerHandler initBonus1SceneTimer( BaseGameActivity activity, float seconds ) {
		// Each step shows a prize per column. After a column is chosen and the status becomes
		// TAKE, the raft rows out and the prize decides WIN or LOOSE. Wins add up and advance the
		// step. A loss ends the bonus unless fail protection is on. Passing step 4 ends the bonus
		// and leads to the Check scene.
		return ( new TimerHandler( seconds, true, new ITimerCallback() {

			int prize = 0, showTimes = 0, inputVol = 0, win = 0, exitWait = 0;
			ImgText tWin, tCredit;
			// One prize readout per step, indexed by bonus.getCurrentStep(), so the step must be
			// 0..4 whenever a readout is written.
			ImgText[] tPrize = new ImgText[5];
			Bonus1 bonus;
			Animations mAnim;
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				// Status comes from the Shark scene by type, while attaching and the one-argument
				// setSceneStatus act on the current scene.
				GameStatus status = getScene(GameType.Shark).status;

				((IslandActivity)activity).getHelp().setBackGame(SceneManager.this.getCurrentType());
				
				switch (status) {
					case INIT:

						// INIT creates the readouts, bonus field and animations once, then falls
						// through into RETURN, which resets them for every visit.
						tWin = new ImgText( activity ,"data/fonts/back/"  ,6, HeaderText.BONUS_WON_POS_X, HeaderText.BONUS_WON_POS_Y, 12);
						tCredit = new ImgText( activity ,"data/fonts/back/"  ,6, HeaderText.BONUS_CREDIT_POS_X, HeaderText.BONUS_CREDIT_POS_Y, 12);
						
						bonus = new Bonus1( activity );
						bonus.attachTo( getCurrentScene() );
						
						mAnim = new Animations( activity, GameType.Shark );
						mAnim.attachTo( getCurrentScene() );
						
						getCurrentScene().attachChild( tWin );
						getCurrentScene().attachChild( tCredit );
						
						for ( int i = 0; i < tPrize.length; i++) {
							
							tPrize[i] = new ImgText( activity ,"data/fonts/priz/" 
									 , 5
									 , HeaderText.BONUS_PRIZE_POS_X
									 , HeaderText.BONUS_PRIZE_POS_Y[i]
									 , 12);
							tPrize[i].reset();
							
							getCurrentScene().attachChild( tPrize[i] );
						}

					// Reset for each visit: zero win, a fresh bet snapshot, blank prize readouts,
					// a restarted wave and a reset bonus state.
					case RETURN:
						
						exitWait = 0;
						win = 0;
						inputVol = ((IslandActivity)activity).mTotalBet;
						
						tCredit.writeText( "" + ((IslandActivity)activity).mCredit );
						tWin.writeText( "" + win );
						
						for ( int i = 0; i < tPrize.length; i++ ) {
							tPrize[i].reset();
						}
						
						prize = 0;
						bonus.animateWave();
						showTimes = 0;
						bonus.resetBonus();
						
						setSceneStatus( GameStatus.READY );
						break;
						
					case READY:

						// Once the step index passes 4 (all five steps won), the prize and man
						// animations are replaced by the departure animation. exitWait 8 keeps it
						// on screen for nine ticks before EXIT leaves, and the return skips the
						// rest of this tick.
						if ( bonus.getCurrentStep() > 4 ) {
							
							showTimes = 0;
							exitWait = 8;
							
							bonus.stopAnimatePrize();
							mAnim.stopAnimateAll();
							
							bonus.hidePrizeAll();
							
							mAnim.animate( AnimationTypes.B1_AWAY );
							((IslandActivity)activity).getSManager().play( Sounds.B1_SCULL );
							
							setSceneStatus( GameStatus.EXIT );
							return;
						}
						
						// Tick 0 unlocks input and starts the sitting animation, and tick 5 swaps
						// it for the choosing animation. Because the counter stops at 6, the swap
						// happens once per READY visit.
						switch ( showTimes ) {
							case 0:
								
								Log.d("BONUS1", "STATUS["+ getCurrentScene().status + "] STEP["+bonus.getCurrentStep()+"]");
								
								bonus.stopAnimatePrize();
								bonus.unLock();
								mAnim.animate( AnimationTypes.B1_SITTING );
								
								break;
							case 5:
								
								mAnim.stopAnimate( AnimationTypes.B1_SITTING );
								mAnim.animate( AnimationTypes.B1_CHOISE );
								
								break;
								
							default:
								break;
						}
						
						if ( showTimes < 6 ) {
							showTimes++;
						}
						break;
						
					case TAKE:
						showTimes = 0;
							mAnim.stopAnimate( AnimationTypes.B1_SITTING );
							mAnim.stopAnimate( AnimationTypes.B1_CHOISE );
							
							// Moves the start and raft animations to the chosen column's x before
							// CHECKWIN starts them on its first tick.
							mAnim.setX( AnimationTypes.B1_START, Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] + Bonus1.MAN_SIT_SHIFT_X);
							mAnim.setX( AnimationTypes.B1_RAFT, Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] + Bonus1.MAN_RAFT_SHIFT_X);
							
							
						setSceneStatus( GameStatus.CHECKWIN );
						break;
						
					case CHECKWIN:
												
						// Timeline: tick 0 starts the push-off, tick 6 switches to sculling at the
						// column, tick 10 picks WIN or LOOSE from the prize value. Setting -1 and
						// falling to the shared increment leaves the counter at 0 for the next
						// status.
						switch ( showTimes ) {
							case 0:
								prize = 0;
								mAnim.animate( AnimationTypes.B1_START );
								break;
								
							case 6:
								mAnim.stopAnimate( AnimationTypes.B1_START );
								mAnim.animate( AnimationTypes.B1_SCULL , Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] );
								break;

							case 10:
								if ( bonus.getPrizeValue() > 0 ) {
									setSceneStatus( GameStatus.WIN );
								} else {
									setSceneStatus( GameStatus.LOOSE );
								}
								showTimes = -1;
							default:
								break;
						}
						
						showTimes++;
						break;
						
					case WIN:
						if ( showTimes == 0 ) {
							
							((IslandActivity)activity).getSManager().play( Sounds.B1_OPEN );
							
							bonus.animatePrize( 1 );
							
							// Prize value times the bet snapshot: value 5 with bet 20 gives 100.
							prize = bonus.getPrizeValue() * inputVol;
							
							Log.d("BONUS1", "PRIZE[" + prize + "]" );
							
							win = win + prize;
						}
						
						if ( showTimes == 3 ) {
							
							((IslandActivity)activity).getSManager().play( Sounds.BETPRESS );
							
							mAnim.stopAnimate( AnimationTypes.B1_SCULL );
							mAnim.animate( AnimationTypes.B1_WIN , Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] + Bonus1.MAN_SIT_SHIFT_X);
							
							// Written before incrementStep runs at tick 6, so the readout of the
							// step just won receives the amount.
							tPrize[bonus.getCurrentStep()].writeText( "" + prize );
						}
						
						if ( showTimes == 6 ) {
							
							bonus.showPrize();
						
							((IslandActivity)activity).getSManager().play( Sounds.MONEY );
							
							tWin.writeText( "" + win );
							
							// The man's new positions are computed from getCurrentColumn after the
							// step has advanced.
							bonus.incrementStep();
							
							mAnim.stopAnimate( AnimationTypes.B1_WIN );
							mAnim.setX( AnimationTypes.B1_CHOISE, Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] + Bonus1.MAN_SIT_SHIFT_X, false);
							mAnim.animate( AnimationTypes.B1_SITTING, Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] + Bonus1.MAN_SIT_SHIFT_X );
							mAnim.animate( AnimationTypes.B1_RAFT, Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] + Bonus1.MAN_RAFT_SHIFT_X );
							
							showTimes = 0;
							setSceneStatus( GameStatus.READY );
							
						} else {
							showTimes++;
						}
						break;
						
					case LOOSE:

						if ( showTimes == 0 ) {
							
							Log.d("BONUS1", "LOOSE on STEP[" + bonus.getCurrentStep() + "] COL[" + bonus.getCurrentColumn() + "]");
							
							((IslandActivity)activity).getSManager().play( Sounds.B1_OPEN );
							
							// Fail protection picks prize animation 2 instead of 0 for the
							// revealed loss.
							if ( ((IslandActivity)activity).isFailProtect ) {
								bonus.animatePrize( 2 );
							} else {
								bonus.animatePrize( 0 );
							}
							
							prize = 0;
						}

						if ( showTimes == 4 ) {
							
							((IslandActivity)activity).getSManager().play( Sounds.B1_FAIL );
							
							mAnim.stopAnimate( AnimationTypes.B1_SCULL );
							mAnim.animate( AnimationTypes.B1_FAIL , Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] + Bonus1.MAN_SIT_SHIFT_X );
							
						}
						
						if ( showTimes == 6 ) {
							tPrize[bonus.getCurrentStep()].writeText( "" + prize );
						}
						
						// At tick 10, active protection is used up (reset to false), and the bonus
						// moves to the next step as if won, with no prize added. Without it the
						// scene exits after exitWait 4. The main timer sets the flag when the
						// total bet is at least 50.
						if ( showTimes == 10 ) {
							
							showTimes = 0;
							exitWait = 4;
							
							if ( ((IslandActivity)activity).isFailProtect ) {
								((IslandActivity)activity).isFailProtect = false;

								bonus.incrementStep();
								mAnim.stopAnimate( AnimationTypes.B1_FAIL );
								
								mAnim.setX( AnimationTypes.B1_CHOISE, Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] + Bonus1.MAN_SIT_SHIFT_X, false );
								mAnim.animate( AnimationTypes.B1_SITTING, Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] + Bonus1.MAN_SIT_SHIFT_X );
								mAnim.animate( AnimationTypes.B1_RAFT, Bonus1.MAN_POS_X[ bonus.getCurrentColumn() ] + Bonus1.MAN_RAFT_SHIFT_X );
								
								setSceneStatus( GameStatus.READY );
							} else {
								setSceneStatus( GameStatus.EXIT );
							}
						} else {
							showTimes++;
						}
						break;
						
					case EXIT:
						// Adds the bonus win to mWin and moves the animations back to their
						// default x for the next visit. Main is set to RETURN_BONUS, then the
						// scene switches to Check if all five steps were passed, otherwise to
						// Main. Check adds its own win on top when it exits.
						if ( showTimes == exitWait ) {
							
							((IslandActivity)activity).mWin += win;
							
							Log.d("BONUS1", "EXIT WIN[" + ((IslandActivity)activity).mWin + "]");
							
							setSceneStatus( GameStatus.RETURN );
							
							mAnim.stopAnimateAll();
							bonus.stopAnimatePrize();
							
							mAnim.setX( AnimationTypes.B1_CHOISE, Animations.B1_MAN_POS_X, false);
							mAnim.setX( AnimationTypes.B1_SITTING, Animations.B1_MAN_POS_X, false);
							mAnim.setX( AnimationTypes.B1_RAFT, Animations.B1_RAFT_POS_X, false);
							
							setSceneStatus( GameType.Main, GameStatus.RETURN_BONUS );
							
							showTimes = 0;
							
							if ( bonus.getCurrentStep() > 4 ) {
								setScene( GameType.Check );
							} else {
								setScene( GameType.Main );
							}
						} else {
							showTimes++;
						}
						break;
					default:
						break;
				}
			}
		}));
	}
		
	
	private TimerHandler initMainSceneTimer( BaseGameActivity activity, float seconds ) {
		// Each tick runs two switches that share showTimes: first on the scene status (setup,
		// returning from other scenes, counting mWin into credit), then on the reels' status (idle
		// animation, spin, line-win tally, bonus trigger).
		return ( new TimerHandler( seconds, true, new ITimerCallback() {
			
			// arrIndex walks lwArr and is -1 while the tally still has to be fetched. prizeStep is
			// how much CREDIT moves per tick. wait is the number of BONUS ticks before switching
			// to Shark.
			int arrIndex = 0, prize = 0, showTimes = 0, prizeStep = 0, wait = 2;
			Animations mAnim;
			TileType bonusType;
			// Starts empty so the length check in CHECKWIN is defined even before the first tally.
			int[] lwArr = new int [0];
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				
				ReelsStatus rStatus = ((IslandActivity)activity).getReels().status; 
				GameStatus status = getCurrentScene().status;

				((IslandActivity)activity).getHelp().setBackGame(SceneManager.this.getCurrentType());
				
				switch( status ) {
					// Registers the main buttons and the animations, marks the scene READY, and
					// falls through so the first tick also does the READY work.
					case INIT:							// initialization
						
						((IslandActivity)activity).getButtons().RegisterAndAttach( getScene(GameType.Main), 
								Buttons.BTNType.Start );
						((IslandActivity)activity).getButtons().RegisterAndAttach( getScene(GameType.Main), 
								Buttons.BTNType.Double );
						((IslandActivity)activity).getButtons().RegisterAndAttach( getScene(GameType.Main), 
								Buttons.BTNType.Bet );
						((IslandActivity)activity).getButtons().RegisterAndAttach( getScene(GameType.Main), 
								Buttons.BTNType.Lines );
						
						mAnim = new Animations( activity, GameType.Main );
						mAnim.attachTo( getCurrentScene() );
						
						((IslandActivity)activity).getButtons().Deactivate( BTNType.Cancel );
						
						setSceneStatus( GameType.Main, GameStatus.READY );
						
					// Runs on every idle tick (0.5 s): stores credit, posts a coin award when
					// stored credit reaches creditlevel0, and saves the score to preferences and
					// file. onPostExecute raises creditlevel0 by the amount it awards.
					case READY:

						mAnim.animate(AnimationTypes.WATER);
						
						// Stored first so getTotalCredit on the next line reads this tick's
						// credit.
						sPrefrence.TotalCredit( ((IslandActivity)activity).mCredit );
						
						if ( getTotalCredit() >= getCreditlvl0() ) {
							
							callCreditAlloc();
							
						}
						
						saveScoreS();
						
						break;
						
					case RETURN: {

						((IslandActivity)activity).getHelp().setBackGame(SceneManager.this.getCurrentType());
						
						Log.d("MAIN", "RETURN WIN[" + ((IslandActivity)activity).mWin + "]");
						
						((IslandActivity)activity).getText().writeWin();

						((IslandActivity)activity).getButtons().Activate();
						((IslandActivity)activity).getButtons().Deactivate( Buttons.BTNType.Cancel );
						
						// Double stays off when nothing was won, since there is no stake to
						// gamble.
						if ( ((IslandActivity)activity).mWin == 0 ) {
							((IslandActivity)activity).getButtons().Deactivate( Buttons.BTNType.Double );
						}
						
						((IslandActivity)activity).getReels().status = ReelsStatus.READY; 
						showTimes = 0;
						bonusType = TileType.None;
						getCurrentScene().setStatus(GameStatus.READY);
						
						break;
					}
					// Shared return from a bonus or the card game. A positive mWin starts the
					// CREDIT count-up with its sound; otherwise lines and buttons are restored at
					// once, with Double and Cancel off.
					case RETURN_DOUBLE:
					case RETURN_BONUS:
						
						Log.d("MAIN", "RETURN (BONUS/DOUBLE) WIN[" + ((IslandActivity)activity).mWin + "]");
						
						((IslandActivity)activity).getText().writeWin();

						((IslandActivity)activity).getReels().status = ReelsStatus.READY; 
						showTimes = 0;
						
						if ( ((IslandActivity)activity).mWin > 0 ) {
							
							((IslandActivity)activity).getSManager().play(Sounds.CREDIT, true);
							// Step is the larger of a third of the win and the total bet, so the
							// count-up takes a few ticks. Win 100 with bet 20 gives step 33:
							// 100→67→34→1, then the last 1 moves, four ticks in all.
							prizeStep = ((IslandActivity)activity).mWin/3 
									  > ((IslandActivity)activity).mTotalBet ? 
							((IslandActivity)activity).mWin/3 : ((IslandActivity)activity).mTotalBet;
							getCurrentScene().setStatus(GameStatus.CREDIT);
						} else {
							
							((IslandActivity)activity).getLines().hideWin();
							((IslandActivity)activity).getLines().showSelected();
							
							((IslandActivity)activity).getButtons().Activate();
							((IslandActivity)activity).getButtons().Deactivate( Buttons.BTNType.Cancel );
							((IslandActivity)activity).getButtons().Deactivate( Buttons.BTNType.Double );
							getCurrentScene().setStatus(GameStatus.READY);
						}
						
						break;
						
					case CREDIT:
						
						// While more than one step remains, a step moves from mWin to mCredit.
						// Otherwise the remainder moves, mWin becomes 0, the sound stops and
						// buttons return without Double.
						if ( ((IslandActivity)activity).mWin - prizeStep > 0) {
							((IslandActivity)activity).mWin = ((IslandActivity)activity).mWin - prizeStep;
							((IslandActivity)activity).mCredit = ((IslandActivity)activity).mCredit + prizeStep;
						} else {							
							((IslandActivity)activity).mCredit = ((IslandActivity)activity).mCredit + ((IslandActivity)activity).mWin;
							((IslandActivity)activity).mWin = 0;
							((IslandActivity)activity).getSManager().stop(Sounds.CREDIT);
							((IslandActivity)activity).getButtons().Activate();
							((IslandActivity)activity).getButtons().Deactivate( Buttons.BTNType.Double );
							getCurrentScene().setStatus(GameStatus.READY);
						}
						
						((IslandActivity)activity).getText().writeWin();
						((IslandActivity)activity).getText().writeCredit();
						
						break;
						
					default:
						break;
				}
	
				switch( rStatus ) {
					// INIT registers the buttons again, turns Cancel and Double off and builds the
					// reels, then falls into READY.
					case INIT: // reels initialization
						
						((IslandActivity)activity).getButtons().RegisterAndAttach( getScene(GameType.Main), 
								Buttons.BTNType.Start );
						((IslandActivity)activity).getButtons().RegisterAndAttach( getScene(GameType.Main), 
								Buttons.BTNType.Double );
						((IslandActivity)activity).getButtons().RegisterAndAttach( getScene(GameType.Main), 
								Buttons.BTNType.Bet );
						((IslandActivity)activity).getButtons().RegisterAndAttach( getScene(GameType.Main), 
								Buttons.BTNType.Lines );
						
						((IslandActivity)activity).getButtons().Deactivate( BTNType.Cancel );
						((IslandActivity)activity).getButtons().Deactivate( BTNType.Double );
						((IslandActivity)activity).getReels().initReels();

					case READY:
						
						((IslandActivity)activity).getButtons().Deactivate( BTNType.Cancel );

						// A pending win with Double active shows the double offer and the man
						// only. Otherwise an idle cycle runs: man and bird at 0, leg and bird
						// change at 3, leg stops at 5, and at 10 the -1 plus the increment loops
						// back to 0 (11 ticks, 5.5 s).
						if ( ((IslandActivity)activity).mWin > 0
						  && ((IslandActivity)activity).getButtons().getButton(BTNType.Double).isActive() ) { //need to take win
							
							switch( showTimes ) {
							case 0:
								
								((IslandActivity)activity).getFooter().showDouble();

								mAnim.stopAnimateExcept( AnimationTypes.WATER );
								mAnim.animate( AnimationTypes.MAN );
								
								break;
							default:
								break;
							}
							
						} else {
							
							switch( showTimes ) {
								case 0:
									
									mAnim.stopAnimateExcept( AnimationTypes.WATER );
									((IslandActivity)activity).getFooter().animatePlay();
									mAnim.animate( AnimationTypes.MAN );
									mAnim.animate( AnimationTypes.BIRD );
									
									break;
								case 3:
									
									mAnim.stopAnimate( AnimationTypes.MAN );
									mAnim.stopAnimate( AnimationTypes.BIRD );
									mAnim.animate( AnimationTypes.LEG );
									mAnim.animate( AnimationTypes.BIRD_DREAK );
									
									break;
								case 5:
									
									mAnim.stopAnimate( AnimationTypes.LEG );
									
									break;
								case 10:
									
									showTimes = -1;
									break;
									
								default:
									break;
							}
						}
						
						showTimes++;
						
						break; 
						
					case RUN:
						// Forces the counter to 0 on the first RUN tick, then leaves it at -1
						// after starting the spin animations, so this block runs once per spin.
						if ( showTimes > 0 ) {
							showTimes = 0;
						}
						
						if ( showTimes == 0 ) {

							((IslandActivity)activity).getFooter().showBonus();							
							
							mAnim.stopAnimateExcept( new AnimationTypes [] {AnimationTypes.MAN,
														AnimationTypes.BIRD_ROUND
														} );
							mAnim.animate( AnimationTypes.BIRD_ROUND );
							mAnim.animate( AnimationTypes.FISH , true );
							showTimes--;
						}
						
						// Arms CHECKWIN to fetch the win lines again. The win is cleared at spin
						// start because its earlier value was counted into credit or doubled.
						arrIndex = -1;
						
						prize = 0;
						
						if ( ((IslandActivity)activity).mWin > 0 ) {
							((IslandActivity)activity).mWin = 0;
						}
						
						break;
						
					case CHECKWIN: //get win
						
						// At -1 the line wins are computed and the indices fetched, then control
						// falls into default on the same tick. Each tick then handles one line:
						// its prize goes into mWin, and a positive prize animates and shows the
						// line number counted from 1.
						switch ( arrIndex ) {
							case -1:
								((IslandActivity)activity).getLines().getWinVolume( ((IslandActivity)activity).mBetPerLine );
								lwArr = ((IslandActivity)activity).getLines().getWinLinesIndexArr();
								Log.d("MAIN" , "get WIN Lines Array length=" + lwArr.length );
								arrIndex = 0;
								showTimes = 0;
								// fall through to process the first win line in the same tick
								
							default:
								if ( arrIndex < lwArr.length ) {
									
									prize = ((IslandActivity)activity).getLines().getLine( lwArr[arrIndex] ).getWinVol();
									((IslandActivity)activity).mWin += prize;
									
									if ( prize > 0 ) {
										
										mAnim.animate( AnimationTypes.BIRD_WIN );
										mAnim.animate( AnimationTypes.WIN );
										((IslandActivity)activity).getFooter().writeLinePrize(""+(lwArr[arrIndex]+1), ""+prize);
										((IslandActivity)activity).getText().writeWin();
										((IslandActivity)activity).getLines().getLine( lwArr[arrIndex] ).showWin();
										
									}
									
									arrIndex++;
									showTimes = 0;
									
								} else {

									((IslandActivity)activity).getText().writeWin();

									// After the last line one extra pause tick passes (counter
									// 0→1). The next tick then checks for the bonus.
									if ( showTimes < 1 && showTimes >= 0 ) {
										showTimes++;
										
									} else {
										
										// Three T8 tiles start the bonus: buttons off, win
										// animation, protection set from the total bet, an
										// eight-tick wait, reels BONUS. Otherwise the reels
										// shuffle, buttons return, and with no win Cancel and
										// Double go off and the selected lines show.
										if ( ((IslandActivity)activity).getReels().bonusInField( 3 , TileType.T8 ) ) {
											
											if ( ((IslandActivity)activity).getReels().bonusInField( 3 , TileType.T8 ) ) {
												bonusType = TileType.T8;
											}
											
											((IslandActivity)activity).getButtons().Deactivate();
											
											mAnim.animate( AnimationTypes.BIRD_WIN );
											mAnim.animate( AnimationTypes.WIN );
											
											showTimes = 0;
											
											// Total bet 50 or more grants one loss protection in
											// the Shark bonus; 40 does not.
											if ( ((IslandActivity)activity).mTotalBet >= 50 ) {
												((IslandActivity)activity).isFailProtect = true;
											} else {
												((IslandActivity)activity).isFailProtect = false;
											}

											wait = 8;
											
											((IslandActivity)activity).getReels().status = ReelsStatus.BONUS;
											
										} else {
											
											((IslandActivity)activity).getReels().shuffleReels();
											((IslandActivity)activity).getButtons().Activate();
											
											if ( ((IslandActivity)activity).mWin == 0 ) {
												((IslandActivity)activity).getButtons().Deactivate( Buttons.BTNType.Cancel );
												((IslandActivity)activity).mButtons.Deactivate( Buttons.BTNType.Double );
												((IslandActivity)activity).getLines().showSelected();
											}
											
											showTimes = 0;
											((IslandActivity)activity).getReels().status = ReelsStatus.READY; 
										}
									}
								}
								break;
						}
						
						break; 
						
					case BONUS:

						// Tick 0 starts the bonus sound. The reels animate the bonus tiles each
						// tick while bonusType is T8. At tick wait they stop and shuffle, Main is
						// set to RETURN_BONUS and Shark is shown.
						if ( showTimes == 0 ) {
							
							Log.d( "MAIN" , "bonusType[" + bonusType + "]");
							
							((IslandActivity)activity).getSManager().play(Sounds.BONUS, false);
						}
						
						if ( showTimes == wait ) {
							
							((IslandActivity)activity).getReels().stopAnimateBonus();
							
							((IslandActivity)activity).getReels().shuffleReels();
							
							getCurrentScene().setStatus( GameStatus.RETURN_BONUS );
							
							switch ( bonusType ) {
								case T8:
									showTimes = 0;
									// Cleared before the switch, so the animateBonus call below is
									// skipped on this final tick.
									bonusType = TileType.None;
									
									((IslandActivity)activity).getSManager().stop(Sounds.BONUS);
									setScene( GameType.Shark );
									
									break;
									
								default:
									break;
							}
						}
						
						if ( bonusType == TileType.T8 ) {
							((IslandActivity)activity).getReels().animateBonus( bonusType );
						}

						showTimes++;

						break;
					default:
						break;
				}
			}
		} ) );
	}

	private TimerHandler initCardsSceneTimer( BaseGameActivity activity, float seconds ) {
		// Runs the double-up round: mWin becomes the stake, each card check doubles, zeroes or
		// keeps it, and EXIT writes the result back to mWin. The scene then returns to Main with
		// RETURN_DOUBLE, whose count-up pays it into credit.
		return ( new TimerHandler( seconds, true, new ITimerCallback() {
			
			int prize = 0, showTimes = 0, inputVol = 0, win = 0;
			Animations mAnim;
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				GameStatus status = getScene(GameType.Cards).status;

				((IslandActivity)activity).getHelp().setBackGame(SceneManager.this.getCurrentType());
				
				switch( status ) {
					// INIT registers Cancel, creates the animations and attaches the deck once,
					// then falls into RETURN, which resets the round on every visit.
					case INIT: // cards scene initialization
						
						((IslandActivity)activity).getCardsButtons().RegisterAndAttach( getScene(GameType.Cards), 
								Buttons.BTNType.Cancel );
						
						((IslandActivity)activity).getCardsButtons().Activate(Buttons.BTNType.Cancel);

						mAnim = new Animations( activity, GameType.Cards );
						mAnim.attachTo( getCurrentScene() );

						getScene(GameType.Cards).attachChild( ((IslandActivity)activity).mDeck );
						
					case RETURN:
						
						((IslandActivity)activity).getCardsButtons().Activate(Buttons.BTNType.Cancel);
						
						win = 0;
						// The whole pending main win is at stake; prize tracks the current value
						// at risk.
						inputVol = ((IslandActivity)activity).mWin;
						prize = inputVol;
						((IslandActivity)activity).getDeck().setStep(0);
						((IslandActivity)activity).getDeck().resetMatrix();
						
						Log.d("DOUBLE","input["+inputVol+"] prize["+prize+"] win["+win+"] credit["+((IslandActivity)activity).mCredit+"]");
						
						((IslandActivity)activity).getCardText().writeCredit();
						((IslandActivity)activity).getCardText().writePrize("" + win);
						((IslandActivity)activity).getCardText().writeInput("" + inputVol);
						
						((IslandActivity)activity).getSManager().play(Sounds.OPENCARD);
						
						showTimes = 0;
						setSceneStatus( GameType.Cards, GameStatus.READY );
						break;
						
					case READY:
						
						// Starts the idle animations once per READY visit. No branch here leaves
						// READY; it continues until the status becomes CHECKWIN.
						switch ( showTimes ) {
							case 0:
								
								mAnim.animate( AnimationTypes.WATER );
								mAnim.animate( AnimationTypes.BIRD );
								mAnim.animate( AnimationTypes.MAN );
								
								showTimes++;
								break;
							default:
								break;
						}
						
						((IslandActivity)activity).getCardFooter().showDouble();
						
						break;
						
					case CHECKWIN: {
						
						showTimes = 0;
						
						// WIN doubles the stake (40 → 80) and shows the doubled amount. LOOSE
						// zeroes it. Any other result is PASS, which keeps it.
						GameStatus check = ((IslandActivity)activity).getDeck().checkWin();
						
						if ( check == GameStatus.WIN ) {
							
							prize = prize * 2;
							
							((IslandActivity)activity).getCardFooter().showDoubleTo();
							((IslandActivity)activity).getCardFooter().writeDoubleTo("" + prize);
							
							setSceneStatus( GameType.Cards, GameStatus.WIN );
							
						} else if ( check == GameStatus.LOOSE ) {
							prize = 0;
							setSceneStatus( GameType.Cards, GameStatus.LOOSE );
						} else {
							showTimes = 0;
							setSceneStatus( GameType.Cards, GameStatus.PASS );
						}
						
						win = prize;
						
						((IslandActivity)activity).getCardText().writePrize("" + win);
						
						Log.d("DOUBLE","input["+inputVol+"] prize["+prize+"] win["+win+"]");
					}
						break;
					case LOOSE: {
						
						if ( showTimes == 0 ) {
							mAnim.animate( AnimationTypes.DOUBLE_LOSS_MSG );
							((IslandActivity)activity).getCardFooter().writeDoubleTo("");
							
							((IslandActivity)activity).getSManager().play(Sounds.OPENCARD);
						}
						
						// The loss message shows for 7 ticks, then EXIT writes the zeroed prize
						// back.
						if ( showTimes >= 6 ) {
							setSceneStatus( GameType.Cards, GameStatus.EXIT );
						}
						
						showTimes++;						
					}
						break;
					// The result replaces mWin. Cards is set to RETURN for its next visit, and
					// Main to RETURN_DOUBLE before switching, so the main count-up pays it or, on
					// zero, restores the buttons. Main buttons are off until then.
					case EXIT: {
						
						((IslandActivity)activity).getDeck().clearOld();
						
						mAnim.stopAnimateAll();
												
						((IslandActivity)activity).mWin = prize;
						
						Log.d("DOUBLE", "EXIT WIN[" + ((IslandActivity)activity).mWin + "]");
						
						getScene(GameType.Cards).setStatus( GameStatus.RETURN );
						
						((IslandActivity)activity).getCardsButtons().Activate( Buttons.BTNType.Start );
						((IslandActivity)activity).getButtons().Deactivate( );
						SceneManager.getInstance().getScene(GameType.Main).setStatus( GameStatus.RETURN_DOUBLE );
						setScene( GameType.Main );
					}
						break;
					case WIN: {
						if ( showTimes == 0 ) {
							mAnim.animate( AnimationTypes.DOUBLE_WIN_MSG );

							((IslandActivity)activity).getSManager().play(Sounds.WINMSG);
						}
						
						// After 7 ticks of the win message the cards clear and the round returns
						// to READY, so the player can double again or cancel.
						if ( showTimes >= 6 ) {
							
							mAnim.stopAnimate( AnimationTypes.DOUBLE_WIN_MSG );
							((IslandActivity)activity).getDeck().clearOld();
							((IslandActivity)activity).getDeck().resetMatrix();
							((IslandActivity)activity).getCardFooter().writeDoubleTo("");
							showTimes = 0;
							((IslandActivity)activity).getCardsButtons().Activate( Buttons.BTNType.Cancel );
							setSceneStatus( GameType.Cards, GameStatus.READY );
						} else {
							showTimes++;
						}
					}
						break;
					case PASS: {
						// Like WIN but without changing the stake. Once the status is set the
						// switch ends by falling into the empty default.
						if ( showTimes == 0 ) {
							((IslandActivity)activity).getSManager().play(Sounds.OPENCARD);
							mAnim.animate( AnimationTypes.DOUBLE_FWD_MSG );
						}
						
						if ( showTimes >= 6 ) {
							mAnim.stopAnimate( AnimationTypes.DOUBLE_FWD_MSG );
							((IslandActivity)activity).getDeck().clearOld();
							((IslandActivity)activity).getDeck().resetMatrix();
							((IslandActivity)activity).getCardFooter().writeDoubleTo("");
							((IslandActivity)activity).getCardsButtons().Activate( Buttons.BTNType.Cancel );
							showTimes = 0;
							setSceneStatus( GameType.Cards, GameStatus.READY );
						} else {
							showTimes++;							
						}
					}
					default:
						break;
				}
			}
		}) );
	}
	
	/**
	 * Targets a scene by type, whichever is current. The single-argument form below targets the
	 * current type.
	 */
	public synchronized void setSceneStatus( GameType type, GameStatus status ) {
		getScene( type ).setStatus( status );
	}
	
	public synchronized void setSceneStatus( GameStatus status ) {
		getScene( getCurrentType() ).setStatus( status );
	}

//--------------------------------Check Greater Credit Allocate----------------------------//
	public void callCreditAlloc(){
		// Called from the engine's timer callback. The AsyncTask is created and started on the UI
		// thread so its onPostExecute, which builds a dialog, runs there.
		activity.runOnUiThread(startCreditAlloc);
	}
	
	private Runnable startCreditAlloc = new Runnable() {
		public void run() {
			new CheckGreterCreditAlloc().execute();	
		}
	};
	
	/**
	 * The background step does nothing. All reads, writes and the dialog happen in onPostExecute
	 * on the UI thread.
	 */
	public class CheckGreterCreditAlloc extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Credits per awarded coin.
		 */
		final int div = 10000;
		
		public CheckGreterCreditAlloc(){}
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		
		protected void onPostExecute( Void result ) {
			super.onPostExecute(result);
		     
			// Checks the threshold again because the stored values can change between posting and
			// running.
			if(getTotalCredit() >= getCreditlvl0()){
			
			int initCredit = getCreditlvl0();
			int totalcredit = getTotalCredit();
			System.out.println("=======initCredit======"+initCredit);
			System.out.println("======totalcredit======="+totalcredit);
			
			int storecredit = getscredit();
			System.out.println("=======storecredit======"+storecredit);
			
			// Whole multiples of div gained since the last stored credit. With total 35,000 and
			// stored 10,000 this gives 2 coins; stored credit becomes 30,000 and creditlevel0
			// rises by 20,000.
			int iteration = ((totalcredit - storecredit)/div);
			dispcoin = iteration;
			System.out.println("========iteration========="+iteration);
			System.out.println("========dispcoin========="+dispcoin);
						
			int multiplycredit = iteration * div;
			System.out.println("========multiplycredit========="+multiplycredit);
						
			sPrefrence.StoreCredit(storecredit + multiplycredit);
			sPrefrence.CreditLevel0(initCredit + multiplycredit);
			CreditDialog();
			
			}
			
			//-----------------------------Store GoldenCoin-----------------------------//
			try {
				// Runs after every pass, even when no coins were awarded. The total coin count is
				// encrypted and written through savecoin, and failures are only printed.
				savecoin.saveFile(EncodeDecodeAES.encrypt(SaveGoldCoin.seedWith16Chars, ""+getTotCN())); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	//----------------------------------Activity Dialogue------------------------------//
	
		public int gettotalearncoin(){
			// These getters unbox the stored map values, like the credit getters further down.
			return sPrefrence.getEarnCoin().get("earncoins");
		}
		
		public int gettotalbuycoin(){
			return sPrefrence.getBuyCoin().get("buycoins");
		}
		/**
		 * Adds dispcoin to earned coins, stores total coins as bought plus earned, then builds a
		 * message naming each credit milestone passed and shows it in an OK dialog.
		 */
		public Dialog CreditDialog(){
			
			System.out.println("===getTotCN======"+getTotCN());
			int erncoin = gettotalearncoin() + dispcoin;
			sPrefrence.storeEarncoin(erncoin);
						
			int totalc = gettotalbuycoin() + erncoin;
			sPrefrence.TotalCoin(totalc);
			System.out.println("===totalc COIN======"+totalc);
			
			int getcl1 = getCreditlvl1();
			System.out.println("===getcl1====="+getcl1);
			String msg;
			
			// For a count other than one, lists dispcoin milestones from the old creditlevel1
			// upward in CREDIT_STEP steps, joined with " and ". creditlevel1 is updated to
			// creditlevel0 first, but getcl1 already holds the old value.
			if(dispcoin != 1){
				
			String prifix = " ";
			String strappend = new String();
			System.out.println("===getCreditlvl0====="+getCreditlvl0());
			sPrefrence.CreditLevel1( getCreditlvl0() );
			for(int i=0 ; i< dispcoin ; i++){
				String num = formatAmount(getcl1);
				strappend = strappend + prifix + num;
				prifix =" and ";
				
				System.out.println("=======strappend====="+strappend);
				getcl1 = getcl1 + StorePrefrence.CREDIT_STEP;
				System.out.println("======getcl1====="+getcl1);
			}
			System.out.println("=======strappend out for====="+strappend);
			msg = "Well done, you have been awarded " +dispcoin + " gold coins for passing "+strappend+" credits.";
			
			}else{
			// For one coin, the milestone named is the new creditlevel0 minus one CREDIT_STEP.
			sPrefrence.CreditLevel1( getCreditlvl0() );
			String num = formatAmount(getCreditlvl0() - StorePrefrence.CREDIT_STEP);
			msg = "Well done, you have been awarded " +dispcoin + " gold coin for passing "+num+" credits.";
			
			}
			 
			String tempText = activity.getResources().getString(R.string.app_name);
			 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	         builder.setTitle(tempText);
	         builder.setMessage(msg);
	         builder.setIcon(R.drawable.ic_launcher);
	         builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	    			 public void onClick(DialogInterface dialog, int which) {
	    				 dialog.cancel();}
	    			 });
	         
	         builder.show();
			
			// Returns null; the dialog is shown through the builder.
			return null;
			
		 }
	   /**
	    * Formats with the default pattern but a comma grouping separator, so 25000 becomes
	    * "25,000".
	    */
	   public String  formatAmount(int num){
		   DecimalFormat decimalFormat=new DecimalFormat();
		   DecimalFormatSymbols decimalFormateSymbol=new DecimalFormatSymbols();
		   decimalFormateSymbol.setGroupingSeparator(',');
		   decimalFormat.setDecimalFormatSymbols(decimalFormateSymbol);
		   String sfm = decimalFormat.format(num);
		   return sfm;
		   
	   }
		
	   /**
	    * The stored value must be present, since unboxing a missing value fails; the same
	    * holds for the getters below.
	    */
	   public int getCreditlvl0(){
		   return sPrefrence.getCreditlevel0().get("creditlevel0");
	   }
	   public int getCreditlvl1(){
		   return sPrefrence.getCreditlevel1().get("creditlevel1");
	   }
	   public int getTotalCredit(){
		   return sPrefrence.getCredit().get("credit");
	   }
	   public int getscredit(){
		   return sPrefrence.getStoredCredit().get("storecredit");
	   }
	   
	   public int getTotCN(){
		   return sPrefrence.getTotalCoin().get("totalcoin");
	   }
	   
	   /**
	    * Called on every idle main tick: writes credit under "getScore" in the default preferences
	    * and then to SCORE_FILE.
	    */
	   public void saveScoreS(){
		   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( activity );
		   SharedPreferences.Editor e = pref.edit();
		   e.putInt("getScore", ((IslandActivity)activity).mCredit );
		   e.commit();
		   saveScore(((IslandActivity)activity).mCredit);
	   }
	   
	   private void saveScore( int score ) {
			try {
				// MODE_PRIVATE replaces the file on each save, so it holds only the latest credit;
				// any failure is logged as a warning.
				FileOutputStream fos = getActivity().openFileOutput(SceneManager.SCORE_FILE, Context.MODE_PRIVATE);
				fos.write( ("" + score).getBytes() );
				fos.close();
			} catch ( Exception e ) {
				Log.w("ACTIVITY", "Can't save SCORE_FILE[" + SceneManager.SCORE_FILE +"]: " + e.getMessage());
			}
		}
	   
}
