// Stand-in for the old AdMob SDK (package com.google.ads), which no registry serves: an empty
// view that takes requests and serves no ad, telling its listener so.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {

	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// The failure is reported at once on the caller's thread, whereas the SDK's view loads
		// asynchronously.
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}
}
