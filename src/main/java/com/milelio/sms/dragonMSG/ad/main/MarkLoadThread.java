/*
 * Background thread that reloads the saved rows through MarkList.db and puts the content of the
 * row at the given position into the static MarkList.jsonText. It then signals MarkList's handler.
 */
package com.milelio.sms.dragonMSG.ad.main;

import com.milelio.sms.dragonMSG.ad.storage.SavedItem;

final class MarkLoadThread extends Thread {

	private MarkList list;
	private final int position;
	
	MarkLoadThread(MarkList l, int pos)
	{	
		list = l;
		position = pos;
	}
	
	public final void run()
	{
		try {
			
			list.db.open();
			list.items = list.db.loadAll();
			list.db.close();
			
			MarkList.jsonText = "";
			// A position past the end throws; the empty catch then skips the message and jsonText
			// stays empty.
			MarkList.jsonText = list.items.get(position).getContent();
			
			list.handler.sendMessage(list.handler.obtainMessage());
		} catch (Exception e) {}
	}
}
