/* Stand-in backend (see Backend.java): the order center (lists, detail, status timeline, track URL, virtual phone numbers,
 * smart appointment, loading evaluation, map navigation), abnormal remarks / reschedule, and the helpers the other
 * stand-in route files share (order lookup, distances, status nodes, service-item flags, uploads). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.tokenError;

class Orders {

    static final String LIIP = "/liip/rest/secondary/";

    /** 取消单 */
    static final String LOSE = "TBST.LOSE.0000";
    static final String SIGNED = "TBST.SIGN.0000";
    static final String REFUSED = "TBST.REFUSE.0000";
    /** 默认签收半径（米） */
    static final double RADIUS = 1500;

    /** fwCompleteFlag 各位：0 送装 2 绑定 3 返单 4 提货卡 5 通电 6 贵品 7 特殊服务 8 代收 */
    static final String[] FW_NAMES = {"送装", "", "绑定", "返单", "提货卡", "通电", "贵品", "特殊服务", "代收"};

    static void register(final Backend b) {
        b.route(LIIP + "order/getSecondaryOrderList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            int complete = num(req.p.get("completeFlag"), 0);
            int pageSize = Math.max(1, num(req.p.get("pageSize"), 20));
            int currPage = Math.max(1, num(req.p.get("currPage"), 1));
            String bstkd = req.s("bstkd").trim();
            String tknum = req.s("tknum").trim();
            String peiche = req.s("peiche").trim();
            String checkCode = req.s("checkCode").trim();
            String qxNo = req.s("qxNo").trim();
            String barCode = req.s("barCode").trim();
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject o : orders(b, a)) {
                if (!String.valueOf(complete).equals(o.getString("completeFlag"))) {
                    continue;
                }
                if (!bstkd.isEmpty() && !o.getString("bstkd").contains(bstkd)
                        || !tknum.isEmpty() && !o.getString("tknum").contains(tknum)
                        || !peiche.isEmpty() && !o.getString("peiche").contains(peiche)
                        || !checkCode.isEmpty() && !checkCode.equals(o.getString("checkCode"))) {
                    continue;
                }
                // 取消单：ALL 为全部取消单，否则按单号查取消单
                if (!qxNo.isEmpty() && (!cancelled(o) || !"ALL".equalsIgnoreCase(qxNo)
                        && !o.getString("bstkd").contains(qxNo) && !o.getString("tknum").contains(qxNo))) {
                    continue;
                }
                if (!barCode.isEmpty() && !matchesBarCode(o, barCode)) {
                    continue;
                }
                hits.add(o);
            }
            JSONArray list = new JSONArray();
            for (int i = (currPage - 1) * pageSize; i < hits.size() && i < currPage * pageSize; i++) {
                list.add(listItem(b, hits.get(i)));
            }
            return ok(obj("list", list, "totalNum", hits.size(), "totalPage", (hits.size() + pageSize - 1) / pageSize));
        });
        b.route(LIIP + "order/getOrderItemsNew", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null) {
                return fail("未找到该运单");
            }
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"errorInfo", "refuseInfo", "tcode", "orderdt", "trknum", "kwerz", "serviceMode", "payste",
                    "paytyp", "collect", "isCollect", "isEvalua", "evaluaLevel", "jsFlag", "ljFlag", "fwAdd1", "fwCompleteFlag",
                    "orderType", "gyDates", "bespeakDescription", "dkDates", "videoAddress", "zzFlag"}) {
                r.put(k, str(o, k));
            }
            r.put("orderStatus", str(o, "statusName"));
            r.put("fw_flag", str(o, "fwFlag"));
            JSONArray materials = new JSONArray();
            for (Object m : arr(o, "materials")) {
                JSONObject mm = (JSONObject) m;
                materials.add(obj("matnr", str(mm, "matnr"), "meins", str(mm, "meins"), "kwert", str(mm, "kwert"),
                        "kwmeng", mm.getIntValue("kwmeng"), "orderItemId", str(mm, "orderItemId"), "mdesc", str(mm, "mdesc"),
                        "matnrName", str(mm, "matnrName")));
            }
            r.put("materialList", materials);
            r.put("storePhoneInfo", arr(o, "storePhoneInfo"));
            return ok(r);
        });
        b.route(LIIP + "order/getOrderStatusNode", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = orderByBstkd(b, a, req.s("bstkd"));
            if (o == null) {
                return fail("未找到提单" + req.s("bstkd"));
            }
            return ok(arr(o, "statusNodes"));
        });
        b.route(LIIP + "order/getGPSUrlByApp", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = orderByBstkd(b, a, req.s("bstkd"));
            if (o == null) {
                return fail("未找到提单" + req.s("bstkd"));
            }
            JSONObject v = b.find("vehicles", "vehicleId", o.getString("actualVehicleId"));
            return ok(b.data.getString("gpsTrackUrl") + "?bstkd=" + o.getString("bstkd") + "&peiche=" + o.getString("peiche")
                    + "&vehicleId=" + o.getString("actualVehicleId") + (v == null ? "" : "&carno=" + v.getString("carno")));
        });
        b.route(LIIP + "order/getMilaVanPhoneNum", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = orderByBstkd(b, a, req.s("bstkd"));
            if (o == null) {
                return fail("未找到提单" + req.s("bstkd"));
            }
            return ok(virtualNumber(b, o, req.s("telNo"), o.getString("customerPhoneNum")));
        });
        b.route(LIIP + "order/getAliPhoneNum", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = orderByBstkd(b, a, req.s("bstkd"));
            if (o == null) {
                return fail("未找到提单" + req.s("bstkd"));
            }
            boolean known = false;
            for (Object s : arr(o, "storePhoneInfo")) {
                known |= req.s("sourceSn").equals(((JSONObject) s).getString("telNo"));
            }
            if (!known) {
                return ok(obj("flag", "0", "phoneNo", "", "message", "该号码不是本订单的门店电话，无法分配隐私号"));
            }
            return ok(virtualNumber(b, o, req.s("telNo"), req.s("sourceSn")));
        });
        b.route(LIIP + "order/reqSMSAppointmentByApp", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            String why = appointmentRefusal(o);
            if (why != null) {
                return ok(obj("flag", "0", "message", why));
            }
            String half = "1".equals(req.s("dateFlag")) ? "上午" : "2".equals(req.s("dateFlag")) ? "下午" : null;
            if (half == null) {
                return ok(obj("flag", "0", "message", "预约时段不正确"));
            }
            o.put("speechFlag", "已短信预约（" + half + "）");
            node(o, "短信预约客户" + half + "送货");
            return ok(obj("flag", "1", "message", "已向客户" + mask(o.getString("customerPhoneNum")) + "发送" + half + "送货预约短信"));
        });
        b.route(LIIP + "order/reqSpeechPlatByApp", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            String why = appointmentRefusal(o);
            if (why != null) {
                return ok(obj("flag", "0", "message", why));
            }
            o.put("speechFlag", "已语音预约");
            node(o, "语音预约客户送货");
            return ok(obj("flag", "1", "message", "已向客户" + mask(o.getString("customerPhoneNum")) + "发起语音预约，约一小时内送达"));
        });
        b.route(LIIP + "order/saveLoadingEvaluationInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            String flag = req.s("isLoadingFlag");
            if (!"0".equals(flag) && !"1".equals(flag)) {
                return ok(obj("flag", "0", "message", "请选择装车服务是否由仓库提供"));
            }
            int n = 0;
            for (JSONObject o : orders(b, a)) {
                if (req.s("peiche").equals(o.getString("peiche"))) {
                    o.put("loadingEvaluation", flag);
                    o.put("loadingFlag", "0");
                    n++;
                }
            }
            if (n == 0) {
                return ok(obj("flag", "0", "message", "未找到配车单" + req.s("peiche")));
            }
            return ok(obj("flag", "1", "message", "装车服务评价已保存"));
        });
        b.route(LIIP + "order/getMapNavigationInfoList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null) {
                return fail("未找到该运单");
            }
            JSONObject wh = arr(o, "warehouseGPS").isEmpty() ? null : arr(o, "warehouseGPS").getJSONObject(0);
            JSONArray r = new JSONArray();
            r.add(obj("sAddress", str(o, "customerAddr"), "fAddress", str(o, "fhrAdd"),
                    "fhLatitude", wh == null ? o.getDoubleValue("latitude") : wh.getDoubleValue("latitude"),
                    "fhLongitude", wh == null ? o.getDoubleValue("longitude") : wh.getDoubleValue("longitude"),
                    "shLatitude", o.getDoubleValue("latitude"), "shLongitude", o.getDoubleValue("longitude"),
                    "kunnrName", str(o, "receiverDesc"), "shr", str(o, "customerName"), "bstkd", str(o, "bstkd"),
                    "kunnr", str(o, "kunnr"), "kunwe", str(o, "receiverKunwe"), "trackingBillId", o.getLongValue("trackingBillId")));
            return ok(r);
        });
        // 离线订单：CA 电子签收超时后保存的请求，稍后重发
        b.route(LIIP + "order/signIn4PaperLessOffline", req -> Signing.offline(b, req));
        // 异常备注（差异备注 / 改约）
        b.route(LIIP + "meta/getForwardExceptionRemarkList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            if (orderByBstkd(b, a, req.s("bstkd")) == null) {
                return fail("未找到提单" + req.s("bstkd"));
            }
            return ok(b.list("forwardExceptionReasons"));
        });
        b.route(LIIP + "meta/getBackwardExceptionRemarkList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            if (orderByBstkd(b, a, req.s("bstkd")) == null) {
                return fail("未找到提单" + req.s("bstkd"));
            }
            return ok(b.list("backwardExceptionReasons"));
        });
        b.route(LIIP + "order/saveOrderPostPhone", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("tracking_bill_id"));
            if (o == null || !o.getString("bstkd").equals(req.s("orderNo"))) {
                return fail("未找到该运单");
            }
            if (finished(o)) {
                return fail("该订单已完成，不能再做异常备注");
            }
            String reasonName = reasonName(b, req.s("reasonType"), req.s("reasonUUID"));
            if (reasonName == null) {
                return fail("异常原因不正确");
            }
            String date = req.s("delaydate");
            boolean reschedule = "DRWSH.KUYQ.0001".equals(req.s("reasonUUID")) || "DRWSH.WLYW.0001".equals(req.s("reasonUUID"))
                    || "SMQJ".equals(req.s("reasonType")) && "9001".equals(req.s("reasonUUID"));
            String message = "提单" + o.getString("bstkd") + "异常备注成功";
            if (reschedule) {
                Date d = parse("yyyy-MM-dd", date);
                if (d == null) {
                    return fail("请选择改约日期");
                }
                if (date.compareTo(today()) < 0) {
                    return fail("改约日期不能早于今天");
                }
                String from = req.s("delaydate1").isEmpty() ? "00:00:00" : req.s("delaydate1");
                String to = req.s("delaydate2").isEmpty() ? "23:59:59" : req.s("delaydate2");
                if (from.compareTo(to) >= 0) {
                    return fail("改约时段不正确");
                }
                String half = to.compareTo("14:00:00") <= 0 ? "上午" : from.compareTo("14:00:00") >= 0 ? "下午" : "全天";
                o.put("ydStartDates", date + " " + from);
                o.put("gyDates", date + " " + to);
                o.put("bespeakDescription", "客户改约至" + date + half);
                node(o, "改约至" + date + half + "（" + reasonName + "）");
                message = "改约成功，新的预约时间：" + date + half;
            } else {
                node(o, "异常备注：" + reasonName + (req.s("add4").isEmpty() ? "" : "，" + req.s("add4")));
            }
            o.put("errorInfo", reasonName + (req.s("add4").isEmpty() ? "" : "（" + req.s("add4") + "）"));
            arrOf(o, "remarks").add(obj("reasonType", req.s("reasonType"), "reasonUUID", req.s("reasonUUID"), "reason", reasonName,
                    "delaydate", date, "delaydate1", req.s("delaydate1"), "delaydate2", req.s("delaydate2"),
                    "phone", req.s("add3"), "remark", req.s("add4"), "date", now()));
            JSONObject r = ok("1");
            r.put("successMessage", message);
            return r;
        });
        b.route(LIIP + "meta/uploadAbnormalInfo", req -> {
            JSONObject a = uploader(b, req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null || !o.getString("bstkd").equals(req.s("bstkd"))) {
                return fail("未找到该运单");
            }
            String reasonName = reasonName(b, "", req.s("ab2"));
            if (!"MGRP.PXYCSB.0000".equals(req.s("ab1")) || reasonName == null) {
                return ok(obj("flag", 0, "message", "异常类型不正确"));
            }
            String sn = req.s("snNo").trim();
            if (sn.isEmpty()) {
                return ok(obj("flag", 0, "message", "请输入SN码或扫码"));
            }
            if (!matchesBarCode(o, sn)) {
                return ok(obj("flag", 0, "message", "SN码" + sn + "与提单" + o.getString("bstkd") + "的物料不符"));
            }
            JSONArray files = fileInfo(req, "file");
            if (files.size() < 3) {
                return ok(obj("flag", 0, "message", "最少上传三张图片"));
            }
            // the 异常中心 (People.java) lists and handles these reports
            b.list("abnormalReports").add(obj("abnormalManagementId", "AM" + (900001 + b.list("abnormalReports").size()),
                    "accountId", a.getString("accountId"), "trackingBillId", o.getLong("trackingBillId"), "bstkd", o.getString("bstkd"),
                    "ab1", req.s("ab1"), "ab2", req.s("ab2"), "reason", reasonName, "snNo", sn,
                    "resourceCode", req.s("resourceCode"), "files", files, "status", "AB.001", "date", now()));
            o.put("errorInfo", reasonName + "（SN：" + sn + "）");
            node(o, reasonName + "上报，SN：" + sn);
            return ok(obj("flag", 1, "message", "上报成功"));
        });
    }

    // ---- helpers shared by the route files

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static Date parse(String pattern, String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(s);
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /** 70001 / "70001" / 70001.0 -> "70001" */
    static String id(Object v) {
        String s = v == null ? "" : String.valueOf(v).trim();
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    static List<String> csv(String s) {
        List<String> r = new ArrayList<>();
        for (String x : s.split(",")) {
            if (!x.trim().isEmpty() && !r.contains(id(x))) {
                r.add(id(x));
            }
        }
        return r;
    }

    static int num(Object v, int def) {
        try {
            return (int) Double.parseDouble(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double dbl(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static String str(JSONObject o, String key) {
        String s = o.getString(key);
        return s == null ? "" : s;
    }

    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** The array under key, created in the record when missing. */
    static JSONArray arrOf(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1);
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Nearest sign point of an order (its collected customer points, else its address position): {distance m, radius m}.
     */
    static double[] nearest(Backend b, JSONObject o, double lat, double lng) {
        double best = Double.MAX_VALUE;
        double radius = RADIUS;
        List<double[]> points = new ArrayList<>();
        for (Object g : arr(o, "customerGPS")) {
            JSONObject p = (JSONObject) g;
            JSONObject st = b.find("stations", "resourceCode", str(p, "resourceCode"));
            points.add(new double[]{dbl(p.get("latitude")), dbl(p.get("longitude")), st == null ? RADIUS : dbl(st.get("add6"))});
        }
        if (points.isEmpty() && o.get("latitude") != null) {
            points.add(new double[]{o.getDoubleValue("latitude"), o.getDoubleValue("longitude"), RADIUS});
        }
        for (double[] p : points) {
            double d = distance(lat, lng, p[0], p[1]);
            if (d < best) {
                best = d;
                radius = Double.isNaN(p[2]) ? RADIUS : p[2];
            }
        }
        return new double[]{best, radius};
    }

    static JSONObject order(Backend b, Object trackingBillId) {
        return b.find("orders", "trackingBillId", id(trackingBillId));
    }

    /** The order when it belongs to the account, else null. */
    static JSONObject ownOrder(Backend b, JSONObject account, Object trackingBillId) {
        JSONObject o = order(b, trackingBillId);
        return o != null && account.getString("accountId").equals(o.getString("accountId")) ? o : null;
    }

    static JSONObject orderByBstkd(Backend b, JSONObject account, String bstkd) {
        for (JSONObject o : orders(b, account)) {
            if (o.getString("bstkd").equals(bstkd)) {
                return o;
            }
        }
        return null;
    }

    static List<JSONObject> orders(Backend b, JSONObject account) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : b.list("orders")) {
            if (account.getString("accountId").equals(((JSONObject) o).getString("accountId"))) {
                r.add((JSONObject) o);
            }
        }
        return r;
    }

    static boolean cancelled(JSONObject o) {
        return LOSE.equals(o.getString("orderstatus"));
    }

    static boolean finished(JSONObject o) {
        return "1".equals(o.getString("completeFlag"));
    }

    static void node(JSONObject o, String desc) {
        arrOf(o, "statusNodes").add(obj("statusDesc", desc, "operateDate", now()));
    }

    static int materialCount(JSONObject o) {
        int n = 0;
        for (Object m : arr(o, "materials")) {
            n += ((JSONObject) m).getIntValue("kwmeng");
        }
        return n;
    }

    /** Clears one service-item position of fwCompleteFlag (the item is done); fwAdd1 drops to 0 when none is left. */
    static void clearFw(JSONObject o, int pos) {
        StringBuilder s = new StringBuilder(str(o, "fwCompleteFlag"));
        while (s.length() < 9) {
            s.append('0');
        }
        s.setCharAt(pos, '0');
        o.put("fwCompleteFlag", s.toString());
        if (s.indexOf("1") < 0) {
            o.put("fwAdd1", "0");
        }
        node(o, FW_NAMES[pos] + "服务已完成");
    }

    /** Names of the service items still open on an order (empty when none). */
    static String pendingServices(JSONObject o) {
        if (!"1".equals(o.getString("fwAdd1"))) {
            return "";
        }
        String s = str(o, "fwCompleteFlag");
        StringBuilder r = new StringBuilder();
        for (int i = 0; i < s.length() && i < FW_NAMES.length; i++) {
            if (s.charAt(i) == '1' && !FW_NAMES[i].isEmpty()) {
                r.append(r.length() == 0 ? "" : "、").append(FW_NAMES[i]);
            }
        }
        return r.toString();
    }

    /** A scanned code belongs to an order: its bstkd/tknum, a bound SN, or an SN of one of its materials (SN starts with the material code). */
    static boolean matchesBarCode(JSONObject o, String code) {
        if (code.equals(o.getString("bstkd")) || code.equals(o.getString("tknum"))) {
            return true;
        }
        for (Object s : arr(o, "snList")) {
            if (code.equals(((JSONObject) s).getString("barCode"))) {
                return true;
            }
        }
        for (Object m : arr(o, "materials")) {
            String matnr = str((JSONObject) m, "matnr");
            if (!matnr.isEmpty() && code.startsWith(matnr) && code.length() == 20) {
                return true;
            }
        }
        return false;
    }

    /**
     * The account of an upload. Multipart uploads built by the app carry accountId but often no token: then the account
     * must have a live session; a token, when sent, must be valid.
     */
    static JSONObject uploader(Backend b, Backend.Req req) {
        if (!req.s("token").isEmpty()) {
            return b.account(req);
        }
        String id = req.s("accountId");
        return !id.isEmpty() && b.tokens.containsValue(id) ? b.find("accounts", "accountId", id) : null;
    }

    /** Names, detected types and sizes of the uploaded parts (the stand-in keeps no file bodies beyond this). */
    static JSONArray fileInfo(Backend.Req req, String part) {
        JSONArray r = new JSONArray();
        List<byte[]> files = req.files.get(part);
        if (files == null) {
            return r;
        }
        for (byte[] f : files) {
            if (f.length == 0) {
                continue;
            }
            String type = type(f);
            String ext = type.equals("image/png") ? ".png" : type.equals("image/jpeg") ? ".jpg" : ".bin";
            r.add(obj("part", part, "name", part + "-" + (r.size() + 1) + ext, "type", type, "size", f.length));
        }
        return r;
    }

    private static String type(byte[] f) {
        if (f.length > 3 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (f.length > 8 && (f[0] & 0xff) == 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G') {
            return "image/png";
        }
        return "application/octet-stream";
    }

    /** An order in the shape of OrderDetailsListModel. */
    static JSONObject listItem(Backend b, JSONObject o) {
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"arriveWHFlag", "bindingFlag", "bstkd", "completeFlag", "customerAddr", "customerName",
                "customerTelNum", "customerPhoneNum", "fhrAdd", "orderstatus", "loadingFlag", "trackInfo", "speechFlag", "statusName",
                "dispatchDates", "bdzpFlag", "kunnr", "peiche", "orderPreDt", "tknum", "orderType", "zyFlag", "bstnk", "matkx",
                "signMethod", "installFlag", "ydStartDates", "gyDates", "jshFlag", "jsFlag", "lxFlag", "lpFlag", "fwAdd1", "fwFlag",
                "fwCompleteFlag", "mimaType", "receiverKunwe", "receiverDesc", "resourceCode", "ljFlag", "fwkFlag", "isRejection",
                "hFlag", "tctpFlag", "shrmob", "tel1", "source", "hxMessage"}) {
            r.put(k, str(o, k));
        }
        for (String k : new String[]{"trackingBillId", "deliveryOrderId", "vehicleId", "actualVehicleId", "latitude", "longitude"}) {
            if (o.get(k) != null && !"".equals(o.get(k))) {
                r.put(k, o.get(k));
            }
        }
        for (String k : new String[]{"customerGPS", "warehouseGPS", "kunnrGPS"}) {
            r.put(k, arr(o, k));
        }
        r.put("mima", str(o, "checkCode"));
        r.put("materialNum", materialCount(o));
        if (finished(o) && o.getString("signDate") != null) {
            r.put("orderPreDt", o.getString("signDate"));
        }
        return r;
    }

    private static String appointmentRefusal(JSONObject o) {
        if (o == null) {
            return "未找到该运单";
        }
        if (cancelled(o)) {
            return "此为取消订单，不能预约";
        }
        if (finished(o)) {
            return "该订单已完成，无需预约";
        }
        if (str(o, "customerPhoneNum").isEmpty()) {
            return "收货人手机号为空，无法预约";
        }
        return null;
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** A privacy number (170小号) binding the driver's phone to the called party, for as long as the order is open. */
    private static JSONObject virtualNumber(Backend b, JSONObject o, String driverTel, String callee) {
        if (finished(o) || cancelled(o)) {
            return obj("flag", "0", "phoneNo", "", "message", "订单已完成或已取消，隐私号已失效");
        }
        if (driverTel.isEmpty()) {
            return obj("flag", "0", "phoneNo", "", "message", "未获取到司机手机号，请重新登录后再试");
        }
        if (callee == null || callee.isEmpty()) {
            return obj("flag", "0", "phoneNo", "", "message", "对方电话为空，无法拨打");
        }
        synchronized (b.data) {
            JSONArray bindings = b.list("virtualNumberBindings");
            Set<String> used = new HashSet<>();
            for (Object x : bindings) {
                JSONObject bind = (JSONObject) x;
                JSONObject bo = order(b, bind.get("trackingBillId"));
                if (bo != null && !finished(bo) && !cancelled(bo)) {
                    if (driverTel.equals(bind.getString("driverTel")) && callee.equals(bind.getString("callee"))) {
                        return obj("flag", "1", "phoneNo", bind.getString("phoneNo"), "message", "");
                    }
                    used.add(bind.getString("phoneNo") + "|" + bind.getString("driverTel"));
                }
            }
            // a number can serve several drivers, but one driver only once at a time
            for (Object n : b.list("virtualNumberPool")) {
                if (!used.contains(n + "|" + driverTel)) {
                    bindings.add(obj("phoneNo", n, "driverTel", driverTel, "callee", callee,
                            "trackingBillId", o.get("trackingBillId"), "date", now()));
                    return obj("flag", "1", "phoneNo", n, "message", "");
                }
            }
        }
        return obj("flag", "0", "phoneNo", "", "message", "隐私号资源不足，请稍后再试");
    }

    /** The name of an exception reason (forward: type + detail code; backward: code), or null when unknown. */
    private static String reasonName(Backend b, String type, String code) {
        for (Object t : b.list("forwardExceptionReasons")) {
            JSONObject group = (JSONObject) t;
            if (!type.isEmpty() && !type.equals(group.getString("code"))) {
                continue;
            }
            for (Object d : arr(group, "detailList")) {
                if (code.equals(((JSONObject) d).getString("code"))) {
                    return ((JSONObject) d).getString("name");
                }
            }
        }
        if (type.isEmpty() || "SMQJ".equals(type)) {
            for (Object d : b.list("backwardExceptionReasons")) {
                if (code.equals(((JSONObject) d).getString("code"))) {
                    return ((JSONObject) d).getString("name");
                }
            }
        }
        return null;
    }
}
