/*
 * Bridges Android motion sensors to named API calls: start/stop pairs register this object as a
 * SensorEventListener, and onSensorChanged turns readings into events sent through notifyEvent.
 * The accelerometer, compass and device-motion features share one accelerometer registration, and
 * the last two also share one magnetometer registration, so per-feature flags and user counts
 * decide when a start must register and when a stop may unregister. Cached accelerometer and
 * magnetometer readings are combined by updateOrientation into degrees that the compass and
 * device-motion payloads read. Compass accuracy comes from onAccuracyChanged. The gyroscope is
 * handled apart, with no flag or count.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each listed name matches a public method below with the (service, data, callback) signature.
 */
@ApiMethods(names = {"startAccelerometer", "stopAccelerometer", "startCompass", "stopCompass", "startGyroscope", "stopGyroscope", "startDeviceMotionListening", "stopDeviceMotionListening"})
public final class SensorApi extends BaseApi implements SensorEventListener {

    // Null when the context returns no sensor service; every start method then reports code 1.
    private SensorManager sensorManager;

    // Latest raw readings, replaced by the event's values array on each matching event; both start
    // as zeros and feed updateOrientation.
    private float[] accelerometerValues = new float[3];
    private float[] geomagneticValues = new float[3];

    // Accuracy and its label start at medium until onAccuracyChanged reports for the magnetometer;
    // the label is what compass events send.
    private int compassAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;
    private String compassAccuracyLabel = "medium";
    // Holds azimuth, pitch and roll in degrees after updateOrientation; index 0 is both the
    // compass direction and alpha, 1 is beta, 2 is gamma.
    private float[] orientationAngles = new float[3];

    // Each flag marks one feature as started, so a repeated start or stop of it returns code 0
    // without touching the counts, which keeps every feature's share at one at most.
    private boolean accelerometerListening = false;
    private boolean compassListening = false;
    private boolean deviceMotionListening = false;

    // number of features currently sharing each sensor registration
    private int accelerometerUsers = 0;
    // accelerometerUsers thus ranges 0 to 3 and magnetometerUsers 0 to 2. Example:
    // startAccelerometer then startCompass gives accelerometerUsers 2; stopAccelerometer drops it
    // to 1 without unregistering, and only stopCompass, seeing 1, unregisters.
    private int magnetometerUsers = 0;

    public SensorApi(Context context) {
        super(context);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    // Starts accelerometer events; data must be a JSON object whose optional interval picks the
    // rate, and text that does not parse yields code 1.
    public final void startAccelerometer(String service, String data, IApiCallback callback) {
        if (accelerometerListening) {
            callback.onResult(makeResult(0, null));
            return;
        }

        try {
            JSONObject dataJson = new JSONObject(data);
            // Matching ignores case; a missing key or any value other than game, ui or normal
            // leaves the normal delay.
            String intervalStr = dataJson.optString("interval", "normal");
            int period = SensorManager.SENSOR_DELAY_NORMAL;
            if (intervalStr.equalsIgnoreCase("game")) {
                period = SensorManager.SENSOR_DELAY_GAME;
            } else if (intervalStr.equalsIgnoreCase("ui")) {
                period = SensorManager.SENSOR_DELAY_UI;
            } else if (intervalStr.equalsIgnoreCase("normal")) {
                period = SensorManager.SENSOR_DELAY_NORMAL;
            }

            boolean isOK = false;
            // Another feature already holds the registration, so it is reused at its existing rate
            // and this call's interval is not applied.
            if (accelerometerUsers > 0) {
                isOK = true;
            } else if (this.sensorManager != null) {
                Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    this.sensorManager.registerListener(this, sensor, period);
                    isOK = true;
                }
            }
            // Flag and count change only on success, so a failed start leaves nothing registered
            // and nothing to undo.
            if (isOK) {
                accelerometerListening = true;
                accelerometerUsers++;
                callback.onResult(makeResult(0, null));
            } else {
                callback.onResult(makeResult(1, null));
            }
        } catch (JSONException ex) {
            callback.onResult(makeResult(1, null));
        }
    }

    // Releases this feature's share; the sensor is unregistered only for the last user, so count 1
    // becomes 0 with unregistering, while count 2 (compass or motion still running) just drops to
    // 1.
    public final void stopAccelerometer(String service, String data, IApiCallback callback) {
        if (!accelerometerListening) {
            callback.onResult(makeResult(0, null));
            return;
        }
        if (accelerometerUsers == 1) {
            Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.sensorManager.unregisterListener(this, sensor);
        }
        accelerometerUsers--;
        accelerometerListening = false;
        callback.onResult(makeResult(0, null));
    }

    // Starts compass events, which need both accelerometer and magnetometer; data is not read and
    // any new registration uses the normal delay.
    public final void startCompass(String service, String data, IApiCallback callback) {
        if (compassListening) {
            callback.onResult(makeResult(0, null));
            return;
        }
        // sensors registered by this call are rolled back if the other one fails
        boolean accelerometerRegistered = false;
        boolean accelerometerOK = false;
        boolean magnetometerRegistered = false;
        boolean magnetometerOK = false;
        boolean isOK = true;

        // A positive count means the sensor is already registered, so it counts as available
        // without registering again.
        if (accelerometerUsers > 0) {
            accelerometerOK = true;
        } else if (this.sensorManager != null) {
            Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                accelerometerRegistered = true;
                accelerometerOK = true;
            }
        }

        if (magnetometerUsers > 0) {
            magnetometerOK = true;
        } else if (this.sensorManager != null) {
            Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (sensor != null) {
                this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                magnetometerRegistered = true;
                magnetometerOK = true;
            }
        }

        isOK = accelerometerOK && magnetometerOK;

        // Both counts rise together, matching the paired decrements in stopCompass.
        if (isOK) {
            this.compassListening = true;
            this.magnetometerUsers++;
            this.accelerometerUsers++;
            callback.onResult(makeResult(0, null));
        } else {
            // A sensor already shared by another feature stays registered here, because this call
            // neither registered it nor raised its count.
            if (accelerometerRegistered) {
                Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                this.sensorManager.unregisterListener(this, sensor);
            }
            if (magnetometerRegistered) {
                Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                this.sensorManager.unregisterListener(this, sensor);
            }
            callback.onResult(makeResult(1, null));
        }
    }

    // Drops this feature's share of both sensors, unregistering each one whose count is 1 before
    // its decrement.
    public final void stopCompass(String service, String data, IApiCallback callback) {
        if (!compassListening) {
            callback.onResult(makeResult(0, null));
            return;
        }
        if (accelerometerUsers == 1) {
            Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.sensorManager.unregisterListener(this, sensor);
        }
        accelerometerUsers--;
        if (magnetometerUsers == 1) {
            Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            this.sensorManager.unregisterListener(this, sensor);
        }
        magnetometerUsers--;
        compassListening = false;
        callback.onResult(makeResult(0, null));
    }

    // Same pairing and rollback as startCompass, but the interval from data sets the rate of any
    // sensor this call registers; unparsable data yields code 1 before any registration.
    public final void startDeviceMotionListening(String service, String data, IApiCallback callback) {
        if (deviceMotionListening) {
            callback.onResult(makeResult(0, null));
            return;
        }

        try {
            JSONObject dataJson = new JSONObject(data);
            String intervalStr = dataJson.optString("interval", "normal");
            int period = SensorManager.SENSOR_DELAY_NORMAL;
            if (intervalStr.equalsIgnoreCase("game")) {
                period = SensorManager.SENSOR_DELAY_GAME;
            } else if (intervalStr.equalsIgnoreCase("ui")) {
                period = SensorManager.SENSOR_DELAY_UI;
            } else if (intervalStr.equalsIgnoreCase("normal")) {
                period = SensorManager.SENSOR_DELAY_NORMAL;
            }

            // sensors registered by this call are rolled back if the other one fails
            boolean accelerometerRegistered = false;
            boolean accelerometerOK = false;
            boolean magnetometerRegistered = false;
            boolean magnetometerOK = false;
            boolean isOK = true;

            // If the accelerometer or compass feature registered it earlier, that earlier rate
            // stays.
            if (accelerometerUsers > 0) {
                accelerometerOK = true;
            } else if (this.sensorManager != null) {
                Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    this.sensorManager.registerListener(this, sensor, period);
                    accelerometerRegistered = true;
                    accelerometerOK = true;
                }
            }

            if (magnetometerUsers > 0) {
                magnetometerOK = true;
            } else if (this.sensorManager != null) {
                Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                if (sensor != null) {
                    this.sensorManager.registerListener(this, sensor, period);
                    magnetometerRegistered = true;
                    magnetometerOK = true;
                }
            }

            isOK = accelerometerOK && magnetometerOK;

            if (isOK) {
                deviceMotionListening = true;
                magnetometerUsers++;
                accelerometerUsers++;
                callback.onResult(makeResult(0, null));
            } else {
                if (accelerometerRegistered) {
                    Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    this.sensorManager.unregisterListener(this, sensor);
                }
                if (magnetometerRegistered) {
                    Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    this.sensorManager.unregisterListener(this, sensor);
                }
                callback.onResult(makeResult(1, null));
            }
        } catch (JSONException ex) {
            callback.onResult(makeResult(1, null));
        }
    }

    // Mirror of stopCompass for the device-motion share; the accelerometer is released only once
    // this, stopCompass and stopAccelerometer have all dropped their shares.
    public final void stopDeviceMotionListening(String service, String data, IApiCallback callback) {
        if (!deviceMotionListening) {
            callback.onResult(makeResult(0, null));
            return;
        }
        if (accelerometerUsers == 1) {
            Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.sensorManager.unregisterListener(this, sensor);
        }
        accelerometerUsers--;
        if (magnetometerUsers == 1) {
            Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            this.sensorManager.unregisterListener(this, sensor);
        }
        magnetometerUsers--;
        deviceMotionListening = false;
        callback.onResult(makeResult(0, null));
    }

    // Gyroscope handling keeps no flag or count: each call that finds a sensor registers it at the
    // parsed interval and reports code 0.
    public final void startGyroscope(String service, String data, IApiCallback callback) {
        try {
            JSONObject dataJson = new JSONObject(data);
            String intervalStr = dataJson.optString("interval", "normal");
            int period = SensorManager.SENSOR_DELAY_NORMAL;
            if (intervalStr.equalsIgnoreCase("game")) {
                period = SensorManager.SENSOR_DELAY_GAME;
            } else if (intervalStr.equalsIgnoreCase("ui")) {
                period = SensorManager.SENSOR_DELAY_UI;
            } else if (intervalStr.equalsIgnoreCase("normal")) {
                period = SensorManager.SENSOR_DELAY_NORMAL;
            }

            boolean isOK = false;

            if (this.sensorManager != null) {
                Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                if (sensor != null) {
                    this.sensorManager.registerListener(this, sensor, period);
                    isOK = true;
                }
            }
            if (isOK) {
                callback.onResult(makeResult(0, null));
            } else {
                callback.onResult(makeResult(1, null));
            }
        } catch (JSONException ex) {
            callback.onResult(makeResult(1, null));
        }
    }

    // Unregisters the gyroscope from this listener whether or not startGyroscope ran; code 1 only
    // when there is no sensor manager or no gyroscope.
    public final void stopGyroscope(String service, String data, IApiCallback callback) {
        boolean isOK = false;

        if (this.sensorManager != null) {
            Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (sensor != null) {
                this.sensorManager.unregisterListener(this, sensor);
                isOK = true;
            }
        }
        if (isOK) {
            callback.onResult(makeResult(0, null));
        } else {
            callback.onResult(makeResult(1, null));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (this.sensorManager != null) {
            // Without a sensor argument this removes every sensor this listener holds in one call.
            this.sensorManager.unregisterListener(this);
        }
    }

    // Each accelerometer or magnetometer event recomputes orientation first, so compass and motion
    // payloads sent in the same callback use the reading just stored.
    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                this.accelerometerValues = sensorEvent.values;

                updateOrientation();
                // Raw x, y, z are sent only while the accelerometer feature is on; the compass and
                // motion features use this sensor just for orientation.
                if (accelerometerListening) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("x", this.accelerometerValues[0]);
                        data.put("y", this.accelerometerValues[1]);
                        data.put("z", this.accelerometerValues[2]);
                        notifyEvent("onAppAccelerometerChange", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (compassListening) {
                    dispatchCompassChange();
                }
                if (deviceMotionListening) {
                    dispatchDeviceMotionChange();
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                this.geomagneticValues = sensorEvent.values;
                updateOrientation();
                if (compassListening) {
                    dispatchCompassChange();
                }
                if (deviceMotionListening) {
                    dispatchDeviceMotionChange();
                }
                break;
            // No flag is checked, so every gyroscope event delivered to this listener is sent on.
            case Sensor.TYPE_GYROSCOPE:
                JSONObject data = new JSONObject();
                try {
                    data.put("x", sensorEvent.values[0]);
                    data.put("y", sensorEvent.values[1]);
                    data.put("z", sensorEvent.values[2]);
                    notifyEvent("onAppGyroscopeChange", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only magnetometer accuracy is tracked, since it alone labels compass events; other
        // sensor types are ignored.
        switch (sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                this.compassAccuracy = accuracy;
                switch (this.compassAccuracy) {
                    case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                        this.compassAccuracyLabel = "low";
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                        this.compassAccuracyLabel = "medium";
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                        this.compassAccuracyLabel = "high";
                        break;
                    // Any status other than the three named levels, such as unreliable, gets a
                    // label built from the raw number.
                    default:
                        this.compassAccuracyLabel = String.format("unknow %d", this.compassAccuracy);
                        break;
                }
                break;
        }
    }

    // Compass payload: direction is the azimuth in degrees and accuracy is the last label from
    // onAccuracyChanged.
    private void dispatchCompassChange() {
        JSONObject data = new JSONObject();
        try {
            data.put("direction", this.orientationAngles[0]);
            data.put("accuracy", this.compassAccuracyLabel);
            notifyEvent("onAppCompassChange", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Motion payload maps azimuth, pitch and roll to alpha, beta and gamma; if a put throws, no
    // event is sent.
    private void dispatchDeviceMotionChange() {
        JSONObject data = new JSONObject();
        try {
            data.put("alpha", this.orientationAngles[0]);
            data.put("beta", this.orientationAngles[1]);
            data.put("gamma", this.orientationAngles[2]);
            notifyEvent("onAppDeviceMotionChange", data);
        } catch (JSONException e) {
        }
    }

    // Azimuth, pitch and roll in degrees; azimuth kept within [0, 360)
    private void updateOrientation() {
        // getRotationMatrix combines the gravity and geomagnetic vectors into a 3x3 matrix, with
        // null because no inclination matrix is needed; getOrientation then writes radians into
        // orientationAngles, which are converted in place.
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrix(rotationMatrix, null, this.accelerometerValues, this.geomagneticValues);
        SensorManager.getOrientation(rotationMatrix, this.orientationAngles);
        this.orientationAngles[0] = (float) Math.toDegrees(this.orientationAngles[0]);
        // getOrientation gives azimuth in -π to π, so after conversion negatives are shifted: -90
        // degrees becomes 270, while 90 stays 90.
        if (this.orientationAngles[0] < 0) {
            this.orientationAngles[0] += 360;
        }
        // Pitch and roll are converted but not wrapped, so they keep their signs.
        this.orientationAngles[1] = (float) Math.toDegrees(this.orientationAngles[1]);
        this.orientationAngles[2] = (float) Math.toDegrees(this.orientationAngles[2]);
    }
}
