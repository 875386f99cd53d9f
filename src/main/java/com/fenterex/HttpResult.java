/*
 * Plain result of one HTTP call (status code, headers, body and error text), rendered to JSON by
 * reflection in toString.
 */
package com.fenterex;

import java.util.HashMap;

public final class HttpResult {

    public int statusCode;
    public HashMap headers = new HashMap();
    public String body;
    public String errorMessage;

    @Override
    public final String toString() {
        return ReflectJsonConverter.toJson(this);
    }
}
