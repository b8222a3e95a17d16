/*
 * Static, stateless HTTP helpers for the API router. They pick the endpoint by SDK environment,
 * build the key-value string used before signing, hex-encode signature bytes, and send a raw POST
 * with HttpURLConnection. getBeforeSign and byte2hex are steps in producing a signature, while
 * getResult performs the network call.
 */
package com.milavan.wireless.im.sdk.support;

import com.milavan.wireless.im.sdk.OpenSDKManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Http Network Util
 */
public class HttpSupport {

    /**
     * 线上环境
     **/
    public static final String CP_API_HTTPS_ONLINE = "https://eco.taobao.com/router/rest";

    /**
     * 预发环境
     **/
    public static final String CP_API_HTTPS_PRE = "https://203.0.113.10/top/router/rest";

    /**
     * 日常
     **/
    public static final String CP_API_HTTPS_DAILY = "http://daily-api.example/router/rest";

    /**
     * Each byte becomes two uppercase hex digits, and & 0xFF stops a negative byte from being
     * sign-extended. For example {0x0A, (byte) 0xF3} gives "0AF3", and an empty array gives "".
     */
    public static String byte2hex(byte[] bytes) {
        StringBuffer sign = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sign.append("0").append(hex);
            } else {
                sign.append(hex);
            }
        }
        return sign.toString().toUpperCase();
    }


    /**
     * 根据用户请求生成签名前字符串
     *
     * @param params    用户提交的所有参数
     * @param beforeSign 追加签名前字符串的缓冲区
     * @return params为null时返回null
     */
    public static StringBuffer getBeforeSign(TreeMap<String, String> params, StringBuffer beforeSign) {
        // Appends key then value for each entry in ascending key order, with no separators, so
        // {b=2, a=1} appends "a1b2". A null value appends "null". Copying into a fresh TreeMap
        // sorts by natural String order. The caller's buffer is appended to and returned, while
        // null params returns null without touching it.
        if (params == null) {
            return null;
        }
        Map<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(params);
        for (String key : treeMap.keySet()) {
            beforeSign.append(key)
                    .append(String.valueOf(params.get(key)));
        }
        return beforeSign;
    }


    /**
     * 这里不做强校验，只是判断是否形如包路径下的类名
     */
    public static boolean isTopRequest(final String className) {
        // Needs only a letter followed by one or more dots somewhere in the name, so "a.b" and
        // "x." match but "Foo" does not.
        Pattern pattern = Pattern.compile("[a-zA-Z]\\.+[a-zA-Z]*");
        return pattern.matcher(className).find();
    }

    /**
     * 以POST方式请求url并返回响应内容，IO异常时返回null
     *
     * @param top API本身的url
     * @param paramMap   API调用的参数
     */
    public static String getResult(String top, String paramMap) {
        // Sends paramMap as a UTF-8 POST body and reads the response as UTF-8 lines joined without
        // separators, so line breaks in the response are lost. Any IOException, including the one
        // getInputStream throws for an HTTP error status, returns null. The connection is
        // disconnected in every case.
        HttpURLConnection urlConnection = null;
        String result;
        try {
            URL url = new URL(top);
            urlConnection = (HttpURLConnection) url.openConnection();
            //向服务器写数据，get的时候可以不进行此设置
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            //设置请求方式，默认是GET
            urlConnection.setRequestMethod("POST");
            //设置是否使用缓存
            urlConnection.setUseCaches(false);
            //此处getOutputStream会隐含的进行connect(即：如同调用上面的connect()方法，
            //所以在开发中不调用上述的connect()也可以)。
            urlConnection.connect();
            DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
            out.write(paramMap.getBytes("utf-8"));
            out.flush();
            out.close();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            result = buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    public static String getHttpsUrl() {
        // Daily takes priority over pre when both are true; any other environment uses the online
        // endpoint.
        String result = OpenSDKManager.getInstance().getEnvironment().isDaily() ? CP_API_HTTPS_DAILY :
                (OpenSDKManager.getInstance().getEnvironment().isPre() ? CP_API_HTTPS_PRE : CP_API_HTTPS_ONLINE);
        return result;
    }

}
