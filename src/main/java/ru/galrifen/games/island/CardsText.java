/*
 * Groups four image-text fields (credit, input, prize and step) for the cards screen under one
 * entity that attachTo adds to a scene. initTextObjects must run before any write method, because
 * the fields stay null until then. writeCredit() with no argument reads mCredit from the activity,
 * so the activity must be an IslandActivity or the cast throws ClassCastException.
 */
package ru.galrifen.games.island;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import ru.galrifen.games.island.text.ImgText;

public class CardsText extends Entity {
    public static final float CREDIT_POS_X = 385;
    public static final float CREDIT_POS_Y = 199;

    public static final float INPUT_POS_X = 94;
    public static final float INPUT_POS_Y = 199;

    public static final float PRIZE_POS_X = 256;
    public static final float PRIZE_POS_Y = 199;

    public static final float STEP_POS_X = 279;
    public static final float STEP_POS_Y = 257;

    private final BaseGameActivity activity;
    private ImgText mCredit;
    private ImgText mInput;
    private ImgText mPrize;
    private ImgText mStep;

    public CardsText(final BaseGameActivity activity) {
        this.activity = activity;
    }

    public void initTextObjects() {
        // Credit, input and prize hold 6 symbols each; the step field holds 3.
        int SymCount = 6;
        mCredit = new ImgText(this.activity, "data/fonts/back/", SymCount, CardsText.CREDIT_POS_X, CardsText.CREDIT_POS_Y, 12);
        mInput = new ImgText(this.activity, "data/fonts/back/", SymCount, CardsText.INPUT_POS_X, CardsText.INPUT_POS_Y, 12);
        mPrize = new ImgText(this.activity, "data/fonts/back/", SymCount, CardsText.PRIZE_POS_X, CardsText.PRIZE_POS_Y, 12);
        // The step field uses a separate font folder from the other three.
        mStep = new ImgText(this.activity, "data/fonts/double_to/", 3, CardsText.STEP_POS_X, CardsText.STEP_POS_Y, 12);

        attachChild(mCredit);
        attachChild(mInput);
        attachChild(mPrize);

        attachChild(mStep);
    }

    public void attachTo(Scene scene) {
        scene.attachChild(this);
    }

    public void writeCredit(String text) {
        this.mCredit.writeText(text);
    }

    public void writeCredit() {
        // Concatenating with "" turns the numeric credit into its decimal text before it is drawn.
        this.writeCredit("" + (((IslandActivity) activity).mCredit));
    }

    public void writeInput(String text) {
        this.mInput.writeText(text);
    }

    public void writePrize(String text) {
        this.mPrize.writeText(text);
    }

    public void writeStep(String text) {
        this.mStep.writeText(text);
    }
}
