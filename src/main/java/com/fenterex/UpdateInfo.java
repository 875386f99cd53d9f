package com.fenterex;

import com.strings.StringDecoder;

public final class UpdateInfo {

	private final String version;
    private final String notes;
    private final String url;
    private final byte[] signature;
    private final String name;
    private final Integer versionCode;

	@Override
	public final String toString() {
		int length;
        if (signature == null) {
            length = 0;
        } else {
            length = signature.length;
        }
		StringBuilder sb = new StringBuilder()
				.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
				.append(version).append('\n')
				.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(name).append('\n');
		final StringBuilder appendSignature = DecodedTextBuilder.appendDecoded(new byte[]{}, new byte[]{},
				sb, length)
				.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
				.append(versionCode).append('\n')
				.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
				.append(url).append('\n')
				.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
				.append(notes).append('\n');
		return appendSignature.toString();
	}

	UpdateInfo(String name, String version, byte[] signature, Integer versionCode, String url, String notes) {
        this.name = name;
        this.version = version;
        this.signature = signature;
        this.versionCode = versionCode;
        this.url = url;
        this.notes = notes;
    }

	public final String getName() {
		return name;
	}
}
