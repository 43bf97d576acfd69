/*
 * Backs a scrolling list of Wi-Fi access points in which each row shows a name, a status line, a
 * signal icon and a divider. setAccessPoints swaps in a new list and asks the list to redraw.
 * getView reuses row views through a ViewHolder kept in each view's tag and fills the row from the
 * AccessPoint at that position. A click on a row goes to the controller given to
 * setItemClickListener. For a connected entry, the status text comes from WiFiManager's state for
 * the current BSSID.
 */
package com.pelvania.wifilist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.networklib.WiFiManager;
import com.pelvania.networklib.WiFiState;
import com.pelvania.networklib.util.DataSizeFormatter;
import com.pelvania.utils.CollectionUtils;
import com.pelvania.wifilist.util.ResourceStrings;

import java.util.List;

public class AccessPointAdapter extends BaseAdapter {

    /**
     * Receives connect requests from row clicks; the click handler calls it without a null check,
     * so it must be set before any row is clicked.
     */
    private WifiApController itemClickListener;
    public void setItemClickListener(WifiApController itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private List<AccessPoint> accessPoints;
    public void setAccessPoints(List<AccessPoint> accessPoints) {
        // The list is kept by reference, not copied.
        this.accessPoints = accessPoints;
        // Makes the list query getCount and getView again against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the adapter can be attached before any data
        // arrives.
        return CollectionUtils.isEmpty(accessPoints) ? 0 : accessPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return accessPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an access point when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated and their child views looked up only when no recycled view is offered;
        // storing the holder in the tag lets recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.wifi_list_item_ap, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameText = convertView.findViewById(R.id.tv_bssid_name);
            viewHolder.signalImage = convertView.findViewById(R.id.iv_bssid_signal);
            viewHolder.dividerLine = convertView.findViewById(R.id.bssid_item_divider_line);
            viewHolder.statusText = convertView.findViewById(R.id.tv_bissd_status);
            viewHolder.itemContainer = convertView.findViewById(R.id.rl_item_wifi_ap);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AccessPoint accessPoint = (AccessPoint) getItem(position);
        if(accessPoint != null) {
            // If the status matches none of the four branches, the status text is not set and a
            // recycled row keeps its old text.
            AccessPoint.AP_STATUS status = accessPoint.getStatus();
            if (status.equals(AccessPoint.AP_STATUS.CONNECTED)) {
                // The text reflects the live state of the current BSSID, not data held on the
                // access point; any state not listed falls back to the no-security string.
                WiFiState state = WiFiManager.getInstance().getWifiState(WifiConnectionInfo.getCurrentBssid());
                if(WiFiState.ONLINE.equals(state))
                    viewHolder.statusText.setText(ResourceStrings.getString(R.string.wifi_state_connected));
                else if(WiFiState.OFFLINE.equals(state))
                    viewHolder.statusText.setText(ResourceStrings.getString(R.string.internet_not_available));
                else if(WiFiState.ONLINE_CHECKING.equals(state))
                    viewHolder.statusText.setText(ResourceStrings.getString(R.string.connected_checking_network));
                else if(WiFiState.AUTHENTICATING.equals(state))
                    viewHolder.statusText.setText(ResourceStrings.getString(R.string.authenticating));
                else if(WiFiState.OBTAINIPING.equals(state))
                    viewHolder.statusText.setText(ResourceStrings.getString(R.string.obtaining_ip_addr));
                else
                    viewHolder.statusText.setText(ResourceStrings.getString(R.string.no_security));
            } else if (status.equals(AccessPoint.AP_STATUS.FREE)) {
                viewHolder.statusText.setText(ResourceStrings.getString(R.string.no_security));
            } else if(status.equals(AccessPoint.AP_STATUS.LOCAL_CONFIG)) {
                // The scan result's capabilities string is formatted and inserted into the
                // saved-network template.
                viewHolder.statusText.setText(ResourceStrings.getString(
                        R.string.saved_security_with, DataSizeFormatter.formatCapabilities(accessPoint.getScanResult().capabilities)));

            } else if(status.equals(AccessPoint.AP_STATUS.NEED_PASSWORD)) {
                viewHolder.statusText.setText(ResourceStrings.getString(
                        R.string.security_with, DataSizeFormatter.formatCapabilities(accessPoint.getScanResult().capabilities)));
            }
            viewHolder.nameText.setText(accessPoint.getSsid());
            // Clears any animation left on a recycled icon.
            viewHolder.signalImage.clearAnimation();
            // ImageView keeps this level and applies it to the lock or unlock drawable set just
            // below.
            viewHolder.signalImage.setImageLevel(accessPoint.getSignalLevel());
            if(accessPoint.isLocked())
                viewHolder.signalImage.setImageResource(R.drawable.wifi_signal_image_level_lock);
            else
                viewHolder.signalImage.setImageResource(R.drawable.wifi_signal_image_level_unlock);
            // A new listener is attached on each bind and captures this row's access point, so a
            // recycled view connects the right one.
            viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.connect(accessPoint);
                }
            });
            // With three items, only position 2 hides its divider; both branches set visibility
            // because a recycled row may carry either state.
            if(position == accessPoints.size() - 1)
                viewHolder.dividerLine.setVisibility(View.GONE);
            else
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the child views of one row for reuse.
     */
    class ViewHolder {
        TextView nameText;
        TextView statusText;
        ImageView signalImage;
        View dividerLine;
        RelativeLayout itemContainer;
    }
}
