// Stand-in for the old AdMob SDK (package com.google.ads), which no registry serves: a request
// for an ad, which carries nothing here.
package com.google.ads;

public class AdRequest {

	/** Why no ad was received. */
	public enum ErrorCode {
		/** The stand-in serves no ads, so every request ends with this. */
		NO_FILL
	}
}
