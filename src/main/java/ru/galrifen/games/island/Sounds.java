package ru.galrifen.games.island;

/**
 * Each sound is the asset data/sounds/<name in lower case>.wav.
 */
public enum Sounds {
	START,
	BETPRESS,
	CREDIT,
	MONEY,
	BONUS,
	OPENCARD,
	WINMSG,
	FAIL,
	ARROW1,
	ARROW2,
	B1_OPEN,
	B1_FAIL,
	B1_SCULL,
	B2_TAKE,
	LINE1,
	LINE2,
	LINE3,
	LINE4,
	LINE5,
	LINE6,
	LINE7,
	LINE8,
	LINE9;
	
	public String getPath() {
		return "data/sounds/" + name().toLowerCase() + ".wav";
	}
}
