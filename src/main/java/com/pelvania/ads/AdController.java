/*
 * Serves ads by unit name. load first hands out unexpired ads already waiting for that name, and
 * only when none are left does it ask the providers one at a time through loadFrom; each error
 * moves on to the next provider that has the unit. Loaded ads join the name's waiting list and are
 * told which list holds them. Every result or error reaches the caller through deliver on the main
 * thread. init must set the providers before load is called.
 */
package com.pelvania.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads ads by unit name from the providers in their order, falling to the next on an error.
 * Loaded ads wait in a collection per name until they are shown or expire; a request takes the
 * waiting ones first. Listeners are called on the main thread.
 */
public class AdController {

    /**
     * Created lazily by getInstance; the synchronized getter keeps two threads from making two
     * instances.
     */
    private static AdController instance;

    /**
     * Asked in list order and replaced wholesale by init; it starts empty, so a load before init
     * ends in an error.
     */
    private List<AdProvider> providers = new ArrayList<AdProvider>();
    /**
     * One waiting list per unit name, made by collection on first use; each list is also the lock
     * that guards its contents.
     */
    private Map<String, List<AdItem>> collections = new HashMap<String, List<AdItem>>();

    public synchronized static AdController getInstance() {
        if (null == instance) {
            instance = new AdController();
        }
        return instance;
    }

    public void init(Context context, List<AdProvider> providers) {
        this.providers = providers;
    }

    /**
     * Expired ads are dropped whatever count is, and up to count fresh ones are served in list
     * order but stay in the list until shown. For example, count 2 with one expired and three
     * fresh ads removes the expired one and delivers the first two fresh ones. Fewer than count
     * still counts as a hit, so no provider is asked then.
     */
    public void load(String name, AdLoadListener listener, int count) {
        List<AdItem> waiting = collection(name);
        List<AdItem> served = new ArrayList<AdItem>();
        synchronized (waiting) {
            for (Iterator<AdItem> it = waiting.iterator(); it.hasNext(); ) {
                AdItem item = it.next();
                if (item.getExpireTime() <= System.currentTimeMillis()) {
                    it.remove();
                } else if (served.size() < count) {
                    served.add(item);
                }
            }
        }
        if (!served.isEmpty()) {
            deliver(listener, served, null);
        } else {
            // An empty list, or a count of 0 or less, which serves nothing, falls through to the
            // providers.
            loadFrom(0, name, listener, count);
        }
    }

    /**
     * Synchronized on the controller, so two threads asking for a new name get the same list.
     */
    private synchronized List<AdItem> collection(String name) {
        List<AdItem> items = collections.get(name);
        if (items == null) {
            items = new ArrayList<AdItem>();
            collections.put(name, items);
        }
        return items;
    }

    /**
     * Asks the providers from index on that have a unit of that name.
     */
    private void loadFrom(int index, final String name, final AdLoadListener listener,
                          final int count) {
        for (int i = index; i < providers.size(); i++) {
            AdConfig config = providers.get(i).getAdConfig(name);
            if (config != null) {
                // The index to resume from if this provider fails.
                final int next = i + 1;
                providers.get(i).load(config, count, new AdLoadListener() {
                    @Override
                    public void onAdsLoaded(List<AdItem> adItems) {
                        List<AdItem> waiting = collection(name);
                        synchronized (waiting) {
                            for (AdItem item : adItems) {
                                waiting.add(item);
                                // Each ad learns its list, so removeFromCollections can later take
                                // it out under the same lock.
                                item.addToCollection(waiting);
                            }
                        }
                        // The caller gets the provider's own list, which may hold more or fewer
                        // ads than count.
                        deliver(listener, adItems, null);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // An error moves on to the next provider with the unit; providers before
                        // it are not asked again.
                        loadFrom(next, name, listener, count);
                    }
                });
                // Only one provider is asked at a time; the rest wait for its error.
                return;
            }
        }
        // Reached when no provider from index on has the unit, including after the last one
        // failed; the caller then sees this message, not the provider's.
        deliver(listener, null, "no ad for " + name);
    }

    private void deliver(final AdLoadListener listener, final List<AdItem> adItems,
                         final String errorMsg) {
        // A new main-looper Handler each time, so the listener runs on the main thread whichever
        // thread the provider called back on; any non-null list, even an empty one, counts as
        // success.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adItems != null) {
                    listener.onAdsLoaded(adItems);
                } else {
                    listener.onError(errorMsg);
                }
            }
        });
    }
}
