package ru.galrifen.games.island;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Level choice: the first level sets lvlChange "change", the second "level1"; the choice is stored
 * and the game is started again in it.
 */
public class SelectLevelActivity extends Activity implements OnClickListener {
	public static String lvlChange = "level0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectlevel);
		findViewById(R.id.btnlevel1).setOnClickListener(this);
		findViewById(R.id.btnlevel2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		lvlChange = v.getId() == R.id.btnlevel1 ? "change" : "level1";
		new StorePrefrence(this).storeLevel(lvlChange);
		Constant.killAll();
		startActivity(new Intent(this, IslandActivity.class));
		finish();
	}
}
