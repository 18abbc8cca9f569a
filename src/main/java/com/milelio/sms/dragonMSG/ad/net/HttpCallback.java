package com.milelio.sms.dragonMSG.ad.net;

/**
 * Successful results arrive on the request thread; the "" sent after a getString error arrives on
 * the handler's thread.
 */
public interface HttpCallback {
	
	public void onString(String webContent);

	public void onBytes(byte[] bytes);

}
