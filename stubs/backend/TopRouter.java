/* Stand-in backend (see Backend.java): the chat SDK's TOP router (/router/rest, /top/router/rest; form or query
 * parameters, dispatched on `method`, answered as <method_with_underscores>_response{result{success,data}} or
 * error_response{code,msg,sub_code,sub_msg}) and the OSS bucket the SDK uploads chat media to (PUT /nbfriend/<file>,
 * read back with GET on the same path). Users, sessions and messages live in data.json ("imUsers", "imSessions",
 * "imMessages") and change in memory; the request signature is not checked. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static backend.Backend.obj;

class TopRouter {

    static final String PREFIX = "milavan.guoguo.im.";
    /** 会话链接（ConversationActivity 用它打开 MessageActivity） */
    static final String LINK = "milavanim://message";
    static final long OSS_TOKEN_LIFE = 60 * 60 * 1000L;
    /** 已分配过的最大会话号、消息号：数据重新载入后也不再复用（客户端本地库按它们识别会话和消息） */
    private static long lastSessionId;
    private static long lastMsgId;

    static void register(final Backend b) {
        final Map<String, Long> sessions = new ConcurrentHashMap<>();
        final Map<String, Long> ossKeys = new ConcurrentHashMap<>();
        final Map<String, byte[]> objects = new ConcurrentHashMap<>();
        Backend.Handler router = req -> {
            synchronized (b.list("imMessages")) {
                return call(b, sessions, ossKeys, req);
            }
        };
        b.route("/router/rest", router);
        b.route("/top/router/rest", router);
        // OSS：PUT 上传对象，GET 读回
        b.route("/nbfriend/", req -> {
            // Every method except PUT is read as GET here, so DELETE or HEAD return the object
            // body. OSS instead deletes on DELETE and sends only headers on HEAD.
            if ("PUT".equalsIgnoreCase(req.method)) {
                objects.put(req.path, req.body);
                return new byte[0];
            }
            byte[] data = objects.get(req.path);
            if (data == null) {
                // A missing object throws here, whereas OSS answers HTTP 404 with the error code
                // NoSuchKey.
                throw new IllegalStateException("NoSuchKey: " + req.path);
            }
            return data;
        });
    }

    private static Object call(Backend b, Map<String, Long> sessions, Map<String, Long> ossKeys, Backend.Req req) {
        String method = req.s("method");
        if (method.isEmpty()) {
            return error(21, "Missing method", "", "");
        }
        if ((PREFIX + "courier.registerlogin").equals(method)) {
            return login(b, sessions, req, method);
        }
        Long me = sessions.get(req.s("session_code"));
        if (me == null) {
            return error(27, "Invalid session", "isv.invalid-session", "登录已失效，请重新登录");
        }
        JSONObject user = b.find("imUsers", "cnUserId", me);
        switch (method.startsWith(PREFIX) ? method.substring(PREFIX.length()) : method) {
            case "send":
                return send(b, req, method, user);
            case "msg.load":
                return load(b, req, method, me);
            case "msg.read": {
                JSONObject session = session(b, req.s("session_id"), me);
                if (session == null) {
                    return noSession();
                }
                JSONArray results = new JSONArray();
                for (String id : req.s("msg_ids").split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    JSONObject m = b.find("imMessages", "msgId", id.trim());
                    boolean ok = m != null && m.getLongValue("sessionId") == session.getLongValue("sessionId")
                            && m.getLongValue("receiverId") == me && !m.getBooleanValue("cancel");
                    if (ok) {
                        m.put("read", true);
                    }
                    results.add(obj("msg_id", Long.parseLong(id.trim()), "read_result", ok));
                }
                return answer(method, results);
            }
            case "msg.withdraw": {
                JSONObject session = session(b, req.s("session_id"), me);
                if (session == null) {
                    return noSession();
                }
                JSONObject m = b.find("imMessages", "msgId", req.s("msg_id"));
                if (m == null || m.getLongValue("sessionId") != session.getLongValue("sessionId")) {
                    return error(15, "Remote service error", "isv.message-not-exist", "消息不存在");
                }
                if (m.getLongValue("senderId") != me) {
                    return error(15, "Remote service error", "isv.withdraw-not-allowed", "只能撤回自己发送的消息");
                }
                m.put("cancel", true);
                return answer(method, obj("msg_id", m.getLongValue("msgId"), "cancel_result", true));
            }
            case "session.query": {
                List<String> mailNos = new ArrayList<>();
                for (String s : req.s("mail_no_list").split(",")) {
                    if (!s.trim().isEmpty()) {
                        mailNos.add(s.trim());
                    }
                }
                JSONArray list = new JSONArray();
                for (Object o : b.list("imSessions")) {
                    JSONObject s = (JSONObject) o;
                    if (member(s, me) && (mailNos.isEmpty() || mailNos.contains(s.getString("mailNo")))) {
                        list.add(obj("session_id", s.getLongValue("sessionId"), "unread_count", unread(b, s, me),
                                "mail_no", s.getString("mailNo"), "link", link(b, s, me)));
                    }
                }
                return answer(method, obj("session_list", list));
            }
            case "conversation.read": {
                JSONObject session = session(b, req.s("conversation_id"), me);
                if (session == null) {
                    return noSession();
                }
                for (Object o : b.list("imMessages")) {
                    JSONObject m = (JSONObject) o;
                    if (m.getLongValue("sessionId") == session.getLongValue("sessionId") && m.getLongValue("receiverId") == me) {
                        m.put("read", true);
                    }
                }
                return answer(method, new JSONObject());
            }
            case "oss.token": {
                String keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                long expiration = System.currentTimeMillis() + OSS_TOKEN_LIFE;
                ossKeys.put(keyId, me);
                return answer(method, obj("access_key_id", keyId, "access_key_secret", UUID.randomUUID().toString().replace("-", ""),
                        "security_token", UUID.randomUUID().toString() + UUID.randomUUID().toString(), "expiration", expiration));
            }
            default:
                return error(22, "Invalid method", "", "");
        }
    }

    /** 注册并登录：同一企业（cp_code）下按 login_id 找用户，没有时新建。 */
    private static Object login(Backend b, Map<String, Long> sessions, Backend.Req req, String method) {
        JSONObject p;
        try {
            p = JSON.parseObject(req.s("param_user_login_request"));
        } catch (RuntimeException e) {
            p = null;
        }
        if (p == null || isEmpty(p.getString("login_id")) || isEmpty(p.getString("cp_code"))
                || isEmpty(p.getString("company")) || isEmpty(p.getString("name"))) {
            return error(40, "Missing required arguments", "isv.missing-parameter", "缺少登录信息");
        }
        JSONObject user = null;
        long next = 20001;
        for (Object o : b.list("imUsers")) {
            JSONObject u = (JSONObject) o;
            next = Math.max(next, u.getLongValue("cnUserId") + 1);
            if (p.getString("login_id").equals(u.getString("loginId")) && p.getString("cp_code").equals(u.getString("cpCode"))) {
                user = u;
            }
        }
        if (user == null) {
            user = obj("cnUserId", next, "loginId", p.getString("login_id"), "cpCode", p.getString("cp_code"),
                    "company", p.getString("company"), "name", p.getString("name"), "nick", p.getString("name"),
                    "mobile", p.getString("mobile") == null ? "" : p.getString("mobile"), "avatarUrl", "",
                    "employeeNo", p.getString("employee_no") == null ? "" : p.getString("employee_no"),
                    "userType", p.getIntValue("user_type"));
            b.list("imUsers").add(user);
        } else if (!isEmpty(p.getString("mobile"))) {
            user.put("mobile", p.getString("mobile"));
        }
        user.put("deviceId", req.s("device_id"));
        String code = UUID.randomUUID().toString().replace("-", "");
        sessions.values().remove(user.getLongValue("cnUserId"));
        sessions.put(code, user.getLongValue("cnUserId"));
        return answer(method, obj("session_id", code, "cn_user_id", user.getLongValue("cnUserId"), "nick", user.getString("nick"),
                "avatar_url", user.getString("avatarUrl"), "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                "mobile", user.getString("mobile")));
    }

    private static Object send(Backend b, Backend.Req req, String method, JSONObject me) {
        long myId = me.getLongValue("cnUserId");
        long senderId = parseLong(req.s("sender_id"));
        if (senderId != 0 && senderId != myId) {
            return error(15, "Remote service error", "isv.sender-mismatch", "发送者与登录用户不一致");
        }
        if (req.s("content").isEmpty()) {
            return error(40, "Missing required arguments", "isv.missing-parameter", "消息内容不能为空");
        }
        JSONObject receiver = null;
        long receiverId = parseLong(req.s("receiver_id"));
        if (receiverId != 0) {
            receiver = b.find("imUsers", "cnUserId", receiverId);
        } else if (!req.s("receiver_mobile").isEmpty()) {
            receiver = b.find("imUsers", "mobile", req.s("receiver_mobile"));
        }
        JSONObject session = null;
        long sessId = parseLong(req.s("sess_id"));
        if (sessId != 0) {
            session = session(b, String.valueOf(sessId), myId);
            if (session == null) {
                return noSession();
            }
            for (Object o : session.getJSONArray("members")) {
                long other = ((Number) o).longValue();
                if (other != myId && (receiver == null || receiver.getLongValue("cnUserId") != other)) {
                    if (receiver != null) {
                        return error(15, "Remote service error", "isv.receiver-not-member", "接收者不在该会话中");
                    }
                    receiver = b.find("imUsers", "cnUserId", other);
                }
            }
        }
        if (receiver == null || receiver.getLongValue("cnUserId") == myId) {
            return error(15, "Remote service error", "isv.receiver-not-exist", "接收者不存在");
        }
        long toId = receiver.getLongValue("cnUserId");
        String ext = req.s("ext");
        if (session == null) {
            String mailNo = "";
            try {
                JSONObject e = ext.isEmpty() ? null : JSON.parseObject(ext);
                mailNo = e == null || e.getString("mailNo") == null ? "" : e.getString("mailNo");
            } catch (RuntimeException ignored) {
                // ext 不是 JSON：不关联运单
            }
            long next = 30001;
            for (Object o : b.list("imSessions")) {
                JSONObject s = (JSONObject) o;
                next = Math.max(next, s.getLongValue("sessionId") + 1);
                if (member(s, myId) && member(s, toId) && mailNo.equals(s.getString("mailNo"))) {
                    session = s;
                }
            }
            if (session == null) {
                next = lastSessionId = Math.max(next, lastSessionId + 1);
                session = obj("sessionId", next, "mailNo", mailNo, "members", new JSONArray(java.util.Arrays.<Object>asList(myId, toId)));
                b.list("imSessions").add(session);
            }
        }
        long sessionId = session.getLongValue("sessionId");
        String key = req.s("client_unique_key");
        JSONObject message = null;
        long nextId = 40001;
        long last = 0;
        for (Object o : b.list("imMessages")) {
            JSONObject m = (JSONObject) o;
            nextId = Math.max(nextId, m.getLongValue("msgId") + 1);
            last = Math.max(last, m.getLongValue("gmtCreate"));
            // 重发：同一客户端唯一键只落一条
            if (!key.isEmpty() && key.equals(m.getString("uniqueKey")) && m.getLongValue("senderId") == myId) {
                message = m;
            }
        }
        if (message == null) {
            nextId = lastMsgId = Math.max(nextId, lastMsgId + 1);
            message = obj("msgId", nextId, "sessionId", sessionId, "senderId", myId, "receiverId", toId,
                    "type", req.s("type").isEmpty() ? "text" : req.s("type"), "content", req.s("content"), "ext", ext,
                    "uniqueKey", key.isEmpty() ? "srv-" + nextId : key, "gmtCreate", Math.max(System.currentTimeMillis(), last + 1),
                    "sendStrategy", req.s("send_strategy").isEmpty() ? 2 : (int) parseLong(req.s("send_strategy")), "read", false, "cancel", false);
            b.list("imMessages").add(message);
        }
        return answer(method, obj("un_read_cnt", (long) unread(b, session, toId), "msg_id", message.getLongValue("msgId"),
                "client_unique_key", message.getString("uniqueKey"), "session_id", sessionId));
    }

    /** 历史消息：start_index 之前（毫秒时间，≤0 为现在）最近的 count 条，按时间升序。 */
    private static Object load(Backend b, Backend.Req req, String method, long me) {
        JSONObject session = session(b, req.s("session_id"), me);
        if (session == null) {
            return noSession();
        }
        long before = parseLong(req.s("start_index"));
        int count = (int) parseLong(req.s("count"));
        if (count <= 0) {
            count = 20;
        }
        List<JSONObject> all = new ArrayList<>();
        for (Object o : b.list("imMessages")) {
            JSONObject m = (JSONObject) o;
            if (m.getLongValue("sessionId") == session.getLongValue("sessionId") && (before <= 0 || m.getLongValue("gmtCreate") < before)) {
                all.add(m);
            }
        }
        all.sort((x, y) -> Long.compare(x.getLongValue("gmtCreate"), y.getLongValue("gmtCreate")));
        int from = Math.max(0, all.size() - count);
        JSONArray list = new JSONArray();
        for (JSONObject m : all.subList(from, all.size())) {
            JSONObject sender = b.find("imUsers", "cnUserId", m.getLongValue("senderId"));
            boolean cancel = m.getBooleanValue("cancel");
            boolean read = m.getBooleanValue("read");
            list.add(obj("cancel", cancel, "deleted", false, "gmt_create", m.getLongValue("gmtCreate"),
                    "msg_content", cancel ? "" : m.getString("content"), "msg_ext_content", m.getString("ext"),
                    "msg_id", m.getLongValue("msgId"), "msg_sender", m.getLongValue("senderId") == me,
                    "msg_status", cancel ? 30 : read ? 20 : 10, "msg_type", m.getString("type"),
                    "msg_unique_key", m.getString("uniqueKey"), "read", read, "send_strategy", m.getIntValue("sendStrategy"),
                    "sender_nick", sender == null ? "" : sender.getString("nick"), "sender_id", m.getLongValue("senderId"),
                    "session_id", m.getLongValue("sessionId"), "user_id", m.getLongValue("receiverId")));
        }
        return answer(method, obj("message_list", list, "next_index", from < all.size() ? all.get(from).getLongValue("gmtCreate") : 0L,
                "end", from == 0));
    }

    // ---- 会话

    private static JSONObject session(Backend b, String sessionId, long me) {
        JSONObject s = b.find("imSessions", "sessionId", sessionId);
        return s != null && member(s, me) ? s : null;
    }

    static boolean member(JSONObject session, long userId) {
        for (Object o : session.getJSONArray("members")) {
            if (((Number) o).longValue() == userId) {
                return true;
            }
        }
        return false;
    }

    /** 某用户在会话里的未读数：发给他、未读、未撤回的消息。 */
    private static int unread(Backend b, JSONObject session, long userId) {
        int n = 0;
        for (Object o : b.list("imMessages")) {
            JSONObject m = (JSONObject) o;
            if (m.getLongValue("sessionId") == session.getLongValue("sessionId") && m.getLongValue("receiverId") == userId
                    && !m.getBooleanValue("read") && !m.getBooleanValue("cancel")) {
                n++;
            }
        }
        return n;
    }

    private static String link(Backend b, JSONObject session, long me) {
        JSONObject other = null;
        for (Object o : session.getJSONArray("members")) {
            if (((Number) o).longValue() != me) {
                other = b.find("imUsers", "cnUserId", o);
            }
        }
        try {
            return LINK + "?title=" + URLEncoder.encode(other == null ? "" : other.getString("nick"), "UTF-8")
                    + "&mailNo=" + URLEncoder.encode(session.getString("mailNo"), "UTF-8")
                    + "&mobile=" + (other == null ? "" : other.getString("mobile"))
                    + "&receiverId=" + (other == null ? 0 : other.getLongValue("cnUserId"))
                    + "&conversationId=" + session.getLongValue("sessionId");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- TOP 返回

    static JSONObject answer(String method, Object data) {
        return obj(method.replace('.', '_') + "_response",
                obj("result", obj("success", true, "data", data), "request_id", requestId()));
    }

    static JSONObject error(int code, String msg, String subCode, String subMsg) {
        return obj("error_response", obj("code", code, "msg", msg, "sub_code", subCode, "sub_msg", subMsg, "request_id", requestId()));
    }

    private static JSONObject noSession() {
        return error(15, "Remote service error", "isv.session-not-exist", "会话不存在");
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 13);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
