package host;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * Audio effects as a device has them, for tests (`@Config(shadows = {...})`): Robolectric's equalizer has a level range
 * of 0, no centre frequencies and no presets, and its effects read an unset strength as 4 bytes where 2 are asked.
 */
public final class DeviceEffects {
    private DeviceEffects() {
    }

    /** 5 bands at 60 Hz, 230 Hz, 910 Hz, 3.6 kHz and 14 kHz, levels -1500..1500 mB, presets "Flat" (all 0) and "Bass" (600, 300, 0, -300, -600). */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        private static final int[] CENTRE_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};
        private static final String[] PRESETS = {"Flat", "Bass"};

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
            int param = key.getInt();
            int index = key.remaining() >= 4 ? key.getInt() : 0;
            switch (param) {
                case 1: return Optional.of(shorts(-1500, 1500));
                case 2: return Optional.of(shorts(0));
                case 3: return Optional.of(ints(CENTRE_MILLIHERTZ[index]));
                case 7: return Optional.of(shorts(PRESETS.length));
                case 8: return Optional.of(ByteBuffer.wrap(PRESETS[index].getBytes(StandardCharsets.ISO_8859_1)));
                default: return super.getDefaultParameter(parameter);
            }
        }

        /** Choosing a preset (parameter 6) sets the five band levels (parameter 2) to the preset's. */
        @Implementation
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            if (ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt() == 6) {
                short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort();
                for (int band = 0; band < 5; band++)
                    super.native_setParameter(8, ints(2, band).array(), 2, shorts(preset * (600 - 300 * band)).array());
            }
            return super.native_setParameter(psize, param, vsize, value);
        }
    }

    /** An unset strength (parameter 1) reads as the short 0. */
    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            if (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt() == 1)
                return Optional.of(shorts(0));
            return super.getDefaultParameter(parameter);
        }
    }

    /** As DeviceBassBoost. */
    @Implements(Virtualizer.class)
    public static class DeviceVirtualizer extends DeviceBassBoost {
    }

    private static ByteBuffer shorts(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        for (int value : values) buffer.putShort((short) value);
        return (ByteBuffer) buffer.rewind();
    }

    private static ByteBuffer ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length).order(ByteOrder.nativeOrder());
        for (int value : values) buffer.putInt(value);
        return (ByteBuffer) buffer.rewind();
    }
}
