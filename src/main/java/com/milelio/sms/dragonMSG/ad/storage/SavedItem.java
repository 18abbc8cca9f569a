/*
 * Holds the content text of one saved row; the no-argument constructor leaves content null.
 */
package com.milelio.sms.dragonMSG.ad.storage;

public final class SavedItem {
	private String content;

	public SavedItem() {

	}
	
	public SavedItem(String content) {
		this.content = content;
	}

	public final String getContent() {
		return content;
	}
}
