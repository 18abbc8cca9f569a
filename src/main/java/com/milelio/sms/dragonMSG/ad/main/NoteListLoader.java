package com.milelio.sms.dragonMSG.ad.main;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds NoteList.datas as {"list":[...]} from listJson, highest key first, stopping at listType *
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
			String bookId;
			String bookName;
			int index = 0;
			try {
				list.bookUrls = new String[list.listJson.length()];
				list.iterator = list.listJson.keys();
				
				while (list.iterator.hasNext()) {
					// Keys must be integer strings. Otherwise Integer.valueOf throws, the outer
					// catch swallows it and no message is sent.
					list.bookUrls[index] = list.iterator.next();
					index++;
				}

				// sort the keys in descending numeric order
				for (int i = 0; i < list.bookUrls.length - 1; i++) {
					for (int j = i + 1; j < list.bookUrls.length; j++) {
						if (Integer.valueOf(list.bookUrls[i]) < Integer.valueOf(list.bookUrls[j])) {
							bookId = list.bookUrls[i];
							list.bookUrls[i] = list.bookUrls[j];
							list.bookUrls[j] = bookId;
						}
					}
				}

				list.itemCount = list.listJson.length();
				// firstOffset and lastOffset carry over between runs, so a run continues where the
				// last one stopped. With listType 2 the total stops at 20.
				while (list.firstOffset < list.bookUrls.length && list.lastOffset < list.listType * 10 && list.lastOffset < list.itemCount) {
					bookId = list.bookUrls[list.firstOffset];
					bookName = list.listJson.getString(bookId);
					JSONObject jsonObj = new JSONObject(bookName);
					
					if (NoteList.datas.equals("{\"list\":[")) {
						NoteList.datas += "{";
					} else {
						NoteList.datas += ",{";
					}
					
					Iterator<String> keys = jsonObj.keys();
					int i = 0;
					while (keys.hasNext()) {
						String key = keys.next();
						String value = jsonObj.getString(key);
						// The first key of each object has no leading comma.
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
				
				if (list.firstOffset >= list.bookUrls.length) {
					list.loading = true;
				} else {
					list.loading = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			NoteList.datas += "]}";
			Thread.sleep(500);
			list.handler.sendMessage(list.handler.obtainMessage());
		} catch (Exception e) {}
	}

}
