package com.fensalia.sdklordvideoservice;

import android.content.Context;

import com.elvenor.nuitrio.http.header.IUserAgent;
import com.garsatec.kit.box.AndroidKit;

/**
 * The video client's User-Agent, "appId/source", from the manifest meta-data LordSettings names
 * (LOED_APP_ID and LOED_SOURCE). A missing value is sent as an empty field.
 */
public class LordUserAgent implements IUserAgent {

    private final String appId;

    private final String source;

    public LordUserAgent(Context context) {
        appId = valueOf(AndroidKit.getMetaDataValue(context, LordSettings.META_APP_ID));
        source = valueOf(AndroidKit.getMetaDataValue(context, LordSettings.META_LORD_SOURCE));
    }

    private static String valueOf(String metaData) {
        return metaData == null ? "" : metaData;
    }

    @Override
    public String generateUA() {
        return appId + LordSettings.HEADER_SEPARATOR + source;
    }
}
