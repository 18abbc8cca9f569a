/*
 * Background thread that looks up the JSON for items[position] in detail.listJson and stores it in
 * the static NoteDetail.detailJson. After half a second it posts to detail.handler.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.webkit.CacheManager;

final class NoteDetailLoader extends Thread {

	private NoteDetail detail;
	private final int position;
	
	NoteDetailLoader(NoteDetail n, int pos)
	{
		detail = n;
		position = pos;
	}
	
	public final void run() {
		try{
			CacheManager.getCacheFileBaseDir();
		
			NoteDetail.detailJson = "";
			// A missing key or an out-of-range position throws. The catch swallows it, so no
			// message is sent and detailJson stays empty.
			NoteDetail.detailJson = detail.listJson.getString(detail.items[position]);
				
			Thread.sleep(500);
			detail.handler.sendMessage(detail.handler.obtainMessage());
		} catch (Exception e) {}
	}

}
