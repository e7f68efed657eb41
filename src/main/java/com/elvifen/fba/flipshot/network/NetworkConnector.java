/*
 * Classifies the active network into a static status code and, on wifi or ethernet only, sends a
 * request through RequestHelper, keeping the parsed response in a static field. Both fields are
 * shared by every caller; resetStatus clears only the status, not the response.
 */
package com.elvifen.fba.flipshot.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.openpad.commonlibrary.net.RequestHelper;
import com.openpad.commonlibrary.net.ResponseData;

public final class NetworkConnector {
    /** @Fields instance : connector instance */
    private static NetworkConnector instance = null;

    public static ResponseData result = null;
    /** 0 not checked, 1000 unavailable, 1001 wifi, 1002 mobile, 1003 others, 1004 ethernet */
    public static int status = 0;
    
    private NetworkConnector() {
    }

    /**
     * Lazily creates the single instance on first call; connect and resetStatus are static and
     * need no instance.
     */
    public static NetworkConnector getInstance() {
        if (instance == null) {
            instance = new NetworkConnector();
        }
        return instance;
    }

    
    public static void connect(Context context, String user, String type, String packageName, String versionName, String extra) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            status = 1000;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                // Type names are compared upper-cased, so "wifi" and "WIFI" both give 1001; any
                // other available type gives 1003.
                if (info.getTypeName().toUpperCase().equals("WIFI")) {
                    status = 1001;
                } else if (info.getTypeName().toUpperCase().equals("MOBILE")) {
                    status = 1002;
                } else if (info.getTypeName().toUpperCase().equals("ETHERNET")) {
                    status = 1004;
                } else {
                    status = 1003;
                }
            } else {
                status = 1000;
            }
        }
        // For 1000, 1002 and 1003 no request is sent, and result keeps whatever an earlier call
        // left there.
        switch (status) {
            case 1001:
            case 1004:
            {
                result = RequestHelper.parseResponse(
                        RequestHelper.sendRequest(context, user, type, packageName, versionName, extra));
                // A null response or a head status of "error" triggers one retry; the retry's
                // result is kept even if it fails too.
                if (result != null && !result.head.status.equals("error")) {
                    break;
                }
                // first attempt failed, try once more
                result = RequestHelper.parseResponse(
                        RequestHelper.sendRequest(context, user, type, packageName, versionName, extra));
                break;
            }
            default:
                break;
        }
    }

    public static void resetStatus() {
        status = 0;
    }
}
