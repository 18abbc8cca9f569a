// Stand-in for the old AdMob SDK (package com.google.ads), which no registry serves: the callbacks
// of an ad view, under the short names the app implements.
package com.google.ads;

public interface AdListener {

	/** The full-screen ad was dismissed. */
	void a(Ad ad);

	/** No ad was received. */
	void a(Ad ad, c error);

	/** A tap on the ad leaves the application. */
	void b(Ad ad);

	/** A full-screen ad is shown. */
	void c(Ad ad);

	/** An ad was received. */
	void d(Ad ad);
}
