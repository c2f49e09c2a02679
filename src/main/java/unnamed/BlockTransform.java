/*
 * Declares one transform step taking an input and an output byte array.
 */
package unnamed;

interface BlockTransform {
   public void transform(byte[] input, byte[] output);
}
