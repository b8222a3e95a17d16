/*
 * Common header of server messages, with a typed content slot. parseHeader reads the header fields
 * from JSON and pushes the connection settings into StatusManager's static state, so parsing a
 * message also changes global behaviour.
 */
package com.milavan.wireless.cdss.protocol.response;

import com.milavan.wireless.cdss.core.channel.StatusManager;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData<T> implements Serializable {

    public final static int SOURCE_ACTIVE_PUSH = 1;
    private final static int ALLOW_SHOW_CONN = 1;
    private final static int NOT_ALLOW_SHOW_CONN = 2;

    public String protocol;
    public String version;
    //是否允许短连接 1：允许 2：不允许
    public int allow_short_conn = ALLOW_SHOW_CONN;
    //来源 (1:主动下发 0或空:请求响应结果)
    public int source;
    //短连接超时时间(s)
    public int sc_timeout;

    public ResponseContent<T> content;

    /**
     * protocol and version are required: getString throws JSONException when either is missing.
     * The other keys fall back to defaults.
     */
    public void parseHeader(JSONObject jsonObject) throws JSONException {
        this.protocol = jsonObject.getString("protocol");

        this.version = jsonObject.getString("version");

        this.allow_short_conn = jsonObject.optInt("allow_short_conn", ALLOW_SHOW_CONN);

        this.source = jsonObject.optInt("source");

        // Only 1 and 2 change canDegrade. Any other value leaves the previous setting in place.
        if (allow_short_conn == ALLOW_SHOW_CONN) {
            StatusManager.canDegrade = true;
        } else if (allow_short_conn == NOT_ALLOW_SHOW_CONN) {
            StatusManager.canDegrade = false;
        }

        this.sc_timeout = jsonObject.optInt("sc_timeout");
        // Seconds become milliseconds, so 30 gives 30000. Zero or a missing key keeps the earlier
        // timeout.
        if (this.sc_timeout > 0) {
            StatusManager.timeoutMillis = this.sc_timeout * 1000;
        }

    }
}
