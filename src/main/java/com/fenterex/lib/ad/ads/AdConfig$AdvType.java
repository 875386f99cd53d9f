/*
 * String constants naming ad networks, each decoded once when the interface is initialized.
 * MultiAdManager looks up an AdIdConfigBean's adv string among the names registered with
 * addSupportedAdType to find the class to load.
 */
package com.fenterex.lib.ad.ads;

import androidx.annotation.Keep;

import com.decoder.StringDecoder;

@Keep
public interface AdConfig$AdvType {
    public static final String CSJ = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String HONOR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String HW = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String MI = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String OPPO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SIGMOB = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String UC = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VIVO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String YLH = StringDecoder.decode(new byte[]{}, new byte[]{});
}
