/*
 * Performs one HTTP GET on its own thread and hands the body, as text, to the requester's
 * callback. Each run creates and then shuts down its own client and connection manager. A 200
 * reply calls onString on this worker thread; any other status gets no call and no message.
 * Failures are sent as codes to whatever handler the requester holds when they happen.
 */
package com.milelio.sms.dragonMSG.ad.net;

import android.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

final class StringRequestThread extends Thread {

	private HttpRequester requester;
	private String url;

	StringRequestThread(HttpRequester requester) {
		super();
		this.requester = requester;
		// Taken now, so a later call on the same requester does not change this request's address.
		this.url = requester.url;
	}

	public final void run() {
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Only plain http is registered, with port 80 as its default.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			
			HttpParams params = new BasicHttpParams();
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, "UTF-8");
	        HttpProtocolParams.setHttpElementCharset(params, "UTF-8");
	        HttpProtocolParams.setUseExpectContinue(params, false);
	        // Both connecting and waiting for data time out after 20 s.
	        HttpConnectionParams.setConnectionTimeout(params, 20000);
	        HttpConnectionParams.setSoTimeout(params, 20000);
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			
			DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);
			// Up to 3 retries, except for a request that was already sent.
			httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
			HttpGet httpGet = new HttpGet(url);
			try {
				// Failure codes: 1 socket error or read timeout, 2 connect timeout, 3 unknown
				// host, 6 protocol error, 5 other I/O error; each goes to the handler.
				HttpResponse resp = httpClient.execute(httpGet);
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = resp.getEntity();
					String buf = EntityUtils.toString(entity);
					// Logs the whole body.
					Log.e("", "buf:" + buf);
					// On failure a RequestErrorHandler also ends with onString(""), so the caller
					// gets an answer then too, but not after a non-200 reply.
					requester.callback.onString(buf);
				}
			} catch (SocketException e) {
				Log.e("", "SocketException:"+e);
				requester.handler.sendEmptyMessage(1);
			} catch (SocketTimeoutException e) {
				Log.e("", "SocketTimeoutException:"+e);
				requester.handler.sendEmptyMessage(1);
			} catch (ConnectTimeoutException e) {
				Log.e("", "ConnectTimeoutException:"+e);
				requester.handler.sendEmptyMessage(2);
			} catch (UnknownHostException e) {
				Log.e("", "UnknownHostException:"+e);
				requester.handler.sendEmptyMessage(3);
			} catch (ClientProtocolException e){
				Log.e("", "ClientProtocolException:"+e);
				requester.handler.sendEmptyMessage(6);
			} catch (IOException e) {
				Log.e("", "IOException:"+e);
				requester.handler.sendEmptyMessage(5);
			} finally {
				// This request's own manager closes its connections once the request is done.
				ccm.shutdown();
			}
		} catch (Exception e) {
			// Runtime failures land here as code 4, such as a malformed URL or an exception from
			// onString.
			Log.e("", "Exception:"+e);
			requester.handler.sendEmptyMessage(4);
		}
	}
}
