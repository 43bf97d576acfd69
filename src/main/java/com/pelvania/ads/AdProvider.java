/*
 * Base class of each network: AdController finds a unit with getAdConfig, then calls load, which
 * must answer through the listener.
 */
package com.pelvania.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad network with its ad units.
 */
public abstract class AdProvider {

    /**
     * Empty until setAdConfigs is called, so getAdConfig returns null before then.
     */
    private List<AdConfig> adConfigs = new ArrayList<AdConfig>();

    /**
     * Starts the network's SDK with what it needs, such as an app id.
     */
    public abstract void init(Object... args);

    /**
     * Loads up to count ads of the unit and tells the listener once.
     */
    public abstract void load(AdConfig config, int count, AdLoadListener listener);

    public void setAdConfigs(List<AdConfig> adConfigs) {
        this.adConfigs = adConfigs;
    }

    /**
     * The unit of that name, null when this provider has none.
     */
    public AdConfig getAdConfig(String name) {
        for (AdConfig config : adConfigs) {
            // Names compare exactly; when names are duplicated, the first config wins.
            if (config.getName().equals(name)) {
                return config;
            }
        }
        return null;
    }
}
