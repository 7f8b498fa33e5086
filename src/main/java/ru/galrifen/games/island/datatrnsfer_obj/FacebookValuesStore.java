/*
 * Plain holder of one score entry. It is filled through setters and read by SortByScore and the
 * score listeners.
 */
package ru.galrifen.games.island.datatrnsfer_obj;

/**
 * One player's score: name, id and the score.
 */
public class FacebookValuesStore {
	
	private String name;
	private long id;
	private int score;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public int getScore() {
		return score;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
}
