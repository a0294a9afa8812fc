package com.base.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * A configuration file as its lines (the first is its heading), as read from a stream in UTF-8.
 */
public class CommandArguments {
	private final ArrayList<String> mLines = new ArrayList<String>();

	public CommandArguments(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().length() > 0) {
				mLines.add(line);
			}
		}
	}

	public ArrayList<String> getLines() {
		return mLines;
	}
}
