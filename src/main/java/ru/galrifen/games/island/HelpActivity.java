/*
 * Fills the scrolling help layout with five image views, one for each page asset from 0.png to
 * 4.png, in that order.
 */
package ru.galrifen.games.island;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * The five help pages data/help/0..4.png, one under another in a scrolling view.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		LinearLayout pages = (LinearLayout) findViewById(R.id.helppages);
		for (int i = 0; i < 5; i++) {
			ImageView page = new ImageView(this);
			// Lets each image keep its aspect ratio when the view scales it to the layout width.
			page.setAdjustViewBounds(true);
			try {
				InputStream in = getAssets().open("data/help/" + i + ".png");
				page.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (IOException e) {
				// A missing or unreadable page stops the activity with a RuntimeException instead
				// of leaving a blank page.
				throw new RuntimeException(e);
			}
			pages.addView(page);
		}
	}
}
