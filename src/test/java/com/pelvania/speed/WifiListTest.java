/*
 * Sets scan results and connection info on Robolectric's shadow WifiManager and sends the system's
 * Wi-Fi broadcasts through the application. It then checks the Wi-Fi list screen, the toolbar
 * icon, the WiFiManager singleton and AccessPointList against them, pumping the main looper with
 * Wait until the app reacts. Tests that need the online check to succeed start the stub server;
 * without it the manager ends OFFLINE. Connection state lives in static WifiHelper setters and in
 * the singleton, so it carries over between tests unless reset.
 */
package com.pelvania.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvania.networklib.WiFiManager;
import com.pelvania.networklib.WiFiState;
import com.pelvania.networklib.WiFiStateAdapter;
import com.pelvania.speed.activity.MainActivity;
import com.pelvania.speed.activity.WifiListActivity;
import com.pelvania.wifilist.AccessPoint;
import com.pelvania.wifilist.AccessPointList;
import com.pelvania.wifilist.WiFiIconView;
import com.pelvania.wifilist.WifiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WifiListTest {

  /**
   * Used both in the connection info and in a scan result, so the connected network can be matched
   * by BSSID.
   */
  private static final String HOME_BSSID = "00:11:22:33:44:01";
  /**
   * Capabilities in scan-result form; rows with it read "Secured with WPA2", while "[ESS]" alone
   * reads "Open".
   */
  private static final String WPA2 = "[WPA2-PSK-CCMP][ESS]";

  /**
   * The application's own service, so settings made on its shadow are what the app reads.
   */
  private final WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
      .getSystemService(Context.WIFI_SERVICE);

  /**
   * The connection is set through static methods and would otherwise carry over from the previous
   * test.
   */
  @Before
  public void forgetEarlierConnection() {
    WifiHelper.setConnectedSsid(null);
    WifiHelper.setConnectedAccessPoint(null);
  }

  /**
   * Levels are in dBm: -40 is stronger than -80.
   */
  private static ScanResult scan(String ssid, String bssid, String capabilities, int level) {
    ScanResult result = new ScanResult();
    result.SSID = ssid;
    result.BSSID = bssid;
    result.capabilities = capabilities;
    result.level = level;
    return result;
  }

  /**
   * Changes nothing by itself on an open screen; where the app must react, the tests follow it
   * with sendNetworkState.
   */
  private void connectToHome() {
    shadowOf(wifiManager).setConnectionInfo(new WifiInfo.Builder()
        .setSsid("Home".getBytes(StandardCharsets.UTF_8)).setBssid(HOME_BSSID).setNetworkId(1)
        .build());
  }

  /**
   * The coarse state is CONNECTED in every call, so only the detailed state differs between calls.
   */
  private static void sendNetworkState(NetworkInfo.DetailedState state) {
    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(
            WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(state,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
  }

  /**
   * Robolectric records the intent that the icon click would start instead of starting it; the
   * list screen is then built from that intent so any extras come along.
   */
  private static WifiListActivity openFromMainScreen() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.activity_sliding_wifi_icon).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(WifiListActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(WifiListActivity.class, intent).setup().get();
  }

  /**
   * Binds a fresh row for the position, with no view to reuse, and reads one TextView from it.
   */
  private static String rowText(ListView list, int row, int id) {
    View view = list.getAdapter().getView(row, null, list);
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  @Test
  public void listsOneRowPerNetworkWithTheConnectedOneApart() throws Exception {
    // Two scans share the SSID Home; once Home is connected both leave the list and it shows in
    // the header, leaving Secure at -50 dBm above Cafe at -70 dBm.
    shadowOf(wifiManager).setScanResults(new ArrayList<>(Arrays.asList(
        scan("Home", HOME_BSSID, WPA2, -40),
        scan("Home", "00:11:22:33:44:02", WPA2, -80), scan("Cafe", "00:11:22:33:44:03", "[ESS]", -70),
        scan("Secure", "00:11:22:33:44:04", WPA2, -50))));
    connectToHome();
    // Started so the app's online check gets an answer.
    StubServer server = Stub.start(null);
    try {
      WifiListActivity activity = openFromMainScreen();
      final ListView list = activity.findViewById(R.id.activity_wifi_list_listview);
      final TextView status = activity.findViewById(R.id.tv_connect_bissd_status);
      Wait.until(() -> "Connected".equals(status.getText().toString()));
      assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_connect_bssid_name)).getText());
      assertEquals(2, list.getAdapter().getCount());
      assertEquals("Secure", rowText(list, 0, R.id.tv_bssid_name));
      assertEquals("Secured with WPA2", rowText(list, 0, R.id.tv_bissd_status));
      assertEquals("Cafe", rowText(list, 1, R.id.tv_bssid_name));
      assertEquals("Open", rowText(list, 1, R.id.tv_bissd_status));
    } finally {
      Stub.stop(server);
    }
  }

  @Test
  public void switchTurnsWifiOffAndShowsTheOpenHint() throws Exception {
    final WifiListActivity activity = openFromMainScreen();
    // Lets the screen's start-up work finish so the click acts on a settled screen.
    Wait.settle();
    activity.findViewById(R.id.activity_wifi_list_switch).performClick();
    Wait.until(() -> activity.findViewById(R.id.activity_wifi_list_open_hint).getVisibility()
        == View.VISIBLE);
    assertFalse(wifiManager.isWifiEnabled());
    assertEquals(View.GONE, activity.findViewById(R.id.activity_wifi_list_cardview).getVisibility());
  }

  @Test
  public void securedRowAsksForThePasswordAndConnects() throws Exception {
    shadowOf(wifiManager).setScanResults(Arrays.asList(scan("Secure", "00:11:22:33:44:04", WPA2, -50)));
    WifiListActivity activity = openFromMainScreen();
    final ListView list = activity.findViewById(R.id.activity_wifi_list_listview);
    // The adapter may be missing or empty until the scan is read, hence both checks.
    Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    // The fresh row view is clicked directly, so it must carry its own click listener for the
    // dialog to open.
    list.getAdapter().getView(0, null, list).performClick();

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText("secret123");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Wait.settle();

    List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
    assertEquals(1, configured.size());
    // WifiConfiguration keeps the SSID and passphrase wrapped in double quotes.
    assertEquals("\"Secure\"", configured.get(0).SSID);
    assertEquals("\"secret123\"", configured.get(0).preSharedKey);
    assertTrue(shadowOf(wifiManager).isNetworkEnabled(configured.get(0).networkId));
  }

  @Test
  public void toolbarIconTurnsOnlineWhenTheManagerReportsOnline() throws Exception {
    StubServer server = Stub.start(null);
    try {
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      final WiFiIconView icon = main.findViewById(R.id.activity_sliding_wifi_icon);
      // getCreatedFromResId tells which drawable resource the icon shows: off before any
      // connection, on once the broadcast is handled and the check answered.
      assertEquals(R.drawable.status_wifi_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
      connectToHome();
      sendNetworkState(NetworkInfo.DetailedState.CONNECTED);
      Wait.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId()
          == R.drawable.status_wifi_on);
      assertEquals(WiFiState.ONLINE, WiFiManager.getInstance().getWifiState(HOME_BSSID));
    } finally {
      Stub.stop(server);
    }
  }

  @Test
  public void managerFollowsTheSystemBroadcasts() throws Exception {
    final Context app = RuntimeEnvironment.getApplication();
    final WiFiManager manager = WiFiManager.getInstance();
    // Reads the state once with the context before any broadcast is sent; the result is discarded.
    manager.getWifiState(app);
    final List<String> calls = new ArrayList<>();
    manager.addListener(new WiFiStateAdapter() {
      @Override
      public void onPasswordError(Intent intent, Intent networkIntent) {
        calls.add("password");
      }
    });

    app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
    Wait.until(() -> manager.getWifiState(app) == WiFiState.DISABLED);
    app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
    Wait.until(() -> manager.getWifiState(app) == WiFiState.ENABLED);

    connectToHome();
    sendNetworkState(NetworkInfo.DetailedState.AUTHENTICATING);
    Wait.until(() -> manager.getWifiState(HOME_BSSID) == WiFiState.AUTHENTICATING);
    // A supplicant authentication error during AUTHENTICATING is expected to reach listeners as a
    // password error.
    app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
    Wait.until(() -> calls.contains("password"));
    sendNetworkState(NetworkInfo.DetailedState.DISCONNECTED);
    // After a disconnect the overall state returns to ENABLED, not DISABLED.
    Wait.until(() -> manager.getWifiState(app) == WiFiState.ENABLED);

    // no stub server: the online check gets no answer
    sendNetworkState(NetworkInfo.DetailedState.CONNECTED);
    Wait.until(() -> manager.getWifiState(app) == WiFiState.OFFLINE);
    // Both lookups, by context and by BSSID, report the same OFFLINE state.
    assertEquals(WiFiState.OFFLINE, manager.getWifiState(HOME_BSSID));
  }

  @Test
  public void accessPointListMergesDuplicatesSavedNetworksAndTheExactConnection() {
    // Twice is saved twice, with priorities 1 and 2.
    for (String[] saved : new String[][]{{"Saved", "5"}, {"Saved2", "9"}, {"Twice", "1"},
        {"Twice", "2"}}) {
      WifiConfiguration configuration = new WifiConfiguration();
      configuration.SSID = "\"" + saved[0] + "\"";
      configuration.priority = Integer.parseInt(saved[1]);
      wifiManager.addNetwork(configuration);
    }
    WifiHelper.setConnectedSsid("\"Home\"");
    AccessPointList accessPointList = new AccessPointList();
    accessPointList.setScanResults(new ArrayList<>(Arrays.asList(
        scan("Saved", "01", WPA2, -60), scan("Saved2", "02", WPA2, -70),
        scan("Twice", "03", WPA2, -55), scan("Home_5G", "04", WPA2, -45),
        scan("Home", "05", WPA2, -80), scan("Home", "06", WPA2, -50))));
    List<AccessPoint> accessPoints = accessPointList.getAccessPoints();

    Map<String, AccessPoint.AP_STATUS> statuses = new HashMap<>();
    List<String> order = new ArrayList<>();
    for (AccessPoint ap : accessPoints) {
      statuses.put(ap.getSsid(), ap.getStatus());
      order.add(ap.getSsid());
    }
    // Six scans give five points: the two Home scans merge into one that keeps the stronger -50
    // dBm level and comes first as the connection.
    assertEquals(5, accessPoints.size());
    assertEquals("Home", order.get(0));
    assertEquals(-50, accessPoints.get(0).getScanResult().level);
    assertEquals(AccessPoint.AP_STATUS.CONNECTED, statuses.get("Home"));
    // Home_5G shares a prefix with Home but is not connected, so matching is on the exact SSID.
    assertEquals(AccessPoint.AP_STATUS.NEED_PASSWORD, statuses.get("Home_5G"));
    assertEquals(AccessPoint.AP_STATUS.NEED_PASSWORD, statuses.get("Twice"));
    assertEquals(AccessPoint.AP_STATUS.LOCAL_CONFIG, statuses.get("Saved"));
    // Saved2 has priority 9 and Saved priority 5, so Saved2 comes first although -70 dBm is weaker
    // than -60 dBm.
    assertTrue(order.indexOf("Saved2") < order.indexOf("Saved"));

    // rows without a status yet order the same both ways round
    AccessPoint strong = new AccessPoint(scan("A", "07", WPA2, -40));
    AccessPoint weak = new AccessPoint(scan("B", "08", WPA2, -60));
    // Compares signs, as the Comparable contract requires sgn(a.compareTo(b)) ==
    // -sgn(b.compareTo(a)); sorting relies on it.
    assertEquals(-Integer.signum(strong.compareTo(weak)), Integer.signum(weak.compareTo(strong)));
  }

  @Test
  public void recreatedScreensLeaveNoWifiListenerBehind() throws Exception {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    ActivityController<WifiListActivity> wifiList =
        Robolectric.buildActivity(WifiListActivity.class).setup();
    // Settles first so listeners registered by posted work are already counted.
    Wait.settle();
    // Reads the private field named listeners; renaming it breaks this test, and later sizes are
    // seen only while the manager keeps the same list object.
    List<?> listeners = ReflectionHelpers.getField(WiFiManager.getInstance(), "listeners");
    int count = listeners.size();
    main.recreate();
    wifiList.recreate();
    Wait.settle();
    // Equal counts mean each destroyed screen removed every listener it added.
    assertEquals(count, listeners.size());
  }
}
