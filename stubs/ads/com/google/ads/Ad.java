// Stand-in for the old AdMob SDK (package com.google.ads), which no registry serves: what an ad is.
package com.google.ads;

public interface Ad {
}
