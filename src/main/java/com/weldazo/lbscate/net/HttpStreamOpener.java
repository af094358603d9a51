package com.weldazo.lbscate.net;

import android.util.Log;

import com.weldazo.lbscate.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens HTTP input streams. Each call opens its own connection.
 */
public final class HttpStreamOpener
{
    /**
     * Sends a POST with no request body. The "imsi" header carries AppConfig.channel. The "client"
     * header follows the form android_<appId>_<versionCode>_<packageName>; for example, appId 12,
     * versionCode 5 and package a.b give "android_12_5_a.b".
     */
    public static InputStream openPostStream(String url) throws IOException
    {
        InputStream in;
        Log.d("--casetask--input", "open_1");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

        Log.d("--casetask--input", "open_2");

        connection.setRequestMethod("POST");

        connection.setRequestProperty("imsi", AppConfig.channel);
        String client = "android_" + AppConfig.appId + "_" + AppConfig.versionCode + "_"
                + AppConfig.packageName;
        // The connect timeout is 30 s. No read timeout is set.
        connection.setConnectTimeout(30000);
        connection.setRequestProperty("client", client);

        Log.d("--casetask--input", "after_open_1");
        connection.connect();
        Log.d("--casetask--input", "after_connect");

        in = connection.getInputStream();

        Log.d("--casetask--input", "before_return");
        return in;
    }

    /**
     * Returns null when url is null. pMethod must be a method name that HttpURLConnection accepts,
     * or setRequestMethod throws ProtocolException.
     */
    public static InputStream openStream(URL url, String pMethod) throws IOException
    {
        InputStream stream;
        if (url != null)
        {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(pMethod);
            stream = connection.getInputStream();
        }
        else
        {
            stream = null;
        }

        return stream;
    }
}
