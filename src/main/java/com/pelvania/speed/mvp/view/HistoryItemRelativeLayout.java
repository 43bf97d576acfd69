/*
 * One row of the speed test history. inflate creates the row from the item layout, and
 * onFinishInflate caches its child views. bindRecord then fills the date, ping, upload and
 * download texts from a HistoryRecordItem.
 */
package com.pelvania.speed.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.networklib.util.DataSizeFormatter;
import com.pelvania.speed.R;
import com.pelvania.speed.mvp.model.HistoryRecordItem;
import com.pelvania.utils.DateUtils;
import com.pelvania.utils.ViewUtils;

/**
 * 每条日志对应的view
 */

public class HistoryItemRelativeLayout extends RelativeLayout {

    private TextView dateView;
    private ImageView typeIcon;
    private TextView pingView;
    private TextView uploadView;
    private TextView downloadView;

    public HistoryItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static HistoryItemRelativeLayout inflate(ViewGroup parent) {
        // The cast holds only if the root of history_activity_item is this class.
        return (HistoryItemRelativeLayout) ViewUtils.inflate(parent, R.layout.history_activity_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dateView = findViewById(R.id.history_activity_item_date);
        typeIcon = findViewById(R.id.history_activity_item_type);
        pingView = findViewById(R.id.history_activity_item_ping);
        uploadView = findViewById(R.id.history_activity_item_upload);
        downloadView = findViewById(R.id.history_activity_item_download);
    }

    public void bindRecord(HistoryRecordItem item) {
        // The date and the time of the same timestamp go on two lines of one TextView.
        String date = DateUtils.formatDate(item.getTestTimeStamp()) + "\n" + DateUtils.formatTime(item.getTestTimeStamp());
        dateView.setText(date);

        // The delay gets a plain suffix, so 35 becomes "35ms".
        pingView.setText(item.getDelayTime() + "ms");
        // Every lowercase "b" is removed from the formatted size, whichever part of the string it
        // appears in. The download value on the next line follows the same rule.
        uploadView.setText(DataSizeFormatter.format(item.getUploadValue()).replace("b", ""));
        downloadView.setText(DataSizeFormatter.format(item.getDownloadValue()).replace("b", ""));
    }

}
