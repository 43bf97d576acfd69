/*
 * Plain holder for one ad unit; AdProvider.getAdConfig finds it by name, and providers read its
 * placement id to load.
 */
package com.pelvania.ads;

/**
 * One ad unit: the provider that serves it, the name that screens ask for, the network's
 * placement id and the size type of its layout.
 */
public class AdConfig {

    private AdProvider provider;
    private String name;
    private String placementId;
    /**
     * The constructor does not set this, so it reads 0 until setSizeType is called.
     */
    private int sizeType;

    public AdConfig(AdProvider provider, String name, String placementId) {
        this.provider = provider;
        this.name = name;
        this.placementId = placementId;
    }

    public String getName() {
        return name;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }
}
