/*
 * Copies the keys of list.listJson into list.itemIds and sorts them. The item JSON under each key
 * is then appended to the static NoteList.datas as a flat object. Paging state lives on the
 * NoteList and outlasts a run: shownPages, the two offsets and loading. The run ends with a
 * message that NoteListHandler turns into NoteList.showList.
 */
package com.milelio.sms.dragonMSG.ad.main;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds NoteList.datas as {"list":[...]} from listJson, highest key first, stopping at shownPages *
 * 10 items.
 */
final class NoteListLoader extends Thread {

	private NoteList list;

	NoteListLoader(NoteList n)
	{
		list = n;
	}
	
	public final void run() {
		try {
			NoteList.datas = "{\"list\":[";
			String itemId;
			String itemJson;
			int index = 0;
			try {
				// The array is sized from listJson.length(), so the key loop fills it exactly.
				list.itemIds = new String[list.listJson.length()];
				list.iterator = list.listJson.keys();
				
				while (list.iterator.hasNext()) {
					list.itemIds[index] = list.iterator.next();
					index++;
				}

				// sort the keys in descending numeric order
				for (int i = 0; i < list.itemIds.length - 1; i++) {
					for (int j = i + 1; j < list.itemIds.length; j++) {
						// An exchange sort on Integer values: keys "3", "10" and "7" end up as
						// "10", "7", "3", where a string sort would put "7" first. A non-numeric
						// key throws NumberFormatException, which only the outer catch handles, so
						// no message is sent.
						if (Integer.valueOf(list.itemIds[i]) < Integer.valueOf(list.itemIds[j])) {
							itemId = list.itemIds[i];
							list.itemIds[i] = list.itemIds[j];
							list.itemIds[j] = itemId;
						}
					}
				}

				list.itemCount = list.listJson.length();
				// firstOffset and lastOffset carry over between runs, so a run continues where the
				// last one stopped. With shownPages 2 the total stops at 20.
				while (list.firstOffset < list.itemIds.length && list.lastOffset < list.shownPages * 10 && list.lastOffset < list.itemCount) {
					itemId = list.itemIds[list.firstOffset];
					itemJson = list.listJson.getString(itemId);
					JSONObject jsonObj = new JSONObject(itemJson);
					
					if (NoteList.datas.equals("{\"list\":[")) {
						NoteList.datas += "{";
					} else {
						NoteList.datas += ",{";
					}
					
					Iterator<String> keys = jsonObj.keys();
					int i = 0;
					// Each key and value goes through JSONObject.quote, so every value is written
					// as a JSON string.
					while (keys.hasNext()) {
						String key = keys.next();
						String value = jsonObj.getString(key);
						if (i == 0) {
							NoteList.datas += JSONObject.quote(key) + ":" + JSONObject.quote(value);
						} else {
							NoteList.datas += "," + JSONObject.quote(key) + ":" + JSONObject.quote(value);
						}
						i++;
					}
					
					NoteList.datas += "}";
					
					list.lastOffset++;
					list.firstOffset++;
				}
				
				// loading is true once firstOffset has passed the last id; otherwise items remain
				// for a later run.
				if (list.firstOffset >= list.itemIds.length) {
					list.loading = true;
				} else {
					list.loading = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The array is closed even after a JSON failure, before the pause and the message.
			NoteList.datas += "]}";
			Thread.sleep(500);
			list.handler.sendMessage(list.handler.obtainMessage());
		} catch (Exception e) {}
	}

}
