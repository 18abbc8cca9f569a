/*
 * Background thread that reads a category file at a path built from AppConfig, parses it as JSON
 * into CategoryItem objects on the Note, and rebuilds the static Note.datas string from them. The
 * file's "totle" value goes to Note.news_Max. A read failure leaves Note.datas untouched and sends
 * no message. A JSON failure still closes Note.datas and sends the message, which NoteHandler
 * turns into Note.showCategories.
 */
package com.milelio.sms.dragonMSG.ad.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.milelio.sms.dragonMSG.ad.util.AppConfig;
import com.milelio.sms.dragonMSG.ad.storage.CategoryItem;

final class CategoryLoader extends Thread {
	private Note note;

	CategoryLoader(Note n)
	{
		note = n;
	}

	/**
	 * Writes a field as a JSON literal. Null becomes null. A numeric string goes through Double
	 * and numberToString, so "12" gives 12 and "3.50" gives 3.5. Anything else is quoted as a
	 * string, including "NaN", which numberToString rejects.
	 */
	private static String jsonValue(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return JSONObject.numberToString(Double.valueOf(value));
		} catch (NumberFormatException e) {
		} catch (JSONException e) {
		}
		return JSONObject.quote(value);
	}

	public final void run() {
		try {
			// Cleared first so text from an earlier run is not kept.
			note.fileContent = "";
			
			File fin = new File(AppConfig.rootPath + AppConfig.pathParts[0] + AppConfig.pathParts[1] + AppConfig.pathParts[2] + AppConfig.pathParts[3] + AppConfig.pathParts[6]);
			
			try (FileReader fr = new FileReader(fin);
					BufferedReader br = new BufferedReader(fr)) {
				// readLine drops line breaks, so the lines are joined with nothing between them.
				String line = br.readLine();
				while (line != null) {
					note.fileContent += line;
					line = br.readLine();
				}
			}

			Note.datas = "{\"cat\":";
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(note.fileContent);
				if (!jsonObject.isNull("totle")) {
					Note.news_Max = jsonObject.getString("totle");
				}
				
				if (!jsonObject.isNull("cat")) {
					// The "cat" value is read with getString and parsed again as an array;
					// categoryNames is only sized here, not filled.
					note.categories = new JSONArray(jsonObject.getString("cat"));
					note.categoryNames = new String[note.categories.length()];
					
					for (int i = 0; i < note.categories.length(); ++i) {
						// Every entry needs all five keys, or getString throws. The catch then
						// skips the build loop, so Note.datas gets an empty array plus the count
						// of items added so far. note.items is appended to and not cleared here,
						// so items from an earlier run stay.
						final CategoryItem item = new CategoryItem(
								note.categories.getJSONObject(i).getString("name"),
								note.categories.getJSONObject(i).getString("per"),
								note.categories.getJSONObject(i).getString("img"),
								note.categories.getJSONObject(i).getString("hot"),
								note.categories.getJSONObject(i).getString("news")
								);
						note.items.add(item);
					}
				}
			
				for (int i = 0; i < note.items.size(); i++) {
					// The first item opens the array and later ones add a leading comma, so items
					// A and B give {"cat":[{A},{B}. Each img gets the AppConfig root and the first
					// two path parts put in front of it.
					if (Note.datas.equals("{\"cat\":")) {
						Note.datas += "[{"
							+ "\"name\":" + JSONObject.quote(note.items.get(i).getName()) + "," 
							+ "\"per\":" + JSONObject.quote(note.items.get(i).getPer()) + ","
							+ "\"img\":" + JSONObject.quote(AppConfig.rootPath + AppConfig.pathParts[0] + AppConfig.pathParts[1] + note.items.get(i).getImg()) + ","
							+ "\"news\":" + jsonValue(note.items.get(i).getNews()) + ","
							+ "\"hot\":" + jsonValue(note.items.get(i).getHot())
							+ "}";
					} else {
						Note.datas += ",{"
							+ "\"name\":" + JSONObject.quote(note.items.get(i).getName()) + "," 
							+ "\"per\":" + JSONObject.quote(note.items.get(i).getPer()) + ","
							+ "\"img\":" + JSONObject.quote(AppConfig.rootPath + AppConfig.pathParts[0] + AppConfig.pathParts[1]  + note.items.get(i).getImg()) + ","
							+ "\"news\":" + jsonValue(note.items.get(i).getNews()) + ","
							+ "\"hot\":" + jsonValue(note.items.get(i).getHot())
							+ "}";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// "totle" here is the number of parsed items, not the "totle" value read from the
			// file. With no item written the array is opened here.
			Note.datas += (Note.datas.equals("{\"cat\":") ? "[" : "") + "],\"totle\":" + note.items.size() + "}";
			// The half-second pause comes before the message that has NoteHandler draw the
			// categories.
			Thread.sleep(500);
			note.handler.sendMessage(note.handler.obtainMessage());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
