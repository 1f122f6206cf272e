package com.elvenor.io.http.net;

import org.json.JSONObject;

/**
 * The values of one request, kept as a JSON object and sent as its body.
 */
public class SoaringParam extends JSONObject {
}
