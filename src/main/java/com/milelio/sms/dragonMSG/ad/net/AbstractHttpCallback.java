/*
 * Lets byte-only callers implement just onBytes; string results are ignored.
 */
package com.milelio.sms.dragonMSG.ad.net;

public abstract class AbstractHttpCallback implements HttpCallback {
	
	public void onString(String webContent) { }

}
