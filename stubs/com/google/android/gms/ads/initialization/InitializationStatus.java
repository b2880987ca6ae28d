// Stand-in for the initialization status of the Google Mobile Ads SDK (not served here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
