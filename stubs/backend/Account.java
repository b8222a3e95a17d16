/* Stand-in backend (see Backend.java): log-in, session and the home screen's account endpoints. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.tokenError;

class Account {

    static final String LIIP = "/liip/rest/secondary/";

    static void register(final Backend b) {
        b.route(LIIP + "account/loginByPhoneToken", req -> {
            JSONObject a = b.find("accounts", "phoneNum", req.s("phoneNum"));
            if (a == null || !a.getString("passWord").equals(req.s("passWord"))) {
                return fail("手机号或密码错误");
            }
            // the account is bound to the device it first logged in from
            String imei = a.getString("IMEI");
            if (imei != null && !imei.isEmpty() && !imei.equals(req.s("IMEI"))) {
                JSONObject r = fail("该账号已在其他设备登录");
                r.getJSONArray("warningMessages").add("TOKENERROR");
                return r;
            }
            a.put("IMEI", req.s("IMEI"));
            JSONObject v = b.find("vehicles", "vehicleId", a.getString("vehicleId"));
            JSONArray acl = new JSONArray();
            for (Object c : b.list("centers")) {
                JSONObject center = (JSONObject) c;
                acl.add(obj("centerCode", center.getString("centerCode"), "vehicleId", a.getString("vehicleId"),
                        "addressLatitude", center.getString("addressLatitude"), "addressLongitude", center.getString("addressLongitude")));
            }
            return ok(obj("userName", a.getString("userName"), "accountId", a.getString("accountId"),
                    "token", b.issueToken(a), "vehicleId", a.getString("vehicleId"),
                    "collectInterval", a.getIntValue("collectInterval"), "uploadInterval", a.getIntValue("uploadInterval"),
                    "collectPrecision", a.getFloatValue("collectPrecision"), "carrierId", v == null ? "" : v.getString("carrierId"),
                    "share_url", b.data.getString("shareUrl"), "aclList", acl.isEmpty() ? null : acl,
                    "faceMatchFlag", a.getString("faceMatchFlag"), "faceCollectFlag", a.getString("faceCollectFlag")));
        });
        b.route(LIIP + "account/checkToken", req -> b.account(req) == null ? tokenError() : ok("1"));
        b.route(LIIP + "account/faceCollect", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            if (!req.files.containsKey("file") || req.files.get("file").get(0).length == 0) {
                return ok(obj("flag", "0", "message", "未收到人脸照片，请重新采集"));
            }
            a.put("faceCollectFlag", "1");
            return ok(obj("flag", "1", "message", "人脸采集成功"));
        });
        b.route(LIIP + "account/getDriverInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject v = b.find("vehicles", "vehicleId", a.getString("vehicleId"));
            JSONObject r = new JSONObject(true);
            if (v != null) {
                r.putAll(v);
            }
            r.put("userName", a.getString("userName"));
            r.put("star", a.getString("star"));
            r.put("serviceTel", b.data.getString("serviceTel"));
            r.put("insurInfo", a.getString("insurInfo"));
            r.put("isShowAuthentPage", a.getString("isShowAuthentPage"));
            r.put("erMessage", a.getString("erMessage"));
            r.put("faceMatchFlag", a.getString("faceMatchFlag"));
            r.put("faceCollectFlag", a.getString("faceCollectFlag"));
            r.put("authentInfo", obj("vehicleId", a.getLong("vehicleId"), "name", a.getString("userName"),
                    "carno", v == null ? "" : v.getString("carno"), "vehicleModelCode", v == null ? "" : v.getString("vehicleModelCode")));
            // 旧版首页：服务订单量（已完成的订单）、签收成功率（其中已签收的占比）、按收款日期合计的代收款
            int done = 0;
            int signed = 0;
            String[] days = {Pickup.day(0), Pickup.day(-1), Pickup.day(0).substring(0, 7)};
            double[] income = new double[days.length];
            for (Object o : b.list("orders")) {
                JSONObject order = (JSONObject) o;
                if (!a.getString("accountId").equals(order.getString("accountId"))) {
                    continue;
                }
                if ("1".equals(order.getString("completeFlag"))) {
                    done++;
                    signed += Orders.SIGNED.equals(order.getString("orderstatus")) ? 1 : 0;
                }
                JSONObject t = b.find("trades", "trackingBillId", order.getString("trackingBillId"));
                for (int i = 0; t != null && "1".equals(t.getString("tradeStatus")) && i < days.length; i++) {
                    income[i] += t.getString("paymentDate").startsWith(days[i]) ? t.getDoubleValue("amount") : 0;
                }
            }
            r.put("carno", v == null ? "" : v.getString("carno"));
            r.put("fwddl", String.valueOf(done));
            r.put("qscgl", (done == 0 ? 0 : signed * 100 / done) + "%");
            r.put("todayIncome", String.format("%.2f", income[0]));
            r.put("yesterdayIncome", String.format("%.2f", income[1]));
            r.put("monthIncome", String.format("%.2f", income[2]));
            // 开通了聊天（有聊天账号）的司机登录聊天
            r.put("isOpen", b.find("imUsers", "loginId", a.getString("accountId")) == null ? "0" : "1");
            r.put("accountId", a.getString("accountId"));
            r.put("phoneNum", a.getString("phoneNum"));
            return ok(r);
        });
        b.route(LIIP + "account/faceMatch", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            // 采集过人脸的账号比对通过
            return "1".equals(a.getString("faceCollectFlag")) ? ok(obj("flag", "1", "message", "人脸比对成功"))
                    : ok(obj("flag", "0", "message", "尚未采集人脸，请先完成人脸采集"));
        });
        b.route(LIIP + "account/getLiipAppUrl", req -> b.account(req) == null ? tokenError()
                : ok(obj("url", b.data.getString("liipAppUrl"))));
        b.route(LIIP + "order/getStatisticsInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject v = b.find("vehicles", "vehicleId", a.getString("vehicleId"));
            int bids = 0;
            // 抢单开关关闭时没有可抢的单（与 getBidBillList 一致）
            for (Object o : "0".equals(a.getString("bidFlag")) ? new JSONArray() : b.list("bidBills")) {
                JSONObject bill = (JSONObject) o;
                if ("0".equals(bill.getString("status")) && v != null
                        && v.getString("vehicleModelCode").equals(bill.getString("vehicleModelCode"))) {
                    bids++;
                }
            }
            int unfinished = 0;
            for (Object o : b.list("orders")) {
                JSONObject order = (JSONObject) o;
                if (a.getString("accountId").equals(order.getString("accountId")) && "0".equals(order.getString("completeFlag"))) {
                    unfinished++;
                }
            }
            // 差评数（旧版首页读取）：2分及以下的评价
            int bad = 0;
            for (Object o : b.list("evaluations")) {
                JSONObject e = (JSONObject) o;
                if (a.getString("accountId").equals(e.getString("accountId")) && e.getIntValue("score") <= 2) {
                    bad++;
                }
            }
            return ok(obj("value1", String.valueOf(bids), "value2", String.valueOf(unfinished), "value3", String.valueOf(bad)));
        });
        b.route(LIIP + "meta/getPopupADSwitch", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject ad = b.data.getJSONObject("popupAd");
            boolean seen = a.getJSONArray("closedAds") != null && a.getJSONArray("closedAds").contains(ad.getString("adId"));
            return ok(seen ? obj("result", "") : ad);
        });
        b.route(LIIP + "meta/savePopupADOperate", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            // operateType 1: 看一眼（下次登录照常弹出）, 2: 不再显示
            b.list("adOperations").add(obj("accountId", a.getString("accountId"), "adId", req.s("adId"),
                    "operateType", req.s("operateType")));
            if ("2".equals(req.s("operateType"))) {
                if (a.getJSONArray("closedAds") == null) {
                    a.put("closedAds", new JSONArray());
                }
                a.getJSONArray("closedAds").add(req.s("adId"));
            }
            return ok("1");
        });
        b.route("/liip/rest/truck/meta/getAppBlacklist", req -> ok(b.list("appBlacklist")));
        b.route("/liip/rest/truck/meta/isUsedBlacklistApp", req -> {
            JSONObject a = b.account(req);
            if (a != null) {
                a.put("blacklistApp", req.s("blacklistApp"));
            }
            return ok("1");
        });
        b.route("/rrs_static/package/liip/android/liip_driver_version.json", req -> b.data.getJSONObject("version"));
        b.route("/liip_driver_version.json", req -> b.data.getJSONObject("version"));
    }
}
