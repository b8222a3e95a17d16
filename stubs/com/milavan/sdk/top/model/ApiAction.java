/* Stand-in for the private TOP router SDK (com.milavan.sdk.top, obfuscated build): not served by any registry. */
package com.milavan.sdk.top.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.litesuits.http.request.a.a;
import com.litesuits.http.request.a.c;
import com.litesuits.http.request.b.b;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.NonHttpParam;
import com.milavan.sdk.top.ITopSign;
import com.milavan.sdk.top.TopException;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.sdk.OpenSDKManager;
import com.milavan.wireless.im.sdk.support.HttpSupport;
import com.milavan.wireless.im.sdk.support.security.ISecurityBox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import workflow.action.StartAction;

/**
 * 一次 TOP 路由接口调用。
 * <p>参数：子类（及其父类，ApiAction 以外）的实例字段，@NonHttpParam、static、transient 的除外；
 * 参数名取 @HttpParam 的值，否则取字段名；空值不发送；非简单类型编码成 JSON。
 * 再加上系统参数 method、app_key、timestamp（GMT+8）、format=json、v=2.0、sign_method=md5 和 sign。</p>
 * <p>startAction() 返回在后台线程执行的动作：以表单 POST 到聊天 SDK 配置的路由地址
 * （HttpSupport.getHttpsUrl()，按环境），AppKey 取安全组件静态存储的第 0 个，没有时取 IM 引擎的 appCode，
 * 签名交给安全组件（OpenSDKManager 的 ISecurityBox）；两处都没有 AppKey 时请求不签名。返回 error_response 时抛出 TopException；
 * 否则把 &lt;method&gt;_response 解析成 TopDataWrap，业务数据按子类声明的泛型类型用 fastjson 转换。</p>
 */
public abstract class ApiAction<T> {

    public static final String FORMAT = "json";
    public static final String VERSION = "2.0";
    public static final String SIGN_METHOD = "md5";

    private static final int TIMEOUT = 15 * 1000;

    @NonHttpParam
    private transient TreeMap<String, String> builtParams;

    /**
     * 接口名，如 milavan.guoguo.im.send。
     */
    public abstract String methodName();

    /**
     * 组装全部参数（含系统参数与签名）。
     */
    public TreeMap<String, String> buildParams(String appKey, ITopSign sign) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        for (Map.Entry<String, Object> entry : fieldValues(this, ApiAction.class).entrySet()) {
            params.put(entry.getKey(), paramText(entry.getValue()));
        }
        params.put("method", methodName());
        if (appKey != null) {
            params.put("app_key", appKey);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        params.put("timestamp", format.format(new Date()));
        params.put("format", FORMAT);
        params.put("v", VERSION);
        params.put("sign_method", SIGN_METHOD);
        if (sign != null) {
            String signed = sign.sign(appKey, params);
            if (signed != null) {
                params.put("sign", signed);
            }
        }
        builtParams = params;
        return params;
    }

    /**
     * 请求体：最近一次 buildParams 的参数组成的表单。
     */
    protected a createHttpBody() {
        return new c(builtParams);
    }

    protected b createQueryBuilder() {
        return new com.litesuits.http.request.b.a();
    }

    /**
     * 参数是否放在 URL 上（否则放在表单请求体里）。
     */
    public boolean isFieldsAttachToUrl() {
        return true;
    }

    /**
     * 在后台执行本次调用的动作。
     */
    public StartAction<TopDataWrap<T>> startAction() {
        return new StartAction<TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> start() throws Throwable {
                return execute();
            }
        };
    }

    /**
     * 同步执行本次调用。
     */
    public TopDataWrap<T> execute() throws IOException, TopException {
        final ISecurityBox securityBox = OpenSDKManager.getInstance().getSecurityBox();
        String appKey = securityBox == null ? null : securityBox.getAppKeyByIndex(0);
        if (TextUtils.isEmpty(appKey)) {
            appKey = IMServiceEngine.getInstance().getAppCode();
        }
        // 没有 AppKey（清单里没有配置）时无从签名：请求不带 app_key 和 sign 发出
        ITopSign sign = securityBox == null || TextUtils.isEmpty(appKey) ? null : new ITopSign() {
            @Override
            public String sign(String key, TreeMap<String, String> params) {
                return securityBox.sign(key, params);
            }
        };
        TreeMap<String, String> params = buildParams(appKey, sign);
        if (params == null) {
            throw new IOException("请求参数组装失败: " + methodName());
        }
        String url = HttpSupport.getHttpsUrl();
        byte[] body;
        String contentType;
        if (isFieldsAttachToUrl()) {
            c query = new c(params);
            url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query.getContent();
            body = new byte[0];
            contentType = query.getContentType();
        } else {
            a httpBody = createHttpBody();
            if (httpBody == null) {
                httpBody = new c(params);
            }
            body = httpBody.getBytes();
            contentType = httpBody.getContentType();
        }
        return parseResponse(post(url, body, contentType));
    }

    private static String post(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Accept", "application/json");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 解析路由的返回。
     */
    protected TopDataWrap<T> parseResponse(String text) throws IOException, TopException {
        JSONObject root;
        try {
            root = JSON.parseObject(text);
        } catch (RuntimeException e) {
            throw new IOException("TOP 返回不是 JSON: " + text, e);
        }
        if (root == null) {
            throw new IOException("TOP 返回为空");
        }
        JSONObject error = root.getJSONObject("error_response");
        if (error != null) {
            throw new TopException(new TopError(error.getIntValue("code"), error.getString("msg"),
                    error.getString("sub_code"), error.getString("sub_msg")));
        }
        JSONObject response = root.getJSONObject(methodName().replace('.', '_') + "_response");
        if (response == null) {
            for (String key : root.keySet()) {
                if (key.endsWith("_response") && root.get(key) instanceof JSONObject) {
                    response = root.getJSONObject(key);
                    break;
                }
            }
        }
        if (response == null) {
            throw new IOException("TOP 返回缺少 " + methodName() + " 的响应: " + text);
        }
        JSONObject payload = response;
        if (response.get("result") instanceof JSONObject) {
            payload = response.getJSONObject("result");
        }
        boolean success = !payload.containsKey("success") || payload.getBooleanValue("success");
        String code = firstString(payload, "error_code", "err_code", "status_code", "code");
        String message = firstString(payload, "error_msg", "err_msg", "status_message", "msg", "message");
        boolean envelope = payload.containsKey("success") || code != null;
        Object node = envelope ? null : payload;
        for (String key : new String[]{"data", "model", "module", "result"}) {
            if (payload.containsKey(key)) {
                node = payload.get(key);
                break;
            }
        }
        return new TopDataWrap<T>(success, convert(node), code, message);
    }

    private static String firstString(JSONObject object, String... keys) {
        for (String key : keys) {
            if (object.get(key) != null) {
                return object.getString(key);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private T convert(Object node) {
        if (node == null) {
            return null;
        }
        Type type = responseType();
        try {
            if (type == Object.class) {
                return (T) node;
            }
            if (node instanceof String && type == String.class) {
                return (T) node;
            }
            return (T) JSON.parseObject(JSON.toJSONString(node), type);
        } catch (RuntimeException e) {
            // 返回的数据与声明的类型不符：业务数据置空，成功与否照常交付
            return null;
        }
    }

    /**
     * 子类为 ApiAction 的 T 声明的类型。
     */
    protected Type responseType() {
        Map<TypeVariable<?>, Type> bindings = new HashMap<TypeVariable<?>, Type>();
        Class<?> cls = getClass();
        while (cls != null && cls != ApiAction.class) {
            Class<?> parent = cls.getSuperclass();
            Type generic = cls.getGenericSuperclass();
            if (parent != null && generic instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
                TypeVariable<?>[] vars = parent.getTypeParameters();
                for (int i = 0; i < args.length && i < vars.length; i++) {
                    Type arg = args[i];
                    if (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    }
                    bindings.put(vars[i], arg);
                }
            }
            cls = parent;
        }
        Type type = bindings.get(ApiAction.class.getTypeParameters()[0]);
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }

    private static boolean isSimple(Object value) {
        return value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum;
    }

    private static String paramText(Object value) {
        if (isSimple(value)) {
            return String.valueOf(value);
        }
        if (value instanceof Date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return format.format((Date) value);
        }
        return JSON.toJSONString(jsonValue(value));
    }

    /**
     * 对象的参数字段（父类在前，子类的非空值覆盖父类同名参数），stop 及以上的类不取。
     */
    private static Map<String, Object> fieldValues(Object model, Class<?> stop) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> cls = model.getClass(); cls != null && cls != stop && cls != Object.class; cls = cls.getSuperclass()) {
            classes.add(0, cls);
        }
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Class<?> cls : classes) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getAnnotation(NonHttpParam.class) != null) {
                    continue;
                }
                HttpParam param = field.getAnnotation(HttpParam.class);
                String name = param != null && param.value().length() > 0 ? param.value() : field.getName();
                try {
                    field.setAccessible(true);
                    Object value = field.get(model);
                    if (value != null) {
                        values.put(name, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return values;
    }

    private static Object jsonValue(Object value) {
        if (value == null || isSimple(value)) {
            return value;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject(true);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), jsonValue(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.add(jsonValue(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.add(jsonValue(Array.get(value, i)));
            }
            return array;
        }
        JSONObject object = new JSONObject(true);
        for (Map.Entry<String, Object> entry : fieldValues(value, Object.class).entrySet()) {
            object.put(entry.getKey(), jsonValue(entry.getValue()));
        }
        return object;
    }
}
