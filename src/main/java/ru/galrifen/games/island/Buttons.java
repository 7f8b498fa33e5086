/*
 * Builds the five control buttons of the game screen from one texture atlas and places each at a
 * position and size chosen by its type. addButton fills one slot of a fixed five-slot array, and
 * the bulk methods (Activate, Deactivate, RegisterAndAttach and getButton by type) walk every slot
 * and dereference it, so all five slots must be filled first or they throw NullPointerException.
 * Type-based methods act on every button whose type matches, while getButton(BTNType) returns only
 * the first match. Start, Double, Bet and Lines read SelectLevelActivity.lvlChange once, at the
 * moment they are added.
 */
package ru.galrifen.games.island;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Buttons {
    /**
     * Length of the button array, so addButton accepts indexes 0 to 4 only; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int BTN_COUNT = 5;

    /**
     * Atlas cell stride rather than on-screen size: button index n takes the column starting at x
     * = n * 114, so five buttons need an atlas at least 570 wide and, for three rows of 72, at
     * least 216 high.
     */
    public static final int MAX_SIZE_X = 114;
    public static final int MAX_SIZE_Y = 72;

    public static final float BTN_START_POS_X = 22;
    public static final float BTN_DOUBLE_POS_X = 138;
    public static final float BTN_BET_POS_X = 251;
    public static final float BTN_LINE_POS_X = 348;
    public static final float BTN_CANCEL_POS_X = 18;

    public static final float BTN_POS_Y = 571;

    public static final float BTN_START_SIZE_X = 114;
    public static final float BTN_START_SIZE_Y = 72;

    public static final float BTN_DOUBLE_SIZE_X = 93;
    public static final float BTN_DOUBLE_SIZE_Y = 72;

    public static final float BTN_BET_SIZE_X = 93;
    public static final float BTN_BET_SIZE_Y = 72;

    public static final float BTN_LINE_SIZE_X = 114;
    public static final float BTN_LINE_SIZE_Y = 72;

    public static final float BTN_CANCEL_SIZE_X = 114;
    public static final float BTN_CANCEL_SIZE_Y = 72;

    /**
     * Selects the layout branch in addButton and is the key that the type-based lookups compare
     * against.
     */
    public static enum BTNType {
        Start,
        Double,
        Bet,
        Lines,
        Cancel
    }

    /**
     * Slots stay null until addButton fills them.
     */
    private final Button[] mButtonArray;

    public Buttons() {
        this.mButtonArray = new Button[BTN_COUNT];
    }

    /**
     * textureNames needs at least three entries, and lvlChange must be non-null because equals is
     * called on it. For example, Bet with lvlChange "level0" gives x 251 and width 89, while any
     * other value gives x 241 and width 93, all at y 571.
     */
    public void addButton(int index, BTNType type, final BitmapTextureAtlas buttonsTextureAtlas, BaseGameActivity context, String[] textureNames) {
        float posX, posY, sizeX, sizeY;
        switch (type) {
            case Start:
                posX = BTN_START_POS_X;
                posY = BTN_POS_Y;
                sizeX = BTN_START_SIZE_X;
                sizeY = BTN_START_SIZE_Y;
                // In the "change" or "level0" mode the button keeps its base x and is 4 px
                // narrower; otherwise it keeps full size and shifts horizontally by a per-type
                // offset (-5, -9, -10 or +5).
                if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")) {
                    posX = BTN_START_POS_X;
                    sizeX = BTN_START_SIZE_X - 4;
                } else {
                    posX = BTN_START_POS_X - 5;
                    posY = BTN_POS_Y;
                    sizeX = BTN_START_SIZE_X;
                    sizeY = BTN_START_SIZE_Y;
                }
                break;
            case Double:
                posX = BTN_DOUBLE_POS_X;
                posY = BTN_POS_Y;
                sizeX = BTN_DOUBLE_SIZE_X;
                sizeY = BTN_DOUBLE_SIZE_Y;
                if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")) {
                    posX = BTN_DOUBLE_POS_X;
                    sizeX = BTN_DOUBLE_SIZE_X - 4;
                } else {
                    posX = BTN_DOUBLE_POS_X - 9;
                    posY = BTN_POS_Y;
                    sizeX = BTN_DOUBLE_SIZE_X;
                    sizeY = BTN_DOUBLE_SIZE_Y;
                }
                break;
            case Bet:
                posX = BTN_BET_POS_X;
                posY = BTN_POS_Y;
                sizeX = BTN_BET_SIZE_X;
                sizeY = BTN_BET_SIZE_Y;
                if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")) {
                    posX = BTN_BET_POS_X;
                    sizeX = BTN_BET_SIZE_X - 4;
                } else {
                    posX = BTN_BET_POS_X - 10;
                    posY = BTN_POS_Y;
                    sizeX = BTN_BET_SIZE_X;
                    sizeY = BTN_BET_SIZE_Y;
                }
                break;
            case Lines:
                posX = BTN_LINE_POS_X;
                posY = BTN_POS_Y;
                sizeX = BTN_LINE_SIZE_X;
                sizeY = BTN_LINE_SIZE_Y;
                if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")) {
                    posX = BTN_LINE_POS_X;
                    sizeX = BTN_LINE_SIZE_X - 4;
                } else {
                    posX = BTN_LINE_POS_X + 5;
                    posY = BTN_POS_Y;
                    sizeX = BTN_LINE_SIZE_X;
                    sizeY = BTN_LINE_SIZE_Y;
                }
                break;
            // Cancel ignores lvlChange and always uses x 18 with a 114 x 72 size.
            case Cancel:
                posX = BTN_CANCEL_POS_X;
                posY = BTN_POS_Y;
                sizeX = BTN_CANCEL_SIZE_X;
                sizeY = BTN_CANCEL_SIZE_Y;
                break;
            default:
                return;
        }
        // Each button occupies one column of the atlas: normal, pressed and inactive states stacked vertically
        mButtonArray[index] = new Button(type, index, posX, posY, sizeX, sizeY,
                BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, context, textureNames[0], index * MAX_SIZE_X, 0),
                BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, context, textureNames[1], index * MAX_SIZE_X, MAX_SIZE_Y),
                BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, context, textureNames[2], index * MAX_SIZE_X, MAX_SIZE_Y * 2),
                context);
    }

    public Button getButton(int index) {
        // Indexes outside 0..4 give null; an index in range can still give null if that slot was
        // never added.
        return ((index > mButtonArray.length - 1) || (index < 0)) ? null : mButtonArray[index];
    }

    /**
     * Linear scan that returns the first button of the type, or null when none matches.
     */
    public Button getButton(BTNType type) {
        for (final Button button : mButtonArray)
            if (button.mButtonType == type)
                return button;
        return null;
    }

    /**
     * Each matching button is switched, not only the first.
     */
    public void Activate(BTNType type) {
        for (final Button button : mButtonArray) {
            if (button.mButtonType == type)
                button.setActive();
        }
    }

    public void Deactivate(BTNType type) {
        for (final Button button : mButtonArray) {
            if (button.mButtonType == type)
                button.setInactive();
        }
    }

    /**
     * Switches every slot regardless of type.
     */
    public void Activate() {
        for (final Button button : mButtonArray) {
            button.setActive();
        }
    }

    public void Deactivate() {
        for (final Button button : mButtonArray) {
            button.setInactive();
        }
    }

    /**
     * For each button it attaches the sprite first and then registers its touch area, so every
     * button becomes both visible and touchable.
     */
    public void RegisterAndAttach(Scene scene) {
        for (final Button button : mButtonArray) {
            button.attachTo(scene);
            button.registerTouch(scene);
        }
    }

    /**
     * Same as the bulk version but limited to buttons of one type, which lets a single button be
     * added to a scene on its own.
     */
    public void RegisterAndAttach(Scene scene, BTNType type) {
        for (final Button button : mButtonArray) {
            if (button.mButtonType == type) {
                button.attachTo(scene);
                button.registerTouch(scene);
            }
        }
    }
}
