/*
 * Holds two byte constants labelling 128-bit and 64-bit key lengths.
 */
package calsaNia.blowfish;

public class BlowfishKey {

	public static final byte KEY_LENGTH_128_BITS = 0;

	public static final byte KEY_LENGTH_64_BITS = 1;

	public BlowfishKey() {
		super();
	}

}
