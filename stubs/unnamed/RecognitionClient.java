// Stand-in for an outside music-recognition client: records the microphone and reports its level, but identifies nothing.
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * Records ten seconds from the microphone on its own thread. The listener gets, on the main
 * thread, the level of each buffer read (root mean square, 0 to 1) through onVolumeChanged, then
 * one result through onResult: {"status":"match","title":...,"artist":...} or NO_MATCH. This
 * stand-in has no service to ask, so its result is always NO_MATCH.
 */
public class RecognitionClient {

    public static final String NO_MATCH = "{\"status\":\"no_match\"}";
    private static final int SAMPLE_RATE = 44100;

    private final SpeechListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean listening;

    public RecognitionClient(SpeechListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        listening = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }).start();
    }

    /** Stops recording; no result follows. */
    public void stopListening() {
        listening = false;
    }

    private void record() {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        short[] buffer = new short[size / 2];
        recorder.startRecording();
        for (int total = 0; listening && total < SAMPLE_RATE * 10; ) {
            int read = recorder.read(buffer, 0, buffer.length);
            if (read <= 0) {
                break;
            }
            double sum = 0;
            for (int i = 0; i < read; i++) {
                sum += (double) buffer[i] * buffer[i];
            }
            final double level = Math.sqrt(sum / read) / 32768;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVolumeChanged(level);
                }
            });
            total += read;
        }
        recorder.stop();
        recorder.release();
        if (listening) {
            listening = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(NO_MATCH);
                }
            });
        }
    }
}
