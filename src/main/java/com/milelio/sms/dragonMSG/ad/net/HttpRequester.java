package com.milelio.sms.dragonMSG.ad.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

/**
 * Each call replaces url, handler and thread; a running request keeps the url it was made with,
 * but reads handler at error time, so a later call changes where its errors go.
 */
public final class HttpRequester {
    
	Context context;
	HttpCallback callback;
	String url;
	Handler handler;
	Toast toast;
	private Bitmap bitmap = null;
	private String prefix = "";
	private String tag = "";
	private Thread thread;

	public HttpRequester(Context context, HttpCallback callback){
		this.context = context;
		this.callback = callback;
	}
	
	public final void getString(String url){
    	url = url.trim();
    	Log.e("", "------"+url);
    	this.url = url;
    	// Created on the calling thread, so getString must be called from a thread with a Looper,
    	// such as the main thread.
    	handler = new RequestErrorHandler(this);
    	thread = new StringRequestThread(this);
 		thread.start();
	}
	
	public final void getBytes(String url){
    	url = url.trim();
    	Log.e("", "---222---"+url);
    	this.url = url;
    	// Unlike getString, errors here only show a toast and never call back.
    	handler = new ToastHandler(this);
		thread = new BytesRequestThread(this);
		thread.start();
	}
}
