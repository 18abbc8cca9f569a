// Stand-in for the old AdMob SDK (package com.google.ads), which no registry serves: why no ad
// was received.
package com.google.ads;

public final class c {

	/** The stand-in serves no ads, so every request ends with this. */
	public static final c NO_FILL = new c("no ad to show");

	private final String reason;

	private c(String reason) {
		this.reason = reason;
	}

	public String toString() {
		return reason;
	}
}
