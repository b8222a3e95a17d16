/* Stand-in backend (see Backend.java): delivery sign-in (GPS single/batch, check code, refusal, over-area check, manual
 * GPS collection on the GPS gateway), and the CA paperless e-signature (detail, sign, offline resend, paper replenish). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.tokenError;
import static backend.Orders.LIIP;
import static backend.Orders.arr;
import static backend.Orders.arrOf;
import static backend.Orders.cancelled;
import static backend.Orders.csv;
import static backend.Orders.dbl;
import static backend.Orders.finished;
import static backend.Orders.nearest;
import static backend.Orders.node;
import static backend.Orders.now;
import static backend.Orders.orders;
import static backend.Orders.ownOrder;
import static backend.Orders.pendingServices;
import static backend.Orders.str;

class Signing {

    static final String QUAN = "SIGN.QUAN.0000";
    static final String JUSHOU = "SIGN.JUSHOU.0000";
    static final String PAPERLESS = "SIGN.PAPERLESS.0000";
    static final String REPLENISH = "SIGN.PAPERLESS.REPLENISH.0000";

    private static final Random RANDOM = new Random();

    static void register(final Backend b) {
        b.route(LIIP + "order/updateSignIn", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            synchronized (b.data) {
                if (JUSHOU.equals(req.s("signType"))) {
                    return refuse(b, a, req);
                }
                if ("MIMA".equals(req.s("signMethod"))) {
                    return signByCode(b, a, req);
                }
                if ("GPS".equals(req.s("signMethod"))) {
                    return signByGps(b, a, req);
                }
            }
            return fail("不支持的签收方式：" + req.s("signMethod"));
        });
        b.route(LIIP + "order/getTctpValidInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null) {
                return fail("未找到该运单");
            }
            double lat = dbl(req.p.get("lat"));
            double lng = dbl(req.p.get("lng"));
            if (!located(lat, lng)) {
                return fail("没有定位到当前经纬坐标，请检查手机GPS及网络状况！");
            }
            String why = signRefusal(o);
            if (why != null) {
                return fail(why);
            }
            double[] d = nearest(b, o, lat, lng);
            String flag;
            String message;
            if (d[0] <= d[1]) {
                flag = "2";
                message = "";
            } else if (d[0] <= 5000) {
                flag = "1";
                message = "您当前位置距收货地址约" + Math.round(d[0]) + "米，超出签收范围" + Math.round(d[1]) + "米（超区签收将不计提成）";
            } else {
                flag = "0";
                message = "您当前位置距收货地址约" + String.format("%.1f", d[0] / 1000) + "公里，严重超区（超区签收将被记录并考核）";
            }
            o.put("tctpCheck", obj("flag", flag, "distance", Math.round(d[0]), "lat", lat, "lng", lng, "date", now()));
            return ok(obj("flag", flag, "message", message));
        });
        // 超图采集：GPS gateway envelope {success, msg}
        b.route("/egispweb/interfaceGPS/cjGps", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return gps(false, "登录已失效，请重新登录");
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null) {
                return gps(false, "未找到该运单");
            }
            double lat = dbl(req.p.get("lat"));
            double lng = dbl(req.p.get("lng"));
            if (!located(lat, lng)) {
                return gps(false, "没有定位到当前经纬坐标");
            }
            if (cancelled(o) || finished(o)) {
                return gps(false, "该订单已完成或已取消，无需采集");
            }
            synchronized (b.data) {
                arrOf(o, "customerGPS").add(obj("latitude", String.valueOf(lat), "longitude", String.valueOf(lng),
                        "resourceCode", "CJ" + o.getString("trackingBillId")));
                b.list("collectedPoints").add(obj("trackingBillId", o.get("trackingBillId"), "accountId", a.getString("accountId"),
                        "driverName", req.s("driverName"), "phoneNum", req.s("phoneNum"), "addr", req.s("addr"),
                        "lat", lat, "lng", lng, "distance", req.s("distance"), "date", now()));
                node(o, "司机采集签收位置");
            }
            return gps(true, null);
        });
        b.route(LIIP + "order/getSignInByBatchCount", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null) {
                return fail("未找到该运单");
            }
            int materials = 0;
            List<JSONObject> group = batchGroup(b, a, o.getString("peiche"), o.getString("receiverKunwe"));
            for (JSONObject x : group) {
                materials += Orders.materialCount(x);
            }
            return ok(obj("orderCount", String.valueOf(group.size()), "materialCount", String.valueOf(materials)));
        });
        b.route(LIIP + "order/getBatchSignInListByPeicheAndKunwe", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONArray list = new JSONArray();
            for (JSONObject o : batchGroup(b, a, req.s("peiche"), req.s("receiverKunwe"))) {
                JSONArray materials = new JSONArray();
                for (Object m : arr(o, "materials")) {
                    JSONObject mm = (JSONObject) m;
                    materials.add(obj("kwmeng", str(mm, "kwmeng"), "meins", str(mm, "meins"), "add1", str(mm, "mdesc")));
                }
                list.add(obj("bstkd", o.getString("bstkd"), "trackingBillId", o.getString("trackingBillId"),
                        "deliveryOrderId", str(o, "deliveryOrderId"), "materials", materials));
            }
            return ok(obj("orderList", list));
        });
        b.route(LIIP + "order/updateSignInForBatch", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            synchronized (b.data) {
                List<JSONObject> group = batchGroup(b, a, req.s("peiche"), req.s("receiverKunwe"));
                List<JSONObject> chosen = new ArrayList<>();
                for (String id : csv(req.s("trackingBillIdsStr"))) {
                    JSONObject o = null;
                    for (JSONObject x : group) {
                        if (id.equals(x.getString("trackingBillId"))) {
                            o = x;
                        }
                    }
                    if (o == null) {
                        JSONObject x = ownOrder(b, a, id);
                        String why = x == null ? null : signRefusal(x);
                        return fail("运单" + id + (why != null ? "：" + why : "不在本次批量签收范围内"));
                    }
                    chosen.add(o);
                }
                if (chosen.isEmpty()) {
                    return fail("请至少选择一个单号");
                }
                double lat = dbl(req.p.get("lat"));
                double lng = dbl(req.p.get("lng"));
                if (!located(lat, lng)) {
                    return fail("没有定位到当前经纬坐标，请检查手机GPS及网络状况！");
                }
                double best = Double.MAX_VALUE;
                double radius = Orders.RADIUS;
                for (JSONObject o : group) {
                    double[] d = nearest(b, o, lat, lng);
                    if (d[0] < best) {
                        best = d[0];
                        radius = d[1];
                    }
                }
                if (best > radius) {
                    return fail("您距离签收地点约" + Math.round(best) + "米，超出签收范围，请到达后签收或先采集签收位置");
                }
                for (JSONObject o : chosen) {
                    sign(o, "GPS", "已签收（GPS批量签收）", now());
                    o.put("signLat", lat);
                    o.put("signLng", lng);
                }
            }
            return ok("1");
        });
        b.route(LIIP + "order/getGroupOrderByCheckCode", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("tracking_bill_id"));
            if (o == null || !o.getString("bstkd").equals(req.s("bstkd"))) {
                return fail("未找到该运单");
            }
            String code = req.s("checkCode").isEmpty() ? o.getString("checkCode") : req.s("checkCode");
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (JSONObject x : orders(b, a)) {
                if (code.equals(x.getString("checkCode")) && !finished(x) && !cancelled(x)) {
                    groups.computeIfAbsent(x.getString("customerName"), k -> new JSONArray())
                            .add(obj("bstkd", x.getString("bstkd"), "shrName", x.getString("customerName"),
                                    "trackingBillId", x.getString("trackingBillId"), "orderId", str(x, "deliveryOrderId")));
                }
            }
            JSONArray r = new JSONArray();
            for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
                r.add(obj("groupName", e.getKey(), "list", e.getValue()));
            }
            return ok(r);
        });
        b.route(LIIP + "order/resendCheckCode", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null) {
                return fail("未找到该运单");
            }
            if (finished(o) || cancelled(o)) {
                return fail("订单已完成或已取消，无需发送验证码");
            }
            String phone = req.s("phone");
            if (phone.isEmpty() || "null".equals(phone)) {
                return fail("收货人手机号为空，无法发送验证码");
            }
            if (!phone.equals(str(o, "shrmob")) && !phone.equals(str(o, "customerPhoneNum"))) {
                return fail("手机号与订单收货人不一致");
            }
            synchronized (b.data) {
                String old = o.getString("checkCode");
                String code;
                do {
                    code = String.format("%06d", RANDOM.nextInt(1000000));
                } while (code.equals(old));
                // the code is per receiver: every open order of the receiver sharing the old code gets the new one
                for (JSONObject x : orders(b, a)) {
                    if (old != null && old.equals(x.getString("checkCode")) && !finished(x)
                            && str(x, "customerPhoneNum").equals(str(o, "customerPhoneNum"))) {
                        x.put("checkCode", code);
                    }
                }
                o.put("checkCode", code);
                b.list("smsLog").add(obj("phone", phone, "bstkd", req.s("bstkd"), "mimaType", req.s("mimaType"),
                        "content", "您的签收验证码为" + code + "，请在收货时告知司机。", "date", now()));
                return ok(code);
            }
        });
        b.route(LIIP + "order/saveLJAndJSInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null || !o.getString("bstkd").equals(req.s("bstkd"))) {
                return fail("未找到该运单");
            }
            String reason = refuseReason(b, req.s("reasonUUID"));
            if (reason == null) {
                return fail("请选择原因");
            }
            synchronized (b.data) {
                if (finished(o) || cancelled(o)) {
                    return fail("该订单已完成或已取消");
                }
                if ("JS".equals(req.s("type"))) {
                    if (!"1".equals(o.getString("jsFlag")) && !"2".equals(o.getString("jsFlag"))) {
                        return fail("该订单没有拒收申请");
                    }
                    finish(o, Orders.REFUSED, "拒收", "JS", "拒收（" + reason + "）");
                    o.put("refuseInfo", reason);
                } else if ("LJ".equals(req.s("type"))) {
                    if (!"1".equals(o.getString("ljFlag"))) {
                        return fail("该订单没有拦截申请");
                    }
                    finish(o, "TBST.LJ.0000", "已拦截", "LJ", "拦截退回（" + reason + "）");
                    o.put("errorInfo", reason);
                } else {
                    return fail("类型不正确：" + req.s("type"));
                }
            }
            return ok("1");
        });
        b.route(LIIP + "meta/getRRSUSERAPPQrCode", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> list = new ArrayList<>();
            for (String id : csv(req.s("trackingBillId"))) {
                JSONObject o = ownOrder(b, a, id);
                if (o == null) {
                    return fail("未找到运单" + id);
                }
                list.add(o);
            }
            if (list.isEmpty()) {
                return fail("未找到该运单");
            }
            StringBuilder bstkds = new StringBuilder();
            boolean show = false;
            for (JSONObject o : list) {
                show |= finished(o) && !"1".equals(o.getString("userAppRegistered"));
                bstkds.append(bstkds.length() == 0 ? "" : ",").append(o.getString("bstkd"));
            }
            JSONObject first = list.get(0);
            return ok(obj("qrFlag", show ? "1" : "0", "qrUrl", show ? b.data.getString("rrsUserQrUrl") + "?phone="
                    + str(first, "customerPhoneNum") + "&bstkd=" + bstkds : ""));
        });
        // CA 无纸化电子签收
        b.route(LIIP + "order/getPaperLessOrderItems", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null) {
                return fail("未找到该运单");
            }
            if (!"16".equals(o.getString("orderType")) && !"17".equals(o.getString("orderType"))) {
                return fail("该订单不是电子签收订单");
            }
            String why = signRefusal(o);
            if (why != null) {
                return fail(why);
            }
            List<JSONObject> group = new ArrayList<>();
            if ("SIGN.PAPERLESS.BATCH.0000".equals(req.s("signType"))) {
                for (JSONObject x : orders(b, a)) {
                    if (("16".equals(x.getString("orderType")) || "17".equals(x.getString("orderType")))
                            && signRefusal(x) == null && x.getString("peiche").equals(o.getString("peiche"))
                            && str(x, "receiverKunwe").equals(str(o, "receiverKunwe"))
                            && str(x, "customerPhoneNum").equals(str(o, "customerPhoneNum"))) {
                        group.add(x);
                    }
                }
            } else if ("SIGN.PAPERLESS.SINGLE.0000".equals(req.s("signType"))) {
                group.add(o);
            } else {
                return fail("签收类型不正确：" + req.s("signType"));
            }
            synchronized (b.data) {
                return ok(paperLessDetail(b, main(b, group, req.s("signType")), group));
            }
        });
        b.route(LIIP + "order/signIn4PaperLessNew", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            synchronized (b.data) {
                return paperless(b, a, req, false);
            }
        });
        b.route(LIIP + "order/replenishSignIn4PaperLess", req -> {
            JSONObject a = Orders.uploader(b, req);
            if (a == null) {
                return tokenError();
            }
            synchronized (b.data) {
                List<JSONObject> list = new ArrayList<>();
                for (String id : csv(req.s("trackingBillIdsStr"))) {
                    JSONObject o = ownOrder(b, a, id);
                    if (o == null) {
                        return fail("未找到运单" + id);
                    }
                    if (!"16".equals(o.getString("orderType")) && !"17".equals(o.getString("orderType"))) {
                        return fail("提单" + o.getString("bstkd") + "不是电子签收订单");
                    }
                    if (cancelled(o)) {
                        return fail("提单" + o.getString("bstkd") + "为取消订单，不能补传");
                    }
                    if (finished(o)) {
                        return fail("提单" + o.getString("bstkd") + "已签收，无需补传");
                    }
                    list.add(o);
                }
                if (list.isEmpty()) {
                    return fail("请选择要补传的运单");
                }
                JSONArray files = Orders.fileInfo(req, "file");
                if (files.isEmpty()) {
                    return fail("请上传纸质签收单照片");
                }
                for (JSONObject o : list) {
                    sign(o, REPLENISH, "已签收（纸质签收单补传" + (req.s("remark").isEmpty() ? "" : "：" + req.s("remark")) + "）", now());
                    o.put("replenishFiles", files);
                    o.put("replenishRemark", req.s("remark"));
                }
            }
            return ok("1");
        });
    }

    /** signIn4PaperLessOffline: the stored CA sign request resent later (by GpsService or the offline tab), with signdate. */
    static Object offline(Backend b, Backend.Req req) {
        JSONObject a = b.account(req);
        if (a == null && !req.s("accountId").isEmpty() && b.tokens.containsValue(req.s("accountId"))) {
            a = b.find("accounts", "accountId", req.s("accountId"));
        }
        if (a == null) {
            return req.s("token").isEmpty() && req.s("accountId").isEmpty() ? fail("离线签收数据不完整，请重新签收") : tokenError();
        }
        synchronized (b.data) {
            return paperless(b, a, req, true);
        }
    }

    private static JSONObject paperless(Backend b, JSONObject a, Backend.Req req, boolean offline) {
        JSONObject main = b.find("paperLessMains", "paperLessMainId", req.s("paperLessMainId"));
        if (main == null) {
            return fail("电子签收单不存在，请重新进入签收页面");
        }
        List<String> ids = csv(req.s("trackingBillIdsStr"));
        if (ids.isEmpty()) {
            return fail("离线签收数据不完整，请重新签收");
        }
        List<JSONObject> toSign = new ArrayList<>();
        for (String id : ids) {
            JSONObject o = ownOrder(b, a, id);
            if (o == null || !arr(main, "trackingBillIds").contains(id)) {
                return fail("运单" + id + "不属于该电子签收单");
            }
            if (finished(o) && PAPERLESS.equals(o.getString("signMethod"))
                    && main.getString("paperLessMainId").equals(o.getString("paperLessMainId"))) {
                continue; // already signed by this very request (e.g. before a client timeout)
            }
            String why = signRefusal(o);
            if (why != null) {
                return fail("提单" + o.getString("bstkd") + "：" + why);
            }
            toSign.add(o);
        }
        if (toSign.isEmpty()) {
            return ok("1");
        }
        String signature = req.s("signatureData");
        if (signature.isEmpty() || !strokes(signature)) {
            return fail("请客户签字后再提交");
        }
        if (req.s("file").isEmpty()) {
            return fail("签名图片缺失，请重新签字");
        }
        JSONArray services = parseArray(req.p.get("serviceList"));
        if (!offline && !"1".equals(req.s("confirmed"))) {
            JSONObject warn = ok("0");
            double lat = dbl(req.p.get("lat"));
            double lng = dbl(req.p.get("lng"));
            if (located(lat, lng)) {
                double[] d = nearest(b, toSign.get(0), lat, lng);
                if (d[0] > d[1]) {
                    warn.getJSONArray("warningMessages").add("您当前位置距收货地址约" + Math.round(d[0]) + "米，超出签收范围，是否继续签收？");
                }
            }
            StringBuilder open = new StringBuilder();
            for (Object s : services) {
                JSONObject sv = (JSONObject) s;
                if (!sv.getBooleanValue("checked")) {
                    open.append(open.length() == 0 ? "" : "、").append(str(sv, "serviceName"));
                }
            }
            if (open.length() > 0) {
                warn.getJSONArray("warningMessages").add("以下服务项客户未确认：" + open + "，是否继续签收？");
            }
            if (!warn.getJSONArray("warningMessages").isEmpty()) {
                return warn;
            }
        }
        String time = offline && !req.s("signdate").isEmpty() ? req.s("signdate") : now();
        for (JSONObject o : toSign) {
            sign(o, PAPERLESS, "已签收（电子签收" + (offline ? "，离线补传" : "") + "）", time);
            o.put("paperLessMainId", main.getString("paperLessMainId"));
            o.put("signature", obj("length", signature.length(), "file", req.s("file").length(), "lat", req.s("lat"), "lng", req.s("lng")));
            o.put("confirmedServices", services);
        }
        main.put("status", "1");
        main.put("signDate", time);
        return ok("1");
    }

    // ---- updateSignIn variants

    private static JSONObject refuse(Backend b, JSONObject a, Backend.Req req) {
        JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
        if (o == null) {
            return fail("未找到该运单");
        }
        if (cancelled(o)) {
            return notSigned("此为取消订单，不能做拒收操作！");
        }
        if (finished(o)) {
            return notSigned("该订单已完成，不能拒收");
        }
        String reason = refuseReason(b, req.s("reasonUUID"));
        if (reason == null) {
            return notSigned("请选择拒收原因");
        }
        finish(o, Orders.REFUSED, "拒收", "JUSHOU", "客户拒收（" + reason + "）");
        o.put("refuseInfo", reason);
        o.put("reasonType", req.s("reasonType"));
        o.put("reasonUUID", req.s("reasonUUID"));
        return signed("拒收签收成功");
    }

    private static JSONObject signByCode(Backend b, JSONObject a, Backend.Req req) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : csv(req.s("trackingBillId"))) {
            JSONObject o = ownOrder(b, a, id);
            if (o == null) {
                return fail("未找到运单" + id);
            }
            String why = signRefusal(o);
            if (why == null && !pendingServices(o).isEmpty()) {
                why = "有未完成的服务项：" + pendingServices(o);
            }
            if (why != null) {
                return notSigned("提单" + o.getString("bstkd") + why);
            }
            list.add(o);
        }
        if (list.isEmpty()) {
            return fail("请至少选择一个单号");
        }
        for (JSONObject o : list) {
            if (!req.s("mima").equals(o.getString("checkCode"))) {
                return notSigned("验证码错误，请重新输入");
            }
        }
        for (JSONObject o : list) {
            sign(o, "MIMA", "已签收（验证码签收）", now());
        }
        return signed("签收成功");
    }

    private static JSONObject signByGps(Backend b, JSONObject a, Backend.Req req) {
        JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
        if (o == null) {
            return fail("未找到该运单");
        }
        double lat = dbl(req.p.get("lat"));
        double lng = dbl(req.p.get("lng"));
        if (!located(lat, lng)) {
            return notSigned("没有定位到当前经纬坐标，请检查手机GPS及网络状况！");
        }
        String why = signRefusal(o);
        if (why == null && "1".equals(o.getString("jsFlag"))) {
            why = "客户已申请拒收，请走拒收流程";
        }
        if (why == null && !pendingServices(o).isEmpty()) {
            why = "有未完成的服务项：" + pendingServices(o) + "，请先完成服务项";
        }
        if (why != null) {
            return notSigned(why);
        }
        double[] d = nearest(b, o, lat, lng);
        boolean over = d[0] > d[1];
        if (over && !"1".equals(req.s("continueFlag"))) {
            return notSigned("您距离签收地点约" + Math.round(d[0]) + "米，超出签收范围（" + Math.round(d[1]) + "米），请到达后签收或先采集签收位置");
        }
        List<JSONObject> list = new ArrayList<>();
        list.add(o);
        if ("p".equals(req.s("isBatch"))) {
            for (JSONObject x : batchGroup(b, a, o.getString("peiche"), o.getString("receiverKunwe"))) {
                if (x != o) {
                    list.add(x);
                }
            }
        }
        for (JSONObject x : list) {
            sign(x, "GPS", over ? "已签收（GPS超区签收，距离" + Math.round(d[0]) + "米）" : "已签收（GPS签收）", now());
            x.put("signLat", lat);
            x.put("signLng", lng);
            x.put("signDistance", req.s("strfg"));
            if (over) {
                x.put("tctpOverArea", "1");
            }
        }
        return signed(list.size() > 1 ? "批量签收成功，共" + list.size() + "单" : "签收成功");
    }

    // ---- helpers

    /** Why an order can't be signed now, or null. */
    static String signRefusal(JSONObject o) {
        if (cancelled(o)) {
            return "此为取消订单，不能做签收操作！";
        }
        if (finished(o)) {
            return "该订单已签收，请勿重复签收";
        }
        if ("1".equals(o.getString("ljFlag"))) {
            return "该订单已被拦截，不能签收";
        }
        return null;
    }

    /** The open orders of the driver signable together: same dispatch (peiche) and receiving point (receiverKunwe). */
    static List<JSONObject> batchGroup(Backend b, JSONObject a, String peiche, String kunwe) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : orders(b, a)) {
            if (o.getString("peiche").equals(peiche) && str(o, "receiverKunwe").equals(kunwe == null ? "" : kunwe)
                    && signRefusal(o) == null && !"1".equals(o.getString("jsFlag")) && pendingServices(o).isEmpty()) {
                r.add(o);
            }
        }
        return r;
    }

    static void sign(JSONObject o, String method, String desc, String time) {
        o.put("completeFlag", "1");
        o.put("orderstatus", Orders.SIGNED);
        o.put("statusName", "已签收");
        o.put("signMethod", method);
        o.put("signDate", time);
        o.put("trackInfo", "签收成功（" + time + "）");
        Orders.arrOf(o, "statusNodes").add(obj("statusDesc", desc, "operateDate", time));
    }

    private static void finish(JSONObject o, String status, String statusName, String method, String desc) {
        o.put("completeFlag", "1");
        o.put("orderstatus", status);
        o.put("statusName", statusName);
        o.put("signMethod", method);
        o.put("signDate", now());
        o.put("trackInfo", desc);
        node(o, desc);
    }

    static String refuseReason(Backend b, String id) {
        JSONObject r = b.find("refuseReasons", "id", id);
        return r == null ? null : r.getString("reason");
    }

    private static JSONObject signed(String message) {
        JSONObject r = ok("1");
        r.put("successMessage", message);
        return r;
    }

    /** result "0": the app shows successMessage as the reason. */
    private static JSONObject notSigned(String message) {
        JSONObject r = ok("0");
        r.put("successMessage", message);
        return r;
    }

    static boolean located(double lat, double lng) {
        return !Double.isNaN(lat) && !Double.isNaN(lng) && !(lat == 0 && lng == 0) && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    private static JSONObject gps(boolean success, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        JSONArray m = new JSONArray();
        if (msg != null) {
            m.add(msg);
        }
        o.put("msg", m);
        return o;
    }

    private static boolean strokes(String signature) {
        try {
            Object o = JSON.parse(signature);
            if (o instanceof JSONObject && ((JSONObject) o).containsKey("strokes")) {
                JSONArray s = ((JSONObject) o).getJSONArray("strokes");
                return s != null && !s.isEmpty();
            }
            return true;
        } catch (RuntimeException e) {
            return true;
        }
    }

    private static JSONArray parseArray(Object v) {
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        try {
            JSONArray a = v == null ? null : JSON.parseArray(String.valueOf(v));
            return a == null ? new JSONArray() : a;
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }

    /** The open paperless main bill of these orders, created when there is none. */
    private static JSONObject main(Backend b, List<JSONObject> group, String signType) {
        JSONArray ids = new JSONArray();
        for (JSONObject o : group) {
            ids.add(o.getString("trackingBillId"));
        }
        for (Object m : b.list("paperLessMains")) {
            JSONObject main = (JSONObject) m;
            if ("0".equals(main.getString("status")) && arr(main, "trackingBillIds").equals(ids)) {
                return main;
            }
        }
        JSONObject main = obj("paperLessMainId", "PL" + group.get(0).getString("trackingBillId") + "-" + (b.list("paperLessMains").size() + 1),
                "trackingBillIds", ids, "signType", signType, "status", "0", "createDate", now());
        b.list("paperLessMains").add(main);
        return main;
    }

    private static JSONObject paperLessDetail(Backend b, JSONObject main, List<JSONObject> group) {
        JSONObject o = group.get(0);
        JSONObject v = b.find("vehicles", "vehicleId", o.getString("actualVehicleId"));
        JSONArray materials = new JSONArray();
        JSONArray services = new JSONArray();
        List<String> codes = new ArrayList<>();
        StringBuilder errors = new StringBuilder();
        StringBuilder refusals = new StringBuilder();
        for (JSONObject x : group) {
            for (Object m : arr(x, "materials")) {
                JSONObject mm = (JSONObject) m;
                materials.add(obj("bstkd", x.getString("bstkd"), "kwmeng", str(mm, "kwmeng"), "matkx", str(mm, "mdesc"),
                        "service", str(x, "serviceMode"), "trackingBillId", x.getString("trackingBillId"),
                        "paperLessOrderId", main.getString("paperLessMainId") + "-" + str(mm, "orderItemId"),
                        "videoAddress", str(x, "videoAddress")));
            }
            for (Object s : arr(x, "serviceList")) {
                JSONObject sv = (JSONObject) s;
                if (!codes.contains(sv.getString("serviceCode"))) {
                    codes.add(sv.getString("serviceCode"));
                    services.add(obj("serviceCode", sv.getString("serviceCode"), "serviceName", sv.getString("serviceName"), "checked", false));
                }
            }
            if (!str(x, "errorInfo").isEmpty()) {
                errors.append(errors.length() == 0 ? "" : "；").append(x.getString("errorInfo"));
            }
            if (!str(x, "refuseInfo").isEmpty()) {
                refusals.append(refusals.length() == 0 ? "" : "；").append(x.getString("refuseInfo"));
            }
        }
        return obj("area", str(o, "customerAddr"), "carno", v == null ? "" : v.getString("carno"), "materialList", materials,
                "paperLessMainId", main.getString("paperLessMainId"), "remark", "", "shrmob", str(o, "customerPhoneNum"),
                "shrxm", str(o, "customerName"), "sourceSn", str(o, "sourceSn"), "bespeakDescription", str(o, "bespeakDescription"),
                "add1", str(o, "receiverDesc"), "add2", "备注：" + (str(o, "bespeakDescription").isEmpty() ? "无" : o.getString("bespeakDescription")),
                "add5", str(o, "gyDates"), "errorInfo", errors.toString(), "refuseInfo", refusals.toString(), "serviceList", services);
    }
}
