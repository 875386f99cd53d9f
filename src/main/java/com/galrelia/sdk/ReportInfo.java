/*
 * Holds an app's name, package, signature bytes, version code, build id and channel, and toString
 * renders them as labelled lines separated by newlines. The signature bytes are never printed;
 * only their length is handed to StringBuilderUtil.appendEncoded.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class ReportInfo {

    public final String appName;
    public final String packageName;
    public final byte[] signature;
    /**
     * Boxed Integer, so it may be null, and then toString prints it as "null".
     */
    public final Integer versionCode;
    public final String buildId;
    public final String channel;

    public ReportInfo(String appName, String packageName, byte[] signature, Integer versionCode, String buildId, String channel) {
        this.appName = appName;
        this.packageName = packageName;
        this.signature = signature;
        this.versionCode = versionCode;
        this.buildId = buildId;
        this.channel = channel;
    }

    @Override
    public final String toString() {
        // A null signature counts as length 0, so toString never dereferences a null array here.
        int signatureLength = signature == null ? 0 : signature.length;
        StringBuilder builder = new StringBuilder()
                .append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(packageName).append('\n')
                .append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(appName).append('\n');
        return StringBuilderUtil.appendEncoded(new byte[]{}, new byte[]{}, builder, signatureLength)
                .append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(versionCode).append('\n')
                .append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(buildId).append('\n')
                .append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(channel).append('\n')
                .toString();
    }
}
