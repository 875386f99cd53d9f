/*
 * Presents another ByteSource's values as their complements, keeping the same width and height.
 */
package com.fenterex;

/**
 * Wraps another byte source and returns every value inverted (255 - value).
 */
public final class InvertedByteSource extends ByteSource {

	private final ByteSource source;

	public InvertedByteSource(ByteSource source) {
		super(source.getWidth(), source.getHeight());
		this.source = source;
	}

	@Override
	public final ByteSource copy() {
		return new InvertedByteSource(source.copy());
	}

	@Override
	public final boolean isCopySupported() {
		return source.isCopySupported();
	}

	@Override
	public final byte[] getMatrix() {
		byte[] oldMatrix = source.getMatrix();
		int width = getWidth();
		// Writes into a fresh array, so the wrapped source's matrix is left unchanged.
		byte[] newMatrix = new byte[(width * getHeight())];
		for (int i = 0; i < newMatrix.length; i++) {
			// Masking with 255 reads the signed byte as 0..255, so 10 becomes 245 and 200 (stored
			// as -56) becomes 55.
			newMatrix[i] = (byte) (255 - (oldMatrix[i] & 255));
		}
		return newMatrix;
	}

	@Override
	public final byte[] getRow(int y, byte[] row) {
		// Inverts in place whatever array the wrapped source returns.
		byte[] binarizerRow = source.getRow(y, row);
		int width = getWidth();
		for (int x = 0; x < width; x++) {
			binarizerRow[x] = (byte) (255 - (binarizerRow[x] & 255));
		}
		return binarizerRow;
	}
}
