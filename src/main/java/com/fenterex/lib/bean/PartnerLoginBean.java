/*
 * Holds a partner login result: an optional token plus a map of fields that toJson turns into a
 * JSON string. All constructors chain to the three-argument one, which puts ppi and an extra int
 * into the map, with ppi defaulting to 3 (the PPI_UNKNOWN value) and extra defaulting to 0.
 */
package com.fenterex.lib.bean;

import androidx.annotation.Nullable;

import com.decoder.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public class PartnerLoginBean {
    public static final int PPI_HAVE_REAL_NAME = 1;
    public static final int PPI_NO_REAL_NAME = 2;
    public static final int PPI_UNKNOWN = 3;
    private final HashMap<String, Object> pdata = new HashMap<>();
    @Nullable
    private final String ptoken;

    public PartnerLoginBean() {
        this(null);
    }

    public PartnerLoginBean(int ppi) {
        this(ppi, 0);
    }

    public PartnerLoginBean(int ppi, int extra) {
        this(null, ppi, extra);
    }

    public PartnerLoginBean(@Nullable String ptoken) {
        this(ptoken, 3);
    }

    public PartnerLoginBean(@Nullable String ptoken, int ppi) {
        this(ptoken, ppi, 0);
    }

    public PartnerLoginBean(@Nullable String ptoken, int ppi, int extra) {
        this.pdata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ppi);
        this.pdata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
        this.ptoken = ptoken;
    }

    public Object get(String key) {
        return this.pdata.get(key);
    }

    @Nullable
    public String getPtoken() {
        return this.ptoken;
    }

    /**
     * Returns this for chaining, and an existing key, such as one the constructor set, is
     * overwritten.
     */
    public PartnerLoginBean put(String key, Object value) {
        this.pdata.put(key, value);
        return this;
    }

    public String toJson() {
        return new JSONObject(this.pdata).toString();
    }
}
