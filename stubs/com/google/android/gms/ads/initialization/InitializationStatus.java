// Stand-in for the Google Mobile Ads initialization status (no adapters exist here).
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap.
 */
public interface InitializationStatus {
}
