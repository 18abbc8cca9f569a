/*
 * Shows a timed splash sequence, unpacks a bundled archive on first start, then opens
 * MainActivity. A worker thread started in onCreate loops through fixed sleeps. After 3 s it asks
 * LoadingHandler for the intro image, and after 3 more for the load image. After 1 s it runs
 * UntieZip, and after another 1 s it starts MainActivity and finishes if busy is false. The
 * volatile running and busy flags are shared between that thread and the main thread.
 */
package com.milelio.sms.dragonMSG.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.milelio.sms.dragonMSG.ad.util.AppConfig;
import com.milelio.sms.dragonMSG.ad.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Loading extends Activity implements Runnable {

	ImageView imageView;
	private volatile boolean running = true;
	private volatile boolean busy = false;
	/**
	 * Set on the main thread by LoadingHandler, so each image is requested only once even when the
	 * loop goes round again.
	 */
	boolean introShown = false;
	boolean loadShown = false;
	
	private Handler handler = new LoadingHandler(this);
	
  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		imageView = (ImageView) findViewById(R.id.loading);
		busy = false;
		new Thread(this).start();
	}
	
	protected void onDestroy() {
		Log.e("", "-------onDestroy------");
		// Setting busy as well keeps a loop that is still sleeping from unpacking or opening
		// MainActivity after this screen is gone.
		running = false;
		busy = true;
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Finishing leads to onDestroy, which stops the worker loop.
			finish();
			ret = true;
			
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	public void run() {
		while(running){
			try {
				Thread.sleep(3000);
				if(!introShown){
					handler.sendEmptyMessage(2);
				}
				Thread.sleep(3000);
				if(!loadShown){
					handler.sendEmptyMessage(3);
				}
				Thread.sleep(1000);
				if(!busy){
					UntieZip();
				}
				
				Thread.sleep(1000);
				// MainActivity starts only once busy is false; an unpack that set busy and neither
				// reached its end nor failed (no bundled archive among the assets) keeps the loop
				// running.
				if(!busy){
					running = false;
					Intent intent = new Intent();
					intent.setClass(Loading.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					System.gc();
					finish();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	void UntieZip(){
		Log.e("UntieZip", "UntieZip");
		boolean status = true;
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free space on the data partition in KB. For example, 200 free blocks of 4096 bytes give
		// 819200 / 1024 = 800 KB; that is at most 1024 (1 MB), so the low-space toast shows and
		// nothing is unpacked.
		long availableSize = (availableBlocks * blockSize) / 1024;
		Log.e("-", ""+availableSize);
		if(availableSize <= 1024){
			status = false;
		}
		if(status == false){
			// Returns with busy still false, so the loop goes on to open MainActivity without the
			// archive.
			handler.sendEmptyMessage(1);
			return ;
		}
		File fd = new File(AppConfig.rootPath+AppConfig.pathParts[0]+AppConfig.pathParts[1]+AppConfig.pathParts[2]+AppConfig.pathParts[3]+AppConfig.pathParts[6]);
		// This path lies under the extract folder, rootPath + pathParts[0]; when the file already
		// exists, the whole unpack is skipped.
		if(!fd.exists()){
			busy = true;
			
			try {
				String[] sdCardFile = getResources().getAssets().list("");

				for (int i = 0; i < sdCardFile.length; i++) {
					String filenames = sdCardFile[i];
					
					if(filenames.compareTo(AppConfig.pathParts[5]) == 0){
						File saveFile = new File(AppConfig.rootPath, filenames);
						
						try (InputStream bytein = getAssets().open(filenames);
								OutputStream stream = new FileOutputStream(saveFile)) {
							// The asset is copied in 10 KB chunks to a real file under rootPath,
							// because unzip opens its source by path.
							byte buffer[] = new byte[1024*10];
							int c = 0;
							
							while ((c = bytein.read(buffer)) > 0) {
								Log.e("--*-*-", "*--" + c);
								stream.write(buffer, 0, c);
							}
						}
						String path0 = AppConfig.rootPath+AppConfig.pathParts[5]+"/";
						String outpath = AppConfig.rootPath+AppConfig.pathParts[0];
						// The copied archive is extracted under rootPath + pathParts[0], then deleted.
						ZipUtils.unzip(path0, outpath);
						File sfile = new File(AppConfig.rootPath+AppConfig.pathParts[5]);
						sfile.delete();
						
						busy = false;
						break;
					}
				}
			} catch (IOException e1) {
				// A copy that failed ends the unpack, so the loop still opens MainActivity.
				e1.printStackTrace();
				busy = false;
			}
		}
	}
}
