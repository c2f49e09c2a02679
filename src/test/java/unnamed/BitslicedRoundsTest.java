/*
 * Runs each of six round implementations on a CipherState whose fields are filled, by reflection,
 * from an array of 64-bit words, and reads the words back after one transform. Three properties
 * are checked. The same input always gives the same output, that output differs from the input,
 * and a second run changes it again. An all-zero state stays all-zero. Each of the 64 bit
 * positions depends only on the same position of the inputs, so running one lane alone matches
 * that lane of the full run.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Function;
import org.junit.Test;

public class BitslicedRoundsTest {
    private static final List<Function<CipherState, BlockTransform>> ROUNDS = Arrays.asList(
            BitsliceRound::new, BitslicedPermutation::new, BitslicedRound::new,
            CipherRound::new, PermutationRound::new, RoundMixer::new);
    /**
     * Every declared field is written and read as a long, one array slot per field, using this
     * single array's order for both directions.
     */
    private static final Field[] FIELDS = CipherState.class.getDeclaredFields();

    private static CipherState state(long[] words) throws Exception {
        CipherState s = new CipherState();
        for (int i = 0; i < FIELDS.length; i++) FIELDS[i].setLong(s, words[i]);
        return s;
    }

    private static long[] words(CipherState s) throws Exception {
        long[] w = new long[FIELDS.length];
        for (int i = 0; i < w.length; i++) w[i] = FIELDS[i].getLong(s);
        return w;
    }

    private static long[] seeded() {
        // The fixed seed 19 makes every call return the same words, so separate runs can be
        // compared.
        return new Random(19).longs(FIELDS.length).toArray();
    }

    private static long[] run(Function<CipherState, BlockTransform> round, long[] in) throws Exception {
        CipherState s = state(in);
        // transform gets null arguments; the round works only on the state it was built with.
        round.apply(s).transform(null, null);
        return words(s);
    }

    @Test
    public void roundChangesStateDeterministically() throws Exception {
        for (Function<CipherState, BlockTransform> round : ROUNDS) {
            long[] once = run(round, seeded());
            assertArrayEquals(once, run(round, seeded()));
            assertFalse(Arrays.equals(seeded(), once));
            // Applying the round to its own output must change the state again.
            assertFalse(Arrays.equals(once, run(round, once)));
        }
    }

    @Test
    public void zeroStateStaysZero() throws Exception {
        for (Function<CipherState, BlockTransform> round : ROUNDS) {
            assertArrayEquals(new long[FIELDS.length], run(round, new long[FIELDS.length]));
        }
    }

    @Test
    public void eachBitLaneIsComputedAlone() throws Exception {
        long[] in = seeded();
        for (Function<CipherState, BlockTransform> round : ROUNDS) {
            long[] full = run(round, in);
            for (int bit = 0; bit < 64; bit++) {
                long[] lane = new long[in.length];
                // Each word keeps only bit number bit, shifted down to bit 0; for example, with
                // bit 5 the word 0b100000 becomes 1.
                for (int i = 0; i < in.length; i++) lane[i] = in[i] >>> bit & 1;
                long[] alone = run(round, lane);
                for (int i = 0; i < in.length; i++) {
                    // Bit number bit of each full-run word must equal bit 0 of the lane-run word,
                    // so no other bit position takes part in computing it.
                    assertEquals(FIELDS[i].getName(), full[i] >>> bit & 1, alone[i] & 1);
                }
            }
        }
    }
}
