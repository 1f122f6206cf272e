package com.elvenor.io.http.net;

import org.json.JSONObject;

/**
 * The values of one request, kept as a JSON object and sent as its body.
 */
public class SoaringParam extends JSONObject {

    /**
     * The values as JSON text, as they are sent.
     */
    public String toJsonString() {
        return toString();
    }
}
