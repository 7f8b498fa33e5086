/*
 * Fetches a URL with a plain GET and returns the whole body decoded as UTF-8, or "" on any
 * IOException, which includes a malformed URL and error statuses HttpURLConnection reports by
 * throwing.
 */
package ru.galrifen.games.island.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the game server's answer to a GET as text ("" when the call fails).
 */
public class JSONParser {
	
	public String getJSONFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				in.close();
				return out.toString("UTF-8");
			} finally {
				// Runs on both the return and the throwing path, so the connection is released
				// before the catch turns a failure into "".
				connection.disconnect();
			}
		} catch (IOException e) {
			return "";
		}
	}
}
