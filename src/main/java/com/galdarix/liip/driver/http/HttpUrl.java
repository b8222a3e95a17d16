/*
 * Builds the addresses requests are sent to. getUrl joins the base address saved in shared
 * preferences under "base_url" with an endpoint path. getSchoolUrl fills a caller's format string
 * with the app's package name, an MD5 hex signature and a Unix timestamp in seconds.
 */
package com.galdarix.liip.driver.http;

import com.galdarix.liip.driver.app.OurApplication;
import com.galdarix.liip.driver.common.DigestUtils;
import com.galdarix.liip.driver.common.SharedPrefsUtil;

import java.io.UnsupportedEncodingException;

/**
 * 请求地址
 */
public class HttpUrl {

    /**
     * 服务器下发的应用地址（HomeNActivity.getHomeUrl保存的base_url）+ 接口路径
     */
    public static String getUrl(String path) {
        String baseUrl = SharedPrefsUtil.getInstance().getString("base_url");
        // A missing base_url leaves only the empty string, so getUrl then returns path unchanged.
        if (baseUrl == null) {
            baseUrl = "";
        }
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl + path;
    }

    /**
     * 校园服务地址：填入appid、sign、timestamp
     * （format中的占位符依次为 %1$s=appid、%2$s=sign、%3$s=timestamp；sign=MD5(appid+timestamp)）
     */
    public static String getSchoolUrl(String format) {
        String appid = OurApplication.getContext().getPackageName();
        // Whole seconds, not milliseconds; the same value is both signed and passed as the third
        // format argument.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign;
        try {
            sign = DigestUtils.md5DigestAsHex((appid + timestamp).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            sign = DigestUtils.md5DigestAsHex((appid + timestamp).getBytes());
        }
        return String.format(format, appid, sign, timestamp);
    }
}
