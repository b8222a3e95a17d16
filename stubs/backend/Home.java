/* Stand-in backend (see Backend.java): feedback, GPS gateway, stations and fences, the contract log,
 * the school account and the agreement service (:7007) of the electronic contract. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static backend.Account.LIIP;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.tokenError;

class Home {

    static final String AGREEMENT = "/agreementService/app/client/agreement_online/";

    static void register(final Backend b) {
        b.route(LIIP + "account/feedback", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            if (req.s("content").trim().isEmpty()) {
                return fail("反馈内容不能为空");
            }
            b.list("feedbacks").add(obj("accountId", a.getString("accountId"), "content", req.s("content"),
                    "opinionClass", req.s("opinionClass"), "sys", req.s("sys"), "sysVersion", req.s("sysVersion")));
            return ok("1");
        });
        // GPS gateway {success, msg}: the points are kept per account
        b.route("/egispgw/terminal/sendsecondaryshortgps", req -> {
            String id = b.tokens.get(req.s("t"));
            if (id == null || !id.equals(req.s("a"))) {
                return obj("success", false, "msg", JSONArray.parseArray("[\"token无效\"]"));
            }
            JSONArray points = req.p.getJSONArray("gpsData");
            b.find("accounts", "accountId", id).computeIfAbsent("track", k -> new JSONArray());
            b.find("accounts", "accountId", id).getJSONArray("track").addAll(points == null ? new JSONArray() : points);
            return obj("success", true, "msg", new JSONArray());
        });
        b.route(LIIP + "order/getAllStations", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            // 司机未完成订单涉及的站点（签收点、仓库）
            java.util.Set<String> codes = new java.util.HashSet<>();
            for (Object o : b.list("orders")) {
                JSONObject order = (JSONObject) o;
                if (a.getString("accountId").equals(order.getString("accountId")) && "0".equals(order.getString("completeFlag"))) {
                    for (String gps : new String[]{"customerGPS", "warehouseGPS"}) {
                        JSONArray points = order.getJSONArray(gps);
                        for (int i = 0; points != null && i < points.size(); i++) {
                            codes.add(points.getJSONObject(i).getString("resourceCode"));
                        }
                    }
                }
            }
            JSONArray r = new JSONArray();
            for (Object o : b.list("stations")) {
                if (codes.contains(((JSONObject) o).getString("resourceCode"))) {
                    r.add(o);
                }
            }
            return ok(r);
        });
        b.route(LIIP + "order/getReceiveAllStations", req -> {
            if (b.account(req) == null) {
                return tokenError();
            }
            JSONArray r = new JSONArray();
            for (Object o : b.list("receiveStations")) {
                JSONObject s = (JSONObject) o;
                r.add(obj("stationCode", s.getString("code"), "latitude", s.getDouble("latitude"),
                        "longitude", s.getDouble("longitude"), "range", s.getString("range")));
            }
            return ok(r);
        });
        b.route(LIIP + "order/updateTrackingFence", req -> fence(b, req, "stations", "resourceCode"));
        b.route(LIIP + "order/updateReceiveFence", req -> fence(b, req, "receiveStations", "code"));
        b.route(LIIP + "order/saveJMCContractSignLog", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            b.list("contractLogs").add(obj("accountId", a.getString("accountId"), "params", req.s("params")));
            return ok("1");
        });
        b.route(LIIP + "account/getPXSystemAccountId", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject byPhone = b.find("accounts", "phoneNum", req.s("telNo"));
            String schoolId = byPhone == null ? null : byPhone.getString("schoolUserId");
            return ok(schoolId == null || schoolId.isEmpty() ? obj("value", "", "message", "您还未开通培训学校账号")
                    : obj("value", schoolId, "message", ""));
        });
        agreements(b);
    }

    private static Object fence(Backend b, Backend.Req req, String list, String key) {
        JSONObject a = b.account(req);
        if (a == null) {
            return tokenError();
        }
        if (b.find(list, key, req.s("code")) == null) {
            return fail("站点不存在");
        }
        b.list("fenceEvents").add(obj("accountId", a.getString("accountId"), "code", req.s("code"),
                "state", req.p.getIntValue("state"), "time", System.currentTimeMillis()));
        return ok("1");
    }

    /** The agreement service's envelope {success, errorMsg, result}. */
    private static JSONObject agreed(Object result) {
        return obj("success", true, "errorMsg", "", "result", result instanceof String ? result : JSON.toJSONString(result));
    }

    private static JSONObject refused(String msg) {
        return obj("success", false, "errorMsg", msg, "result", "");
    }

    private static void agreements(final Backend b) {
        // ca (the session the service hands out) -> the signer's phone
        final Map<String, String> sessions = new ConcurrentHashMap<>();
        b.route(AGREEMENT + "appInit", req -> {
            if (req.s("userName").isEmpty() || req.s("userPhone").isEmpty() || req.s("userCard").isEmpty()) {
                return refused("签署人信息不完整");
            }
            String ca = UUID.randomUUID().toString();
            sessions.put(ca, req.s("userPhone"));
            return agreed(ca);
        });
        b.route(AGREEMENT + "getAgreement", req -> {
            JSONObject ag = b.find("agreements", "userPhone", req.s("userPhone"));
            return agreed(obj("canNext", true, "pdfId", ag == null ? "" : ag.getString("pdfId"),
                    "viewUrl", ag == null ? "" : ag.getString("viewUrl"), "isOverSign", ag != null && !ag.getString("viewUrl").isEmpty()));
        });
        b.route(AGREEMENT + "startAgreement", req -> {
            String phone = sessions.get(req.s("ca"));
            if (phone == null) {
                return refused("认证已失效，请重新进入");
            }
            JSONObject ag = b.find("agreements", "userPhone", phone);
            if (ag == null) {
                ag = obj("userPhone", phone, "pdfId", "PDF" + (b.list("agreements").size() + 1), "viewUrl", "");
                b.list("agreements").add(ag);
            }
            ag.put("fileNo", UUID.randomUUID().toString());
            ag.put("data", req.s("data"));
            ag.put("params", req.s("params"));
            return agreed(ag.getString("fileNo"));
        });
        b.route(AGREEMENT + "uploadFile", req -> {
            String phone = sessions.get(req.s("ca"));
            JSONObject ag = phone == null ? null : b.find("agreements", "userPhone", phone);
            if (ag == null || !req.s("no").equals(ag.getString("fileNo"))) {
                return refused("合同文件不存在");
            }
            ag.put("viewUrl", "https://203.0.113.10:7007/agreementService/app/client/view/" + ag.getString("pdfId"));
            return agreed(ag.getString("viewUrl"));
        });
        b.route(AGREEMENT + "seeAgreement", req -> {
            JSONObject ag = b.find("agreements", "userPhone", req.s("userPhone"));
            return agreed(obj("viewUrl", ag == null ? "" : ag.getString("viewUrl")));
        });
    }
}
