package ru.galrifen.games.island.datatrnsfer_obj;

/**
 * One player's score: name, id and the score (message).
 */
public class FacebookValuesStore {
	
	private String name;
	private long id;
	private int message;
	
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
	
	public int getMessage() {
		return message;
	}
	
	public void setMessage(int message) {
		this.message = message;
	}
}
