/*
 * Collects the identity fields an HTTP layer sends with each request and joins them into one user
 * agent string. The constructor stores the member id and state, then initUserAgent fills the app
 * id, app key, device id, OS version, nick name and head from manifest meta-data, device info and
 * preferences. The display type stays empty until refreshUserAgentDisplayType is called.
 * refreshUserAgent and refreshDeviceId can later replace single fields, and generateUA reads
 * whatever values are current at call time.
 */
package com.fensalia.pregnant.common;

import android.content.Context;

import com.fensalia.pregnant.util.LogTools;
import com.elvenor.io.http.auth.IUserAgent;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.PreferenceKit;

public class UserAgent implements IUserAgent
{
    public static final String MEAT_DATA_KEY_APP_ID = "PREGNANT_APP_ID";
    public static final String MEAT_DATA_KEY_APP_KEY = "PREGNANT_APP_KEY";
    public static final String RADROM_UUID = "RADROM_UUID";

    /**
     * The index in this table becomes the display type code, not the width itself, and index 0
     * stands for any width that is not listed. Widths 480 and 640 each appear twice; because the
     * scan runs from the end, the higher index (3 or 5) is the one used.
     */
    private String displayWidthArray[] = {"OTHER", "320", "480", "480", "640", "640", "720", "750", "1080", "1242", "1440"};

    private String appId = "";

    private String appKey = "";

    private String deviceId = "";

    private String osVersion = "";

    private String displayType = "";

    private String memberId = "";

    private String pregnantState = "";

    private String reserveInfo = "";

    private String userName = "";

    private String userHead = "";

    private String nickName = "";

    private Context context;

    public UserAgent(Context context, String memberId, String pregnantSate)
    {
        this.context = context;
        this.memberId = memberId;
        this.pregnantState = pregnantSate;
        initUserAgent();
    }

    public void initUserAgent()
    {
        // Concatenating with "" turns the returned value into a string, and a null result becomes
        // the text "null".
        setAppId("" + AndroidKit.getMetaDataValue(context, MEAT_DATA_KEY_APP_ID));
        setAppKey("" + AndroidKit.getMetaDataValue(context, MEAT_DATA_KEY_APP_KEY));
        setDeviceId(AndroidKit.getClientId(context));
        setOsVersion("" + AndroidKit.getAndroidVersionCode());
        setNickName(PreferenceKit.getSharedPreference(context, PregnantSettings.MEMBER_NAME_KEY, ""));
        setUserHead(PreferenceKit.getSharedPreference(context, PregnantSettings.MEMBER_HEAD_KEY, ""));
    }

    public void refreshUserAgentDisplayType(String type)
    {
        if (type != null)
        {
            LogTools.e(this, type);
            // Only the text before the first comma is compared. For "1080,1920" that is "1080",
            // which is found at index 8, giving display type "8" and empty reserve info.
            String display[] = type.split(",");
            int len = displayWidthArray.length;
            for (int i = len - 1; i >= 0; i--)
            {
                // The i == 0 test means the loop always ends with a choice. For "800,600" nothing
                // matches, so the type becomes "0" and the whole unparsed string is kept as
                // reserve info.
                if (display[0].equals(displayWidthArray[i]) || i == 0)
                {
                    setDisplayType("" + i);
                    //set reserve info for display type other
                    setReserveInfo(i == 0 ? type : "");
                    break;
                }

            }
        }
    }

    public void refreshUserAgent(String memberId, String pregnantState)
    {
        setMemberId(memberId);
        setPregnantState(pregnantState);
    }

    public void refreshDeviceId(String de)
    {
        setDeviceId(de);
    }

    @Override
    public String generateUA()
    {
        // Eight fields are joined with "/" in a fixed order: app id, app key, device id, OS
        // version, display type, member id, pregnant state and reserve info. Empty fields still
        // keep their separator, so each field stays at the same position.
        StringBuffer ua = new StringBuffer("");
        ua.append(getAppId());
        ua.append("/");
        ua.append(getAppKey());
        ua.append("/");
        ua.append(getDeviceId());
        ua.append("/");
        ua.append(getOsVersion());
        ua.append("/");
        ua.append(getDisplayType());
        ua.append("/");
        ua.append(getMemberId());
        ua.append("/");
        ua.append(getPregnantState());
        ua.append("/");
        ua.append(getReserveInfo());

        return ua.toString();
    }

    private String getAppId()
    {
        return appId;
    }

    private void setAppId(String appId)
    {
        this.appId = appId;
    }

    private String getOsVersion()
    {
        return osVersion;
    }

    private void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }

    private String getDisplayType()
    {
        return displayType;
    }

    private void setDisplayType(String displayType)
    {
        this.displayType = displayType;
    }

    public String getMemberId()
    {
        return memberId;
    }

    private void setMemberId(String memberId)
    {
        this.memberId = memberId;
    }

    private String getReserveInfo()
    {
        return reserveInfo;
    }

    private void setReserveInfo(String reserveInfo)
    {
        this.reserveInfo = reserveInfo;
    }

    public String getPregnantState()
    {
        return pregnantState;
    }

    private void setPregnantState(String pregnantState)
    {
        this.pregnantState = pregnantState;
    }

    private String getDeviceId()
    {
        return deviceId;
    }

    private void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    private String getAppKey()
    {
        return appKey;
    }

    private void setAppKey(String appKey)
    {
        this.appKey = appKey;
    }

    /**
     * initUserAgent never fills userName; only this setter does, and userName is not part of the
     * generated string.
     */
    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUserHead()
    {
        return userHead;
    }

    public void setUserHead(String userHead)
    {
        this.userHead = userHead;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }
}
