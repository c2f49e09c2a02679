package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Turns accelerometer readings into counted shakes (onShake) and passes proximity readings on
 * (onSensorData). With no listener set, readings are dropped.
 */
public class ShakeDetector implements SensorEventListener {

    // A shake is a jolt above 2.7 g. Jolts within 500 ms of a shake belong to it, and the count
    // starts again after 3 s without a shake.
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final long SHAKE_SLOP_MS = 500;
    private static final long SHAKE_RESET_MS = 3000;

    public interface ShakeListener {
        void onShake(int count);

        void onSensorData(SensorEvent event);
    }

    private ShakeListener listener;
    // Far enough in the past that the first shake counts as a new one.
    private long lastShakeTime = -SHAKE_RESET_MS;
    private int shakeCount;

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            listener.onSensorData(event);
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0] / SensorManager.GRAVITY_EARTH;
            float y = event.values[1] / SensorManager.GRAVITY_EARTH;
            float z = event.values[2] / SensorManager.GRAVITY_EARTH;
            long now = SystemClock.elapsedRealtime();
            if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD_GRAVITY && now - lastShakeTime >= SHAKE_SLOP_MS) {
                if (now - lastShakeTime > SHAKE_RESET_MS) {
                    shakeCount = 0;
                }
                lastShakeTime = now;
                listener.onShake(++shakeCount);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
