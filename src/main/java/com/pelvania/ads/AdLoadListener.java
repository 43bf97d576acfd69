/*
 * AdController calls exactly one of these once per load, on the main thread.
 */
package com.pelvania.ads;

import java.util.List;

public interface AdLoadListener {

    void onAdsLoaded(List<AdItem> adItems);

    void onError(String errorMsg);
}
