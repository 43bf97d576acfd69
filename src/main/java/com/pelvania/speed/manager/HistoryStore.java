/*
 * Keeps the speed-test history as one serialized list in ObjectStore under history_key. addRecord
 * loads the whole stored list, puts the new record at the front and saves the list back, so the
 * newest record comes first. getRecords returns the stored list, or null if loading or the cast
 * throws.
 */
package com.pelvania.speed.manager;

import com.pelvania.speed.mvp.model.HistoryRecordItem;
import com.pelvania.utils.AppContextHolder;
import com.pelvania.utils.ObjectStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HistoryStore {

    private static HistoryStore instance;
    private static String historyKey = "history_key";

    public synchronized static HistoryStore getInstance() {
        if (null == instance) {
            instance = new HistoryStore();
        }
        return instance;
    }

    /**
     * A null record is ignored, and an IOException from saving is swallowed without any report to
     * the caller.
     */
    public void addRecord(HistoryRecordItem historyRecordItem) {
        if (null != historyRecordItem) {
            List<HistoryRecordItem> list = new ArrayList<HistoryRecordItem>();
            list.add(historyRecordItem);
            List<HistoryRecordItem> oldList = getRecords();
            if (null != oldList) {
                list.addAll(oldList);
            }
            try {
                ObjectStore.saveObject(AppContextHolder.getContext(), historyKey, list);
            } catch (IOException e) {

            }
        }
    }

    public List<HistoryRecordItem> getRecords() {
        List<HistoryRecordItem> list = null;
        try {
            // Any exception, including a failed cast, is caught and printed, and the method then
            // returns null.
            list = (List<HistoryRecordItem>) ObjectStore.loadObject(AppContextHolder.getContext(),
                    historyKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
