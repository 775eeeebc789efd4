/*
 * Fuses gyroscope, accelerometer and magnetometer readings into a compass heading and pushes it to
 * an RxJava Emitter as degrees. Sensor callbacks only update shared state: accelerometer and
 * magnetometer readings refresh accMagOrientation, and gyroscope readings add their rotation to
 * gyroMatrix and gyroOrientation once both other sensors have reported. Separately, start
 * schedules a loop on a Handler. After a one-second delay, the loop blends the two orientations
 * every 15 ms, resets the gyroscope state to the blend and emits its azimuth. stop clears every
 * pending callback on that Handler, which ends the loop.
 */
package com.pridetix.geocaching.intro.compass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import rx.Emitter;

final class FusedCompassEmitter implements SensorEventListener {

    private final Emitter<Float> emitter;

    public FusedCompassEmitter(Emitter<Float> emitter) {
        this.emitter = emitter;
    }

    /**
     * The Handler is created with the object, so it is bound to the Looper of the thread that
     * constructs the emitter, and the emission loop runs there.
     */
    private Handler handler = new Handler();

    /**
     * Converts nanosecond SensorEvent timestamps to seconds; events 10,000,000 ns apart give 0.01
     * s.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    /**
     * Set on the first reading of its sensor and never cleared; gyroscope events are dropped until
     * both this and hasAccelerometer are true.
     */
    private boolean hasMagnetic;
    private boolean hasAccelerometer;
    /**
     * Timestamp of the previous accepted gyroscope event; 0 means none yet, so the first event
     * only records its time and computes no rotation step.
     */
    private long lastTimestamp;

    private float[] fusedOrientation = new float[3];
    private float[] gyroVector = new float[3];
    /**
     * Starts as the 3x3 identity, so the seeding multiplication in gyroFunction leaves exactly the
     * accelerometer/magnetometer rotation.
     */
    private float[] gyroMatrix = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};
    private float[] gyroOrientation = new float[]{0f, 0f, 0f};

    private float[] magneticVector = new float[3];
    private float[] accelerationVector = new float[3];
    private float[] accMagOrientation = new float[3];
    private float[] rotationMatrix = new float[9];

    /**
     * True until the first accepted gyroscope event seeds gyroMatrix.
     */
    private boolean initState = true;

    /**
     * The first emission happens 1000 ms after start; from then on emitRepeating reschedules
     * itself.
     */
    public final void start() {
        handler.postDelayed(new FunctionRunnable(
                new StartRepeatingAction(this)
        ), 1000);
    }

    public final void stop() {
        // A null token removes all callbacks and messages on this Handler, including the pending
        // emission, so nothing more is emitted.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_GYROSCOPE:
                // Waiting for both sensors means gyroMatrix is seeded from an orientation built
                // from real accelerometer and magnetometer data.
                if (hasAccelerometer && hasMagnetic) {
                    gyroFunction(event);
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(event.values, 0, magneticVector, 0, 3);
                hasMagnetic = true;
                break;
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, accelerationVector, 0, 3);
                // Orientation is recomputed only on accelerometer events, each time using the
                // latest stored magnetic vector.
                calculateAccMagOrientation();
                hasAccelerometer = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void calculateAccMagOrientation() {
        // When no matrix can be computed, accMagOrientation keeps its previous values.
        boolean getRotationMatrixSuccess = SensorManager.getRotationMatrix(rotationMatrix, null, accelerationVector, magneticVector);
        if (getRotationMatrixSuccess) {
            SensorManager.getOrientation(rotationMatrix, accMagOrientation);
        }
    }

    /**
     * Adds one gyroscope sample to the accumulated rotation in gyroMatrix and derives
     * gyroOrientation from the result.
     */
    private void gyroFunction(SensorEvent event) {
        // on first use, initialise the gyroscope matrix from the accelerometer/magnetometer orientation
        if (initState) {
            float[] initMatrix = SensorFusionKt.rotationMatrixFromOrientation(accMagOrientation);
            gyroMatrix = SensorFusionKt.matrixMultiply(gyroMatrix, initMatrix);
            initState = false;
        }

        // Stays zero-filled on the first accepted sample, when there is no previous timestamp.
        float[] deltaVector = new float[4];
        if (lastTimestamp != 0) {
            // Interval since the previous sample in seconds; half of it goes to
            // updateRotationVector, so 0.02 s passes 0.01.
            final float dT = (event.timestamp - lastTimestamp) * NS2S;
            System.arraycopy(event.values, 0, gyroVector, 0, 3);

            SensorFusionKt.updateRotationVector(gyroVector, deltaVector, dT / 2.0f);
        }

        // measurement done, save current time for next interval
        lastTimestamp = event.timestamp;

        float[] deltaMatrix = new float[9];
        // Turns the four-component delta vector into a 3x3 matrix for the multiplication that
        // follows.
        SensorManager.getRotationMatrixFromVector(deltaMatrix, deltaVector);

        // apply the new rotation interval on the gyroscope based rotation matrix
        gyroMatrix = SensorFusionKt.matrixMultiply(gyroMatrix, deltaMatrix);

        // get the gyroscope based orientation from the rotation matrix
        SensorManager.getOrientation(gyroMatrix, gyroOrientation);
    }

    /**
     * Emits once and posts the next run 15 ms later; the chain continues until stop removes the
     * pending post.
     */
    private void emitRepeating() {
        emit();
        handler.postDelayed(new FunctionRunnable(new EmitRepeatingAction(this)), 15);
    }

    // blends the gyroscope orientation with the accelerometer/magnetometer orientation and emits the azimuth in degrees
    private void emit() {
        // Azimuth, pitch and roll are each passed through SensorFusionKt.combineAngles with weight
        // 0.985.
        fusedOrientation[0] = SensorFusionKt.combineAngles(gyroOrientation[0], accMagOrientation[0], 0.985F);
        fusedOrientation[1] = SensorFusionKt.combineAngles(gyroOrientation[1], accMagOrientation[1], 0.985F);
        fusedOrientation[2] = SensorFusionKt.combineAngles(gyroOrientation[2], accMagOrientation[2], 0.985F);
        // Resetting gyroMatrix and gyroOrientation to the blend makes the next gyroscope step
        // start from the fused estimate.
        gyroMatrix = SensorFusionKt.rotationMatrixFromOrientation(fusedOrientation);
        System.arraycopy(fusedOrientation, 0, gyroOrientation, 0, 3);

        // Only the azimuth is emitted, converted from radians to degrees; π/2 becomes 90.
        emitter.onNext((float) (180 * fusedOrientation[0] / Math.PI));
    }

    /**
     * Kotlin function object posted for each 15 ms repeat; invoke runs one emission and
     * reschedules via emitRepeatingFrom.
     */
    private final static class EmitRepeatingAction extends FunctionReference implements Function0 {
        EmitRepeatingAction(FusedCompassEmitter receiver) {
            super(0, receiver);
        }

        public void invokeEmit() {
            emitRepeatingFrom(((FusedCompassEmitter) this.receiver));
        }

        @Override
        public Object invoke() {
            invokeEmit();
            return Unit.INSTANCE;
        }

        /**
         * getOwner, getSignature and getName describe emitRepeating to Kotlin reflection and do
         * not change what invoke runs.
         */
        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(FusedCompassEmitter.class);
        }

        @Override
        public final String getSignature() {
            return "emitRepeating()V";
        }

        @Override
        public final String getName() {
            return "emitRepeating";
        }
    }

    /**
     * Same behaviour as EmitRepeatingAction; this is the object start posts for the first delayed
     * run.
     */
    private final static class StartRepeatingAction extends FunctionReference implements Function0 {
        StartRepeatingAction(FusedCompassEmitter receiver) {
            super(0, receiver);
        }

        public void invokeEmit() {
            emitRepeatingFrom(((FusedCompassEmitter) this.receiver));
        }

        @Override
        public Object invoke() {
            invokeEmit();
            return Unit.INSTANCE;
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(FusedCompassEmitter.class);
        }

        @Override
        public final String getSignature() {
            return "emitRepeating()V";
        }

        @Override
        public final String getName() {
            return "emitRepeating";
        }
    }

    /**
     * Static entry that lets the nested actions call the private emitRepeating on a given
     * instance.
     */
    public static final void emitRepeatingFrom(FusedCompassEmitter compass) {
        compass.emitRepeating();
    }
}
