/* Stand-in backend (see Backend.java): customer evaluations (评价), the driver's exception reports (异常中心),
 * vehicles for sale (车辆销售), and the legacy :9001
 * account services: verification code, password reset, registration and driver certification (认证). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Account.LIIP;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.tokenError;
import static backend.Pickup.ORDER;
import static backend.Pickup.intOf;
import static backend.Pickup.now;
import static backend.Pickup.ordersOf;
import static backend.Pickup.page;

class People {

    static final String V1 = "/liip/rest/account/";
    static final String SALE = "/liip/rest/vehicleSale/vehicleInfoShow/";
    static final String[] RATINGS = {"", "不可接受", "不满意", "一般", "满意", "非常满意"};

    private static final SecureRandom CODES = new SecureRandom();

    static void register(Backend b) {
        evaluations(b);
        abnormalReports(b);
        vehicleSales(b);
        accounts(b);
    }

    // ---- 评价

    private static List<JSONObject> evaluationsOf(Backend b, JSONObject a) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : b.list("evaluations")) {
            JSONObject e = (JSONObject) o;
            if (a.getString("accountId").equals(e.getString("accountId"))) {
                r.add(e);
            }
        }
        r.sort((x, y) -> y.getString("evaTime").compareTo(x.getString("evaTime")));
        return r;
    }

    /** DeliveryOrderListModel of an evaluated order (orderStatus carries the overall rating). */
    private static JSONObject evaluatedRow(Backend b, JSONObject e) {
        JSONObject order = b.find("orders", "trackingBillId", e.getString("trackingBillId"));
        return obj("orderId", e.getString("trackingBillId"), "orderNo", e.getString("bstkd"), "tknum", e.getString("tknum"),
                "customerName", order == null ? e.getString("customerName") : order.getString("customerName"),
                "customerAddr", order == null ? e.getString("customerAddr") : order.getString("customerAddr"),
                "orderPreDt", order == null ? e.getString("orderPreDt") : order.getString("orderPreDt"),
                "orderStatus", RATINGS[Math.max(1, Math.min(5, e.getIntValue("score")))], "completeFlag", "1", "isEvalua", "1",
                "externalSystem", e.getString("source"), "evaluaLevel", String.valueOf(e.getIntValue("score")));
    }

    private static boolean bstkdLike(String bstkd, Backend.Req req) {
        return req.s("bstkd").trim().isEmpty() || bstkd.contains(req.s("bstkd").trim());
    }

    private static String avg(double total, int n) {
        return n == 0 ? "0.0" : String.format("%.1f", total / n);
    }

    private static void evaluations(final Backend b) {
        b.route(ORDER + "getOrderListForEvalua", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> rows = new ArrayList<>();
            if (intOf(req, "assessFlag", 0) == 1) {
                for (JSONObject e : evaluationsOf(b, a)) {
                    if (bstkdLike(e.getString("bstkd"), req)) {
                        rows.add(evaluatedRow(b, e));
                    }
                }
            } else {
                // finished orders the customer has not evaluated yet
                for (JSONObject o : ordersOf(b, a)) {
                    if ("1".equals(o.getString("completeFlag")) && b.find("evaluations", "trackingBillId", o.getString("trackingBillId")) == null
                            && bstkdLike(o.getString("bstkd"), req)) {
                        rows.add(obj("orderId", o.getString("trackingBillId"), "orderNo", o.getString("bstkd"), "tknum", o.getString("tknum"),
                                "customerName", o.getString("customerName"), "customerAddr", o.getString("customerAddr"),
                                "orderPreDt", o.getString("orderPreDt"), "orderStatus", o.getString("statusName"), "completeFlag", "1",
                                "isEvalua", "0", "contactPhoneNum", o.getString("customerPhoneNum")));
                    }
                }
            }
            return ok(obj("totalNum", rows.size(), "list", page(rows, intOf(req, "currPage", 1), intOf(req, "pageSize", 10))));
        });
        b.route(ORDER + "getOrderListForBadEvalua", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : evaluationsOf(b, a)) {
                if (e.getIntValue("score") <= 2 && bstkdLike(e.getString("bstkd"), req)) {
                    rows.add(evaluatedRow(b, e));
                }
            }
            return ok(obj("totalNum", rows.size(), "list", page(rows, intOf(req, "currPage", 1), intOf(req, "pageSize", 10))));
        });
        b.route(ORDER + "getOrderListForEvaluaItem", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONArray r = new JSONArray();
            for (JSONObject e : evaluationsOf(b, a)) {
                if (e.getString("trackingBillId").equals(req.s("trackingBillId"))) {
                    r.add(obj("receiverLogisticsSpeed", e.getString("receiverLogisticsSpeed"),
                            "receiverServiceAttitude", e.getString("receiverServiceAttitude"),
                            "receiverProductQuality", e.getString("receiverProductQuality"), "analysisContent", e.getString("analysisContent"),
                            "orderEvaluationId", e.getString("orderEvaluationId"),
                            "receiverOverallRating", RATINGS[Math.max(1, Math.min(5, e.getIntValue("score")))],
                            "receiverRemark", e.getString("receiverRemark"), "source", e.getString("source"),
                            "add1", e.getString("add1"), "add3", e.getString("add3")));
                }
            }
            return ok(r);
        });
        // 差评处理: the driver's reply to a bad evaluation
        b.route(ORDER + "updateOrderEvaluationToDriverByEvaluationId", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject e = b.find("evaluations", "orderEvaluationId", req.s("orderEvaluationId"));
            if (e == null || !a.getString("accountId").equals(e.getString("accountId"))) {
                return fail("评价不存在");
            }
            if (e.getIntValue("score") > 2) {
                return fail("只有差评需要处理");
            }
            if (req.s("add3").trim().isEmpty()) {
                return fail("请填写处理结果");
            }
            e.put("add3", req.s("add3").trim());
            e.put("handleDate", now());
            return ok("1");
        });
        b.route(ORDER + "getDriverEvaluationDetails", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            Map<String, double[]> bySource = new LinkedHashMap<>();
            double total = 0;
            List<JSONObject> all = evaluationsOf(b, a);
            for (JSONObject e : all) {
                double[] s = bySource.computeIfAbsent(e.getString("source"), k -> new double[2]);
                s[0] += e.getIntValue("score");
                s[1]++;
                total += e.getIntValue("score");
            }
            JSONArray items = new JSONArray();
            for (Map.Entry<String, double[]> s : bySource.entrySet()) {
                String score = avg(s.getValue()[0], (int) s.getValue()[1]);
                items.add(obj("evaName", s.getKey() + "评价", "source", s.getKey(), "score", score,
                        "starsCount", String.valueOf(Math.round(Double.parseDouble(score)))));
            }
            JSONObject v = b.find("vehicles", "vehicleId", a.getString("vehicleId"));
            String average = avg(total, all.size());
            return ok(obj("driverName", a.getString("userName"), "telNo", a.getString("phoneNum"),
                    "vehicleModelCode", v == null ? "" : v.getString("vehicleModelCode"), "carno", v == null ? "" : v.getString("carno"),
                    "averageScore", average, "averageStars", Float.parseFloat(average), "evaluationItemList", items));
        });
        b.route(ORDER + "getSourceEvaluationDetails", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            int[] scores = new int[6];
            int count = 0;
            String first = "", last = "";
            for (JSONObject e : evaluationsOf(b, a)) {
                if (e.getString("source").equals(req.s("source"))) {
                    scores[Math.max(1, Math.min(5, e.getIntValue("score")))]++;
                    count++;
                    String d = e.getString("evaTime").substring(0, 10);
                    first = first.isEmpty() || d.compareTo(first) < 0 ? d : first;
                    last = d.compareTo(last) > 0 ? d : last;
                }
            }
            int bad = scores[1] + scores[2];
            return ok(obj("comTime", count == 0 ? "" : first + "至" + last, "evaCount", String.valueOf(count),
                    "badCount", String.valueOf(bad), "badRate", count == 0 ? "0%" : String.format("%.1f%%", bad * 100.0 / count),
                    "score5", String.valueOf(scores[5]), "score4", String.valueOf(scores[4]), "score3", String.valueOf(scores[3]),
                    "score2", String.valueOf(scores[2]), "score1", String.valueOf(scores[1])));
        });
        b.route(ORDER + "getEvaluationList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            String score = req.s("score");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : evaluationsOf(b, a)) {
                int s = e.getIntValue("score");
                boolean hit = "bad".equals(score) ? s <= 2 : score.isEmpty() || score.equals(String.valueOf(s));
                if (e.getString("source").equals(req.s("source")) && hit) {
                    rows.add(obj("bstkd", e.getString("bstkd"), "score", String.valueOf(s), "evaTime", e.getString("evaTime"),
                            "evaContent", e.getString("receiverRemark")));
                }
            }
            return ok(obj("total", rows.size(), "rows", page(rows, intOf(req, "currPage", 1), intOf(req, "pageSize", 20))));
        });
        b.route(ORDER + "getAverageScoreDetailsList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            TreeMap<String, double[]> byMonth = new TreeMap<>((x, y) -> y.compareTo(x));
            for (JSONObject e : evaluationsOf(b, a)) {
                double[] s = byMonth.computeIfAbsent(e.getString("evaTime").substring(0, 7), k -> new double[2]);
                s[0] += e.getIntValue("score");
                s[1]++;
            }
            List<JSONObject> rows = new ArrayList<>();
            String vehicleId = a.getString("vehicleId");
            for (Map.Entry<String, double[]> m : byMonth.entrySet()) {
                String average = avg(m.getValue()[0], (int) m.getValue()[1]);
                rows.add(obj("vehicleId", vehicleId == null || vehicleId.isEmpty() ? 0L : Long.parseLong(vehicleId), "averageScore", average,
                        "belongDates", m.getKey(), "averageStars", Float.parseFloat(average)));
            }
            return ok(obj("total", rows.size(), "rows", page(rows, intOf(req, "currPage", 1), intOf(req, "pageSize", 20))));
        });
    }

    // ---- 异常中心: the reports uploadAbnormalInfo (Orders.java) stores; a pending one (AB.001) is closed once

    private static void abnormalReports(final Backend b) {
        b.route(LIIP + "meta/getAbnormalManagementList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Object x : b.list("abnormalReports")) {
                JSONObject r = (JSONObject) x;
                if (!a.getString("accountId").equals(r.getString("accountId"))) {
                    continue;
                }
                JSONArray files = new JSONArray();
                for (Object f : r.getJSONArray("files")) {
                    String name = ((JSONObject) f).getString("name");
                    files.add(obj("trackingBillId", r.getLong("trackingBillId"), "bstkd", r.getString("bstkd"), "fileName", name,
                            "filePath", "https://img.logistics.example/abnormal/" + r.getString("abnormalManagementId") + "/" + name));
                }
                rows.add(0, obj("abnormalManagementId", r.getString("abnormalManagementId"), "abnormalNo", r.getString("abnormalManagementId"),
                        "trackingBillId", r.getLong("trackingBillId"), "bstkd", r.getString("bstkd"), "status", r.getString("status"),
                        "ab1", r.getString("ab1"), "ab2", r.getString("ab2"), "ab2Name", r.getString("reason"), "snNo", r.getString("snNo"),
                        "createdDts", r.getString("date"), "tbfList", files));
            }
            return ok(obj("total", rows.size(), "list", rows));
        });
        b.route(LIIP + "meta/updateAbnormalManagementStatus", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject r = b.find("abnormalReports", "abnormalManagementId", req.s("abnormalManagementId"));
            if (r == null || !a.getString("accountId").equals(r.getString("accountId"))) {
                return fail("异常单不存在");
            }
            if (!req.s("status").matches("AB\\.00[234]")) {
                return fail("处理状态不正确");
            }
            if (!"AB.001".equals(r.getString("status"))) {
                return fail("该异常单已处理");
            }
            r.put("status", req.s("status"));
            r.put("handleDate", now());
            return ok("1");
        });
    }

    // ---- 车辆销售

    private static void vehicleSales(final Backend b) {
        b.route(SALE + "showList", req -> {
            if (b.account(req) == null) {
                return tokenError();
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : b.list("vehicleSales")) {
                JSONObject v = (JSONObject) o;
                rows.add(obj("vehicleSaleModelId", v.getLong("vehicleSaleModelId"), "vehicleModel", v.getString("vehicleModel"),
                        "price", v.getString("price"), "imgPath", v.getString("imgPath")));
            }
            return ok(page(rows, intOf(req, "currentPage", 1), intOf(req, "pageSize", 10)));
        });
        b.route(SALE + "showDetailsById", req -> {
            if (b.account(req) == null) {
                return tokenError();
            }
            JSONObject v = b.find("vehicleSales", "vehicleSaleModelId", req.s("vehicleSaleModelId"));
            if (v == null) {
                return fail("该车型不存在");
            }
            JSONObject model = new JSONObject(true);
            for (String k : new String[]{"vehicleModel", "price", "vehicleLength", "wheelbase", "fuelType", "engine", "gearbox", "rearAxle",
                    "tyre", "plateSpring", "containerSize", "electronicFlameout", "powerSteering", "airCondition"}) {
                model.put(k, v.getString(k));
            }
            return ok(obj("vehicleSaleModel", model, "imgPathList", v.getJSONArray("imgPathList")));
        });
    }

    // ---- v1 账号: 验证码, 找回密码, 注册, 认证

    /** The v1 session: the token must belong to the user the request names. */
    private static JSONObject v1Account(Backend b, Backend.Req req) {
        String id = b.tokens.get(req.s("token"));
        return id == null || !id.equals(req.s("userId")) ? null : b.find("accounts", "accountId", id);
    }

    /** Whether the request carries the code last texted to the phone. */
    private static boolean texted(Map<String, String> codes, String phone, Backend.Req req) {
        String code = codes.get(phone);
        return code != null && code.equals(req.s("identifyCode").trim());
    }

    private static void accounts(final Backend b) {
        // the server makes the 6-digit code, texts it to the phone and remembers it per phone
        final Map<String, String> codes = b.sms;
        b.route(V1 + "getIdentifyCode", req -> {
            String phone = req.s("phoneNum").trim();
            if (!phone.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            codes.put(phone, String.format("%06d", CODES.nextInt(1000000)));
            return ok("1");
        });
        b.route(V1 + "updateUserPassWd", req -> {
            String phone = req.s("phoneNum").trim();
            JSONObject a = b.find("accounts", "phoneNum", phone);
            if (a == null) {
                return fail("该手机号未注册");
            }
            if (!texted(codes, phone, req)) {
                return fail("验证码错误");
            }
            if (req.s("newPass").isEmpty()) {
                return fail("请输入新密码");
            }
            if (!req.s("newPass").equals(req.s("confirmNewPass"))) {
                return fail("两次输入的密码不一致");
            }
            a.put("passWord", req.s("newPass"));
            codes.remove(phone);
            return ok("1");
        });
        b.route(V1 + "submitRegisterInfo", req -> {
            String phone = req.s("phoneNum").trim();
            if (!phone.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            if (req.s("passwd").isEmpty()) {
                return fail("请输入密码");
            }
            if (!texted(codes, phone, req)) {
                return fail("验证码错误");
            }
            synchronized (b.data) {
                if (b.find("accounts", "phoneNum", phone) != null) {
                    return fail("该手机号已注册");
                }
                long id = 0;
                for (Object o : b.list("accounts")) {
                    id = Math.max(id, Long.parseLong(((JSONObject) o).getString("accountId")));
                }
                b.list("accounts").add(obj("accountId", String.valueOf(id + 1), "phoneNum", phone, "passWord", req.s("passwd"),
                        "userName", req.s("userName"), "vehicleId", "", "star", "0", "insurInfo", "", "collectInterval", 30,
                        "uploadInterval", 60, "collectPrecision", 50.0, "faceMatchFlag", "0", "faceCollectFlag", "0",
                        "isShowAuthentPage", "0", "erMessage", "", "IMEI", "", "roleTyp", req.s("roleTyp")));
            }
            codes.remove(phone);
            return ok("1");
        });
        b.route(V1 + "getAccessRequestListByAccountId", req -> {
            JSONObject a = v1Account(b, req);
            if (a == null) {
                return tokenError();
            }
            JSONArray r = new JSONArray();
            for (Object o : b.list("accessRequests")) {
                JSONObject ar = (JSONObject) o;
                if (a.getString("accountId").equals(ar.getString("accountId"))) {
                    r.add(obj("accessName", ar.getString("accessName"), "accessRequestStatus", ar.getString("accessRequestStatus"),
                            "add7", ar.getString("add7"), "add8", ar.getString("add8"), "createdDt", ar.getString("createdDt"),
                            "externalSystemId", ar.getString("externalSystemId")));
                }
            }
            return ok(r);
        });
        b.route(V1 + "submitApplyIdentifyInfo", req -> {
            JSONObject a = v1Account(b, req);
            if (a == null) {
                return tokenError();
            }
            if (req.s("userName").trim().isEmpty() || req.s("trknum").trim().isEmpty()) {
                return fail("请填写姓名和车牌号");
            }
            if (req.s("trknum1").trim().isEmpty()) {
                return fail("请填写驾驶证号");
            }
            for (Object o : b.list("accessRequests")) {
                JSONObject ar = (JSONObject) o;
                if (a.getString("accountId").equals(ar.getString("accountId")) && req.s("externalSys").equals(ar.getString("externalSystemId"))
                        && "access_request.access_status.0004".equals(ar.getString("accessRequestStatus"))) {
                    return fail("您已提交该业务的认证申请，请等待审核");
                }
            }
            String applyId = "AP" + String.format("%04d", b.list("accessRequests").size() + 1);
            b.list("accessRequests").add(obj("applyId", applyId, "accountId", a.getString("accountId"),
                    "externalSystemId", req.s("externalSys"), "accessName", req.s("trknum").trim(),
                    "accessRequestStatus", "access_request.access_status.0004", "add7", req.s("prov"), "add8", req.s("city"),
                    "createdDt", String.valueOf(System.currentTimeMillis()), "userName", req.s("userName").trim(),
                    "trknum1", req.s("trknum1"), "trknum2", req.s("trknum2"), "role", req.s("role"), "area", req.s("area"),
                    "capacity", req.s("capacity"), "weight", req.s("weight"), "type1", req.s("type1"), "type2", req.s("type2"),
                    "trktyp", req.s("trktyp"), "images", new JSONArray()));
            return ok(applyId);
        });
        b.route(V1 + "uploadImage", req -> {
            JSONObject a = v1Account(b, req);
            if (a == null) {
                return tokenError();
            }
            JSONObject ar = b.find("accessRequests", "applyId", req.s("apply_id"));
            if (ar == null || !a.getString("accountId").equals(ar.getString("accountId"))) {
                return fail("认证申请不存在");
            }
            JSONArray names = req.p.getJSONArray("fileName");
            JSONArray contents = req.p.getJSONArray("fileContent");
            if (contents == null || contents.isEmpty()) {
                return fail("请上传证件照片");
            }
            JSONArray images = new JSONArray();
            for (int i = 0; i < contents.size(); i++) {
                byte[] bytes;
                Object c = contents.get(i);
                try {
                    if (c instanceof JSONArray) {
                        // a byte[] the app put into org.json arrives as an array of numbers
                        JSONArray n = (JSONArray) c;
                        bytes = new byte[n.size()];
                        for (int k = 0; k < bytes.length; k++) {
                            bytes[k] = n.getByteValue(k);
                        }
                    } else {
                        bytes = Base64.getMimeDecoder().decode(c == null ? "" : String.valueOf(c));
                    }
                } catch (RuntimeException e) {
                    return fail("第" + (i + 1) + "张照片格式不正确");
                }
                if (bytes.length == 0) {
                    return fail("第" + (i + 1) + "张照片为空");
                }
                images.add(obj("fileName", names != null && i < names.size() ? names.getString(i) : "image" + (i + 1) + ".jpg",
                        "size", bytes.length));
            }
            ar.put("images", images);
            return ok("1");
        });
    }
}
