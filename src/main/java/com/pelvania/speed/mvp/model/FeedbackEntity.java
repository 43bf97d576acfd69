/*
 * Carries one feedback submission as a Serializable bean: a type code and message, the udid, the
 * app package and version, and device details such as OS version, model, screen density and
 * resolution, board, product, ROM id and maker, memory figures, country and time zone. It has no
 * logic of its own; each value is stored or returned exactly as given.
 */
package com.pelvania.speed.mvp.model;

import java.io.Serializable;

public class FeedbackEntity implements Serializable{

    /**
     * A numeric category chosen by the sender; this class defines no allowed values.
     */
    private int type;
    private String message;
    private String udid;
    private String packageName;
    /**
     * versionCode and vertionName hold the app's version number and name exactly as the caller
     * supplies them.
     */
    private int versionCode;
    private String vertionName;
    private String androidVersion;
    private String phoneModel;

    /**
     * density is a float, and resolution is a free-form string whose format is not checked here.
     */
    private float density;
    private String resolution;
    private String board;
    private String product;
    private String romId;
    /**
     * Both memory values are floats, and this class fixes no unit for them.
     */
    private float totalMemory;
    private float freeMemSize;
    private String romManuFacturer;

    /**
     * country and timeZone are plain strings with no format imposed.
     */
    private String country;
    private String timeZone;

    public String getRomManuFacturer() {
        return romManuFacturer;
    }

    public void setRomManuFacturer(String romManuFacturer) {
        this.romManuFacturer = romManuFacturer;
    }

    /**
     * Setters store their argument unchecked, so passing null clears the field.
     */
    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVertionName() {
        return vertionName;
    }

    public void setVertionName(String vertionName) {
        this.vertionName = vertionName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getRomId() {
        return romId;
    }

    public void setRomId(String romId) {
        this.romId = romId;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public float getTotalMemory() {
        return totalMemory;
    }

    public float getFreeMemSize() {
        return freeMemSize;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
