/*
 * A network-neutral view of a loaded ad: AdController drops it once it is past getExpireTime, and
 * it leaves AdController's waiting lists through the collections it was given.
 */
package com.pelvania.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

/**
 * One loaded ad, whichever network it came from.
 */
public interface AdItem {

    /**
     * The time, in System.currentTimeMillis terms, after which the ad must not be shown.
     */
    long getExpireTime();

    /**
     * Remembers a collection that holds this ad, so removeFromCollections can take it out.
     */
    void addToCollection(Collection<AdItem> items);

    /**
     * Takes the ad out of every collection it was added to; called once it is shown or replaced.
     */
    void removeFromCollections();

    /**
     * AdMob items build this from the unit id and the item's hash code.
     */
    String getAdKey();

    /**
     * The ad's view, laid out for the parent but not added to it.
     */
    View obtainView(ViewGroup parent);
}
