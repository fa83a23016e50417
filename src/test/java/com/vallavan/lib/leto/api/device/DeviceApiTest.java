/*
 * Tests of the device APIs, called as a running game calls them: each test starts the server,
 * launches game 1001 and waits for its page. A call goes through the page's JS bridge with a new
 * callback id, and its answer is read from the last script the page was sent. Sensor readings
 * arrive as subscribeHandler events, which lastEvent reads back. The tests check the battery,
 * clipboard, location, dialer, screen, sensor, system info and vibration APIs against
 * Robolectric's shadow services.
 */
package com.vallavan.lib.leto.api.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;

import com.vallavan.lib.leto.GameRun;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.service.AppService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import standin.StandInServer;

/** The device APIs as a running game calls them through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class DeviceApiTest {
    /**
     * State one test shares across its calls: the controller, for lifecycle steps as in the
     * brightness test, the activity for system services, and the page whose last script holds each
     * answer and event.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<LetoActivity> game;
    private LetoActivity activity;
    private AppService page;
    /**
     * Counts one test's calls; call() pre-increments it, so the first call uses id 1 and each
     * answer is told apart from an earlier one still in the page.
     */
    private int callbackId;

    @Before
    public void startGame() throws Exception {
        // A fresh server and game per test, so sensors, permissions and window settings from one
        // test do not carry into the next.
        server = GameRun.startServer();
        game = GameRun.launch("novel", "1001", LetoScene.GAME);
        activity = game.get();
        page = GameRun.page(activity);
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, so the server never outlives its test.
        server.stop();
    }

    /** Calls the API as the game's JS does and returns the answer that the page was sent. */
    private JSONObject call(String name, String params) throws JSONException {
        // GameRun.call gives null when the page's last script answers another id; assertNotNull
        // then fails with that script as its message.
        JSONObject answer = GameRun.call(page, name, params, ++callbackId);
        assertNotNull(shadowOf(page).getLastEvaluatedJavascript(), answer);
        return answer;
    }

    private JSONObject data(String name, String params) throws JSONException {
        JSONObject result = call(name, params);
        // A non-zero status fails the test with the whole answer shown; optJSONObject gives null
        // when the answer has no data object.
        assertEquals(result.toString(), 0, result.getInt("status"));
        return result.optJSONObject("data");
    }

    /** The data of the last event that the page was sent, which must be {@code event}. */
    private JSONObject lastEvent(String event) throws JSONException {
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // Events come as ServiceJSBridge.subscribeHandler("name", {...}, 0); the data is what lies
        // between the prefix and the four-character tail ", 0)".
        String prefix = "ServiceJSBridge.subscribeHandler(" + JSONObject.quote(event) + ", ";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(", 0)"));
        return new JSONObject(script.substring(prefix.length(), script.length() - 4));
    }

    @Test
    public void setEnableDebugAnswersTheGame() throws Exception {
        // Well-formed params answer status 0, while params that are not JSON answer status 1
        // rather than breaking the call.
        assertEquals(0, call("setEnableDebug", "{\"enableDebug\":true}").getInt("status"));
        assertEquals(1, call("setEnableDebug", "not json").getInt("status"));
    }

    @Test
    public void getBatteryInfoReadsTheBatteryBroadcast() throws Exception {
        // Being sticky, the broadcast stays available to a later registration, which is how the
        // API can read level 42 and a charging status after it was sent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));

        JSONObject battery = data("getBatteryInfoSync", "{}");
        assertEquals(42, battery.getInt("level"));
        assertTrue(battery.getBoolean("isCharging"));
    }

    @Test
    public void clipboardDataGoesBothWays() throws Exception {
        // The clipboard is checked both ways: the game writes to it and reads back text that
        // another app set.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        data("setClipboardData", "{\"data\":\"from the game\"}");
        assertEquals("from the game", clipboard.getText().toString());
        clipboard.setText("from another app");
        assertEquals("from another app", data("getClipboardData", "{}").getString("data"));
    }

    /**
     * Gives the GPS provider a last known fix at the point, altitude 44 and accuracy 5, enables
     * the provider and grants fine location, all that getLocation needs to succeed.
     */
    private LocationManager locationAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(44);
        location.setAccuracy(5);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return manager;
    }

    @Test
    public void getLocationGivesTheLastKnownGpsLocation() throws Exception {
        locationAt(39.9087, 116.3975);

        // With type wgs84 the fix comes back unchanged, and its doubles appear as strings, 44
        // becoming "44.0".
        JSONObject location = data("getLocation", "{\"type\":\"wgs84\",\"altitude\":true}");
        assertEquals("39.9087", location.getString("latitude"));
        assertEquals("116.3975", location.getString("longitude"));
        assertEquals("44.0", location.getString("altitude"));
        assertEquals("5.0", location.getString("horizontalAccuracy"));
    }

    @Test
    public void getLocationConvertsEveryOtherTypeToChinasDatum() throws Exception {
        locationAt(39.915, 116.404);
        // Inside China the point is shifted: latitude by about +0.0014 (39.915 to 39.91640) and
        // longitude by about +0.0062 (116.404 to 116.41024).
        JSONObject beijing = data("getLocation", "{\"type\":\"gcj02\"}");
        assertEquals(39.91640428150164, beijing.getDouble("latitude"), 1e-9);
        assertEquals(116.41024449916938, beijing.getDouble("longitude"), 1e-9);

        locationAt(48.8584, 2.2945);
        // A point in Paris passes through unchanged even though gcj02 was asked for.
        JSONObject paris = data("getLocation", "{\"type\":\"gcj02\"}");
        assertEquals("48.8584", paris.getString("latitude"));
        assertEquals("2.2945", paris.getString("longitude"));
    }

    @Test
    public void getLocationFailsWithoutALocationOrPermission() throws Exception {
        // With permission granted but no fix known, the call answers status 1 with an error
        // message.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JSONObject none = call("getLocation", "{}");
        assertEquals(1, none.getInt("status"));
        assertEquals("无法获取定位", none.getJSONObject("data").getString("errMsg"));

        locationAt(39.9087, 116.3975);
        // With a fix known but permission denied, the call fails with a different message, so the
        // missing permission is reported separately from a missing fix.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JSONObject denied = call("getLocation", "{}");
        assertEquals(1, denied.getInt("status"));
        assertEquals("无法获取定位, 请检查应用权限", denied.getJSONObject("data").getString("errMsg"));
    }

    @Test
    public void makePhoneCallOpensTheDialerWithTheNumber() throws Exception {
        // The number is put in a tel: URI for ACTION_DIAL, which opens the dialer rather than
        // placing the call.
        data("makePhoneCall", "{\"phoneNumber\":\"10086\"}");

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());
    }

    @Test
    public void screenBrightnessAndKeepScreenOnSetTheGamesWindow() throws Exception {
        // Automatic mode is set first so the test can see the game switch it to manual and back
        // when the game ends.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

        // 0.5 × 255 = 127.5, with the fraction dropped to 127, so the window gets 127 / 255 ≈
        // 0.498, and getScreenBrightness reports that same value.
        data("setScreenBrightness", "{\"value\":0.5}");
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertEquals(127 / 255f, window.screenBrightness, 0.0001);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(127 / 255f, data("getScreenBrightness", "{}").getDouble("value"), 0.0001);

        // Each call sets or clears FLAG_KEEP_SCREEN_ON on the game's window.
        data("setKeepScreenOn", "{\"keepScreenOn\":true}");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        data("setKeepScreenOn", "{\"keepScreenOn\":false}");
        assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The system's automatic brightness comes back when the game ends.
        game.pause().stop().destroy();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    /**
     * Adds shadow sensors of the given types so getDefaultSensor finds them; the returned shadow
     * is used to check which listeners are registered.
     */
    private ShadowSensorManager sensors(int... types) {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        for (int type : types) {
            sensors.addSensor(ShadowSensor.newInstance(type));
        }
        return sensors;
    }

    /**
     * Sends one reading from the type's default sensor to every registered listener, then idles
     * the main looper so any posted work runs before the test reads the page's last script.
     */
    private void sense(int type, float... values) {
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(type);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sensorReadingsReachTheGameWhileStarted() throws Exception {
        // All three sensors exist here, so every start below succeeds.
        ShadowSensorManager sensors = sensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE);

        // Each start is followed by one reading, and the event that reading produces is the page's
        // last script.
        data("startAccelerometer", "{\"interval\":\"game\"}");
        sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.5f);
        assertEquals(9.5, lastEvent("onAppAccelerometerChange").getDouble("z"), 0.001);

        data("startGyroscope", "{}");
        sense(Sensor.TYPE_GYROSCOPE, 0.5f, 0, 0);
        assertEquals(0.5, lastEvent("onAppGyroscopeChange").getDouble("x"), 0.001);

        // Lying flat with the magnetic north to its right, the device's top points west.
        data("startCompass", "{}");
        sense(Sensor.TYPE_MAGNETIC_FIELD, 20, 0, -40);
        JSONObject compass = lastEvent("onAppCompassChange");
        assertEquals(270, compass.getDouble("direction"), 0.1);
        // This magnetic reading is answered with the accuracy string medium.
        assertEquals("medium", compass.getString("accuracy"));

        data("startDeviceMotionListening", "{}");
        sense(Sensor.TYPE_MAGNETIC_FIELD, 20, 0, -40);
        // Device motion gives the same heading as its alpha, 270 for the same magnetic reading.
        assertEquals(270, lastEvent("onAppDeviceMotionChange").getDouble("alpha"), 0.1);

        // After all four stops no listener is left on any sensor.
        for (String name : new String[]{"stopAccelerometer", "stopGyroscope", "stopCompass", "stopDeviceMotionListening"}) {
            data(name, "{}");
        }
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void sharedSensorsStayRegisteredUntilTheirLastUserStops() throws Exception {
        ShadowSensorManager sensors = sensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Started twice, the accelerometer counts once: one stop releases it.
        data("startAccelerometer", "{}");
        // Two starts of the accelerometer are undone by a single stop.
        data("startAccelerometer", "{}");
        data("stopAccelerometer", "{}");
        assertTrue(sensors.getListeners().isEmpty());

        data("startAccelerometer", "{}");
        data("startCompass", "{}");
        data("startDeviceMotionListening", "{}");
        // A single SensorApi object is the listener for every sensor, so hasListener is checked
        // with that object against each sensor.
        SensorApi api = (SensorApi) sensors.getListeners().get(0);
        // Two accelerometer stops leave the accelerometer registered, because the compass and
        // device motion started after it are still running.
        data("stopAccelerometer", "{}");
        data("stopAccelerometer", "{}");
        assertTrue(sensors.hasListener(api, accelerometer));

        // With the compass stopped, device motion still holds both the accelerometer and the
        // magnetometer until its own stop.
        data("stopCompass", "{}");
        assertTrue(sensors.hasListener(api, accelerometer) && sensors.hasListener(api, magnetometer));
        data("stopDeviceMotionListening", "{}");
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void aFailedStartReleasesOnlyWhatItRegistered() throws Exception {
        // Only an accelerometer exists, so starts that need another sensor cannot succeed.
        ShadowSensorManager sensors = sensors(Sensor.TYPE_ACCELEROMETER);

        // Each failing start answers status 1 and leaves no listener behind.
        assertEquals(1, call("startCompass", "{}").getInt("status"));
        assertEquals(1, call("startDeviceMotionListening", "{}").getInt("status"));
        assertEquals(1, call("startGyroscope", "{}").getInt("status"));
        assertTrue(sensors.getListeners().isEmpty());

        data("startAccelerometer", "{}");
        // A compass start that fails while the accelerometer runs adds no hold of its own, so one
        // accelerometer stop still empties the listeners.
        assertEquals(1, call("startCompass", "{}").getInt("status"));
        data("stopAccelerometer", "{}");
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void getSystemInfoTellsAGameBoxHost() throws Exception {
        JSONObject info = data("getSystemInfo", "{}");
        assertTrue(info.getBoolean("inGameBox"));
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        // fontSizeSetting is 14 scaled by scaledDensity and rounded, so a scaled density of 1.5
        // would give 21.
        assertEquals(Math.round(14 * scaledDensity), info.getInt("fontSizeSetting"));
        assertTrue(info.getInt("windowHeight") <= info.getInt("screenHeight"));
    }

    @Test
    public void vibrateShortAndLongVibrate() throws Exception {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        data("vibrateShort", "{}");
        // The short vibration lasts 15 ms and the long one 400 ms.
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        data("vibrateLong", "{}");
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }
}
