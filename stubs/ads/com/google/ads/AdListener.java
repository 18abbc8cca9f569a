// Stand-in for the old AdMob SDK (package com.google.ads), which no registry serves: the callbacks
// of an ad view.
package com.google.ads;

public interface AdListener {

	/** The full-screen ad was dismissed. */
	void onDismissScreen(Ad ad);

	/** No ad was received. */
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	/** A tap on the ad leaves the application. */
	void onLeaveApplication(Ad ad);

	/** A full-screen ad is shown. */
	void onPresentScreen(Ad ad);

	/** An ad was received. */
	void onReceiveAd(Ad ad);
}
