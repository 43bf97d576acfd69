/*
 * Holds one speed-test result: the ping delay, the upload and download values and the test time
 * stamp. HistoryStore saves it as part of a serialized list.
 */
package com.pelvania.speed.mvp.model;

import java.io.Serializable;

/**
 * Records are Java-serialized by HistoryStore, so renaming, removing or retyping fields can make
 * lists saved earlier fail to load.
 */
public class HistoryRecordItem implements Serializable {

    /**
     * Starts at 0, and this class provides no way to change it.
     */
    private int networkType = 0;
    //三个测试结果
    private long delayTime;
    private double uploadValue;
    private double downloadValue;
    //测试的时间戳
    private long testTimeStamp;

    public long getTestTimeStamp() {
        return testTimeStamp;
    }

    public void setTestTimeStamp(long testTimeStamp) {
        this.testTimeStamp = testTimeStamp;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public double getUploadValue() {
        return uploadValue;
    }

    public void setUploadValue(double uploadValue) {
        this.uploadValue = uploadValue;
    }

    public double getDownloadValue() {
        return downloadValue;
    }

    public void setDownloadValue(double downloadValue) {
        this.downloadValue = downloadValue;
    }
}
