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
	public final ByteSource loginWithUser() {
		return new InvertedByteSource(source.loginWithUser());
	}

	@Override
	public final boolean handlePendingUrl() {
		return source.handlePendingUrl();
	}

	@Override
	public final byte[] getFallbackHandler() {
		byte[] oldMatrix = source.getFallbackHandler();
		int width = getWidth();
		byte[] newMatrix = new byte[(width * getHeight())];
		for (int i = 0; i < newMatrix.length; i++) {
			newMatrix[i] = (byte) (255 - (oldMatrix[i] & 255));
		}
		return newMatrix;
	}

	@Override
	public final byte[] invertedBytes(int y, byte[] row) {
		byte[] binarizerRow = source.invertedBytes(y, row);
		int width = getWidth();
		for (int x = 0; x < width; x++) {
			binarizerRow[x] = (byte) (255 - (binarizerRow[x] & 255));
		}
		return binarizerRow;
	}
}
