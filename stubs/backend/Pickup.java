/* Stand-in backend (see Backend.java): pick-up at the warehouse (提货), picking progress (拣货进度), collection from the
 * consignor (揽收, scan and intercepted collection), take-over (接管) and handover (交接改派, 物料交接). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.Account.LIIP;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.tokenError;

class Pickup {

    static final String ORDER = LIIP + "order/";

    static void register(final Backend b) {
        pickUp(b);
        picking(b);
        collection(b);
        takeover(b);
        handover(b);
    }

    // ---- shared helpers (Photos and People use them too)

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** The digits of a dispatch number ("PC0004" → 4): some beans read peiche as a number. */
    static long peicheNo(String peiche) {
        String digits = peiche == null ? "" : peiche.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** A peiche typed by the driver matches "PC0004" as well as its number 4. */
    static boolean peicheMatches(String peiche, String typed) {
        if (typed == null || typed.trim().isEmpty()) {
            return true;
        }
        typed = typed.trim();
        if (peiche.toUpperCase().contains(typed.toUpperCase())) {
            return true;
        }
        return typed.matches("\\d+") && peicheNo(peiche) == Long.parseLong(typed);
    }

    static List<String> csv(String s) {
        List<String> r = new ArrayList<>();
        for (String x : s.split(",")) {
            if (!x.trim().isEmpty()) {
                r.add(x.trim());
            }
        }
        return r;
    }

    /** A list parameter sent either as a JSON array or as CSV text. */
    static List<String> ids(Backend.Req req, String key) {
        Object v = req.p.get(key);
        List<String> r = new ArrayList<>();
        if (v instanceof JSONArray) {
            for (Object o : (JSONArray) v) {
                r.add(String.valueOf(o));
            }
        } else if (v != null) {
            String s = String.valueOf(v).trim();
            if (s.startsWith("[")) {
                for (Object o : JSON.parseArray(s)) {
                    r.add(String.valueOf(o));
                }
            } else {
                r.addAll(csv(s));
            }
        }
        return r;
    }

    static int intOf(Backend.Req req, String key, int def) {
        try {
            return Integer.parseInt(req.s(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JSONArray page(List<?> all, int page, int size) {
        JSONArray r = new JSONArray();
        if (page < 1 || size < 1) {
            r.addAll(all);
            return r;
        }
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            r.add(all.get(i));
        }
        return r;
    }

    /** The account's orders (orders carry accountId and vehicleId). */
    static List<JSONObject> ordersOf(Backend b, JSONObject a) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : b.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (a.getString("accountId").equals(order.getString("accountId"))) {
                r.add(order);
            }
        }
        return r;
    }

    static int goods(JSONObject order) {
        int n = 0;
        JSONArray m = order.getJSONArray("materials");
        for (int i = 0; m != null && i < m.size(); i++) {
            n += m.getJSONObject(i).getIntValue("kwmeng");
        }
        return n;
    }

    static String goodsText(JSONObject order) {
        StringBuilder sb = new StringBuilder();
        JSONArray m = order.getJSONArray("materials");
        for (int i = 0; m != null && i < m.size(); i++) {
            if (sb.length() > 0) {
                sb.append("，");
            }
            sb.append(m.getJSONObject(i).getString("mdesc")).append("×").append(m.getJSONObject(i).getIntValue("kwmeng"));
        }
        return sb.toString();
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The uploaded files of a part, described by what their bytes are (the multipart parser keeps only the bytes). */
    static JSONArray files(Backend.Req req, String part, String urlPrefix) {
        JSONArray r = new JSONArray();
        List<byte[]> list = req.files.get(part);
        for (int i = 0; list != null && i < list.size(); i++) {
            byte[] bytes = list.get(i);
            String[] type = type(bytes);
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            r.add(obj("name", part + (i + 1) + "." + type[0], "contentType", type[1], "size", bytes.length,
                    "url", urlPrefix + id + "." + type[0]));
        }
        return r;
    }

    private static String[] type(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            return new String[]{"jpg", "image/jpeg"};
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return new String[]{"png", "image/png"};
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return new String[]{"gif", "image/gif"};
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E') {
            return new String[]{"webp", "image/webp"};
        }
        if (b.length > 4 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F') {
            return new String[]{"pdf", "application/pdf"};
        }
        return new String[]{"bin", "application/octet-stream"};
    }

    // ---- 提货

    private static int canPick(JSONObject bill, JSONObject m) {
        if (!"1".equals(bill.getString("handoverFlag")) || "1".equals(bill.getString("pickUpFlag"))) {
            return 0;
        }
        return Math.max(0, m.getIntValue("kwmeng") - m.getIntValue("erCount"));
    }

    private static int sum(JSONObject bill, String what) {
        int n = 0;
        JSONArray ms = bill.getJSONArray("materials");
        for (int i = 0; i < ms.size(); i++) {
            JSONObject m = ms.getJSONObject(i);
            if ("kwmeng".equals(what)) {
                n += m.getIntValue("kwmeng");
            } else if ("er".equals(what)) {
                n += m.getIntValue("erCount");
            } else if ("can".equals(what)) {
                n += canPick(bill, m);
            } else if ("picked".equals(what)) {
                n += "1".equals(bill.getString("pickUpFlag")) ? m.getIntValue("kwmeng") - m.getIntValue("erCount") : 0;
            } else if ("whPicked".equals(what)) {
                n += m.getIntValue("pickedNum");
            }
        }
        return n;
    }

    private static List<JSONObject> pickupBills(Backend b, JSONObject a, String pickUpFlag) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : b.list("pickupBills")) {
            JSONObject bill = (JSONObject) o;
            if (a.getString("accountId").equals(bill.getString("accountId")) && pickUpFlag.equals(bill.getString("pickUpFlag"))) {
                r.add(bill);
            }
        }
        return r;
    }

    private static JSONObject group(Backend b, String kqCode, String jjzCode) {
        for (Object o : b.list("kqjjzGroups")) {
            JSONObject g = (JSONObject) o;
            if (kqCode.equals(g.getString("kqCode")) && jjzCode.equals(g.getString("jjzCode"))) {
                return g;
            }
        }
        return null;
    }

    /** UnPickUpInfo: per (库区, 交接组) the dispatches with their counts. */
    private static JSONObject pickList(Backend b, List<JSONObject> bills, Backend.Req req) {
        Map<String, Map<String, List<JSONObject>>> groups = new LinkedHashMap<>();
        for (JSONObject bill : bills) {
            String key = bill.getString("kqCode") + "\u0000" + bill.getString("jjzCode");
            groups.computeIfAbsent(key, k -> new LinkedHashMap<>())
                    .computeIfAbsent(bill.getString("peiche"), k -> new ArrayList<>()).add(bill);
        }
        List<JSONObject> infos = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<JSONObject>>> g : groups.entrySet()) {
            String[] kj = g.getKey().split("\u0000");
            JSONArray peiches = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> p : g.getValue().entrySet()) {
                int orders = 0, goods = 0, nhOrders = 0, nhGoods = 0, canOrders = 0, canGoods = 0;
                int pickedOrders = 0, pickedGoods = 0, erOrders = 0, erGoods = 0;
                for (JSONObject bill : p.getValue()) {
                    orders++;
                    goods += sum(bill, "kwmeng");
                    if (!"1".equals(bill.getString("handoverFlag"))) {
                        nhOrders++;
                        nhGoods += sum(bill, "kwmeng");
                    }
                    int can = sum(bill, "can");
                    if (can > 0) {
                        canOrders++;
                        canGoods += can;
                    }
                    if ("1".equals(bill.getString("pickUpFlag"))) {
                        pickedOrders++;
                        pickedGoods += sum(bill, "picked");
                    }
                    int er = sum(bill, "er");
                    if (er > 0) {
                        erOrders++;
                        erGoods += er;
                    }
                }
                peiches.add(obj("peiche", p.getKey(), "orderCountInPeiche", orders, "goodsCountInPeiche", goods,
                        "notHandoverOrderCountInPeiche", nhOrders, "notHandoverGoodsCountInPeiche", nhGoods,
                        "canPickUpOrderCountInPeiche", canOrders, "canPickUpGoodsCountInPeiche", canGoods,
                        "havePickedUpOrderCountInPeiche", pickedOrders, "havePickedUpGoodsCountInPeiche", pickedGoods,
                        "erOrderCountInPeiche", erOrders, "erGoodsCountInPeiche", erGoods));
            }
            infos.add(obj("kqCode", kj[0], "jjzCode", kj[1], "peicheList", peiches));
        }
        return obj("list", page(infos, intOf(req, "page", 1), intOf(req, "size", 10)), "totalNum", infos.size());
    }

    /** UnPickUpDetailBean per 提单. */
    private static JSONObject detail(JSONObject bill) {
        JSONArray ms = new JSONArray();
        JSONArray src = bill.getJSONArray("materials");
        for (int i = 0; i < src.size(); i++) {
            JSONObject m = src.getJSONObject(i);
            ms.add(obj("matnr", m.getString("matnr"), "materialDesc", m.getString("materialDesc"),
                    "canPickUpGoodsCount", canPick(bill, m), "rdyPickUpGoodsCount", 0,
                    "erCode", m.getString("erCode"), "erReason", m.getString("erReason")));
        }
        return obj("bstkd", bill.getString("bstkd"), "receiver", bill.getString("receiver"), "addr", bill.getString("addr"),
                "erFlag", sum(bill, "er") > 0 ? "1" : "0", "goodsCountInBstkd", sum(bill, "kwmeng"),
                "canPickUpGoodsCountInBstkd", sum(bill, "can"), "havePickedUpGoodsCountInBstkd", sum(bill, "picked"),
                "materialList", ms);
    }

    private static List<JSONObject> details(Backend b, JSONObject a, Backend.Req req, String pickUpFlag) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject bill : pickupBills(b, a, pickUpFlag)) {
            if (bill.getString("peiche").equals(req.s("peiche")) && bill.getString("kqCode").equals(req.s("kqCode"))
                    && bill.getString("jjzCode").equals(req.s("jjzCode"))
                    && (req.s("bstkd").trim().isEmpty() || bill.getString("bstkd").contains(req.s("bstkd").trim()))) {
                r.add(detail(bill));
            }
        }
        return r;
    }

    /** Picks up the given bills: every one must be handed over with goods left to pick. */
    private static JSONObject pickUpBills(List<JSONObject> bills) {
        if (bills.isEmpty()) {
            return obj("flag", "0", "message", "没有找到可提货的运单");
        }
        for (JSONObject bill : bills) {
            if (!"1".equals(bill.getString("handoverFlag"))) {
                return obj("flag", "0", "message", "运单" + bill.getString("bstkd") + "库房尚未交接，不能提货");
            }
            if (sum(bill, "can") == 0) {
                return obj("flag", "0", "message", "运单" + bill.getString("bstkd") + "没有可提货的货物");
            }
        }
        int goods = 0;
        String time = now();
        for (JSONObject bill : bills) {
            goods += sum(bill, "can");
            bill.put("pickUpFlag", "1");
            bill.put("pickUpDate", time);
        }
        return obj("flag", "1", "message", "提货成功，共" + bills.size() + "单，" + goods + "件");
    }

    private static void pickUp(final Backend b) {
        b.route(ORDER + "getNotPickUpGoodsList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject bill : pickupBills(b, a, "0")) {
                if (peicheMatches(bill.getString("peiche"), req.s("peiche"))) {
                    bills.add(bill);
                }
            }
            return ok(pickList(b, bills, req));
        });
        b.route(ORDER + "getHavePickedUpGoodsList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            String kqjjz = req.s("kqjjzCode").trim();
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject bill : pickupBills(b, a, "1")) {
                JSONObject g = group(b, bill.getString("kqCode"), bill.getString("jjzCode"));
                boolean inGroup = kqjjz.isEmpty() || (g != null && (kqjjz.equals(code(g)) || kqjjz.equals(name(g))));
                if (inGroup && peicheMatches(bill.getString("peiche"), req.s("peiche"))) {
                    bills.add(bill);
                }
            }
            return ok(pickList(b, bills, req));
        });
        b.route(ORDER + "getKqJJzList", req -> {
            if (b.account(req) == null) {
                return tokenError();
            }
            JSONArray r = new JSONArray();
            for (Object o : b.list("kqjjzGroups")) {
                JSONObject g = (JSONObject) o;
                r.add(obj("kqjjzCode", code(g), "kqjjzName", name(g)));
            }
            return ok(r);
        });
        b.route(ORDER + "getNotPickUpGoodsDetail", req -> {
            JSONObject a = b.account(req);
            return a == null ? tokenError() : ok(details(b, a, req, "0"));
        });
        b.route(ORDER + "getHavePickedUpGoodsDetail", req -> {
            JSONObject a = b.account(req);
            return a == null ? tokenError() : ok(details(b, a, req, "1"));
        });
        b.route(ORDER + "pickUpGoodsByPeiche", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<String> peiches = csv(req.s("peicheList"));
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject bill : pickupBills(b, a, "0")) {
                // a dispatch is picked up as far as its bills are handed over and not all reported abnormal
                if (peiches.contains(bill.getString("peiche")) && bill.getString("kqCode").equals(req.s("kqCode"))
                        && bill.getString("jjzCode").equals(req.s("jjzCode")) && sum(bill, "can") > 0) {
                    bills.add(bill);
                }
            }
            return ok(pickUpBills(bills));
        });
        b.route(ORDER + "pickUpGoodsByBstkd", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> bills = new ArrayList<>();
            for (String bstkd : csv(req.s("bstkdList"))) {
                JSONObject found = null;
                for (JSONObject bill : pickupBills(b, a, "0")) {
                    if (bstkd.equals(bill.getString("bstkd")) && bill.getString("peiche").equals(req.s("peiche"))) {
                        found = bill;
                    }
                }
                if (found == null) {
                    return ok(obj("flag", "0", "message", "运单" + bstkd + "不存在或已提货"));
                }
                bills.add(found);
            }
            return ok(pickUpBills(bills));
        });
        b.route(ORDER + "getErReasonList", req -> b.account(req) == null ? tokenError() : ok(b.list("pickErReasons")));
        b.route(ORDER + "pickUpGoodsErRemark", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject bill = null;
            for (JSONObject x : pickupBills(b, a, "0")) {
                if (x.getString("bstkd").equals(req.s("bstkd")) && x.getString("peiche").equals(req.s("peiche"))) {
                    bill = x;
                }
            }
            if (bill == null) {
                return ok(obj("flag", "0", "message", "运单不存在或已提货"));
            }
            JSONArray erList = req.s("erList").trim().startsWith("[") ? JSON.parseArray(req.s("erList")) : new JSONArray();
            if (erList.isEmpty()) {
                return ok(obj("flag", "0", "message", "请选择异常物料"));
            }
            // check everything before changing anything
            for (int i = 0; i < erList.size(); i++) {
                JSONObject er = erList.getJSONObject(i);
                JSONObject m = material(bill, er.getString("matnr"));
                String code = er.getString("erReason") == null || er.getString("erReason").isEmpty() ? er.getString("erCode") : er.getString("erReason");
                if (m == null) {
                    return ok(obj("flag", "0", "message", "运单中没有物料" + er.getString("matnr")));
                }
                if (er.getIntValue("erCount") < 1 || er.getIntValue("erCount") > m.getIntValue("kwmeng")) {
                    return ok(obj("flag", "0", "message", "物料" + m.getString("matnr") + "的异常数量应在1到" + m.getIntValue("kwmeng") + "之间"));
                }
                if (b.find("pickErReasons", "code", code) == null) {
                    return ok(obj("flag", "0", "message", "请选择异常原因"));
                }
            }
            for (int i = 0; i < erList.size(); i++) {
                JSONObject er = erList.getJSONObject(i);
                JSONObject m = material(bill, er.getString("matnr"));
                String code = er.getString("erReason") == null || er.getString("erReason").isEmpty() ? er.getString("erCode") : er.getString("erReason");
                m.put("erCount", er.getIntValue("erCount"));
                m.put("erCode", code);
                m.put("erReason", b.find("pickErReasons", "code", code).getString("desc"));
            }
            JSONArray files = files(req, "file", "https://img.logistics.example/pickup/" + bill.getString("bstkd") + "/");
            bill.getJSONArray("erFiles").addAll(files);
            return ok(obj("flag", "1", "message", "异常上报成功" + (files.isEmpty() ? "" : "，照片" + files.size() + "张")));
        });
    }

    private static String code(JSONObject g) {
        return g.getString("kqCode") + "-" + g.getString("jjzCode");
    }

    private static String name(JSONObject g) {
        return g.getString("kqName") + "-" + g.getString("jjzName");
    }

    private static JSONObject material(JSONObject bill, String matnr) {
        for (Object o : bill.getJSONArray("materials")) {
            if (((JSONObject) o).getString("matnr").equals(matnr)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // ---- 拣货进度 / 预约提货; 仓库下拉

    private static void picking(final Backend b) {
        b.route(ORDER + "getAreaDataList", req -> {
            if (b.account(req) == null) {
                return tokenError();
            }
            JSONArray r = new JSONArray();
            for (Object o : b.list("areas")) {
                JSONObject area = (JSONObject) o;
                r.add(obj("area", area.getString("area"), "areaName", area.getString("areaName"), "areaAddress", area.getString("areaAddress")));
            }
            return ok(r);
        });
        b.route(ORDER + "getPickInfoList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            Map<String, List<JSONObject>> byArea = new LinkedHashMap<>();
            for (JSONObject bill : pickupBills(b, a, "0")) {
                if ((req.s("area").isEmpty() || req.s("area").equals(bill.getString("area")))
                        && peicheMatches(bill.getString("peiche"), req.s("peiche"))) {
                    byArea.computeIfAbsent(bill.getString("area"), k -> new ArrayList<>()).add(bill);
                }
            }
            JSONArray r = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> e : byArea.entrySet()) {
                JSONObject area = b.find("areas", "area", e.getKey());
                Map<String, int[]> peiches = new LinkedHashMap<>();
                Map<String, int[]> jjzs = new LinkedHashMap<>();
                int total = 0, picked = 0;
                boolean allBooked = true;
                for (JSONObject bill : e.getValue()) {
                    int t = sum(bill, "kwmeng"), p = sum(bill, "whPicked");
                    total += t;
                    picked += p;
                    int[] pc = peiches.computeIfAbsent(bill.getString("peiche"), k -> new int[3]);
                    pc[0] += t;
                    pc[1] += p;
                    pc[2]++;
                    int[] jj = jjzs.computeIfAbsent(bill.getString("jjzCode"), k -> new int[3]);
                    jj[0] += t;
                    jj[1] += p;
                    jj[2]++;
                    allBooked &= !bill.getString("yyPickDate").isEmpty();
                }
                int donePeiches = 0;
                JSONArray vehicles = new JSONArray();
                for (Map.Entry<String, int[]> pc : peiches.entrySet()) {
                    if (pc.getValue()[1] >= pc.getValue()[0]) {
                        donePeiches++;
                    }
                    vehicles.add(obj("orderNo", pc.getKey(), "totalNumber", String.valueOf(pc.getValue()[0]),
                            "pickedNumber", String.valueOf(pc.getValue()[1]), "more_or_less", "", "yCount", String.valueOf(pc.getValue()[2])));
                }
                JSONArray handovers = new JSONArray();
                for (Map.Entry<String, int[]> jj : jjzs.entrySet()) {
                    handovers.add(obj("orderNo", jj.getKey(), "totalNumber", String.valueOf(jj.getValue()[0]),
                            "pickedNumber", String.valueOf(jj.getValue()[1]), "more_or_less", "", "yCount", String.valueOf(jj.getValue()[2])));
                }
                r.add(obj("regionCode", e.getKey(), "areaName", area == null ? e.getKey() : area.getString("areaName"),
                        "areaAddress", area == null ? "" : area.getString("areaAddress"),
                        "totalNumber", String.valueOf(peiches.size()), "pickedNumber", String.valueOf(donePeiches),
                        "pickPerNum", area == null ? "0" : area.getString("pickPerNum"),
                        "pickStatus", picked == 0 ? "0" : picked >= total ? "2" : "1", "yyFlag", allBooked ? "0" : "1",
                        "numberOfVehicleDetailList", vehicles, "handoverDetailList", handovers));
            }
            return ok(r);
        });
        b.route(ORDER + "saveYYPickDate", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            Date date;
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                f.setLenient(false);
                date = f.parse(req.s("yyPickDate"));
            } catch (ParseException e) {
                return fail("预约提货时间格式不正确");
            }
            if (date.getTime() < System.currentTimeMillis()) {
                return fail("预约提货时间不能早于当前时间");
            }
            List<String> peiches = csv(req.s("peiches"));
            int n = 0;
            for (JSONObject bill : pickupBills(b, a, "0")) {
                if (peiches.contains(bill.getString("peiche")) && bill.getString("area").equals(req.s("area"))) {
                    bill.put("yyPickDate", req.s("yyPickDate"));
                    n++;
                }
            }
            if (n == 0) {
                return fail("该仓库下没有待提货的配车单");
            }
            return ok(obj("message", "预约提货时间已保存：" + req.s("yyPickDate")));
        });
    }

    // ---- 揽收

    private static List<JSONObject> receiveBills(Backend b, JSONObject a, String completeFlag) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : b.list("receiveBills")) {
            JSONObject bill = (JSONObject) o;
            if (a.getString("accountId").equals(bill.getString("accountId")) && completeFlag.equals(bill.getString("completeFlag"))
                    && !"1".equals(bill.getString("interceptFlag"))) {
                r.add(bill);
            }
        }
        return r;
    }

    /** ReceiveGoodsListModel of a collection bill. */
    private static JSONObject receiveRow(JSONObject bill) {
        JSONObject r = new JSONObject(true);
        for (String k : Arrays.asList("orderStatus", "trackingBillId", "dispatchBillId", "deliveryOrderId", "peiche", "tknum", "bstkd",
                "vehicleId", "orderDates", "completeDates", "peicheDates", "carno", "receiveName", "source", "sourceSn", "prov", "city",
                "county", "address", "matnr", "kunwe", "shi", "shrxm", "kwmeng", "goodsDetails")) {
            r.put(k, bill.get(k));
        }
        return r;
    }

    private static boolean like(String value, String typed) {
        return typed == null || typed.trim().isEmpty() || (value != null && value.contains(typed.trim()));
    }

    /** Collects the bills (LSFlag 1 揽收成功 / 2 揽收异常 with its reason); an intercepted bill must be handled first. */
    private static JSONObject collect(List<JSONObject> bills, int lsFlag, String reasonUuid) {
        if (bills.isEmpty()) {
            return fail("没有可揽收的订单");
        }
        if (lsFlag == 2 && (reasonUuid == null || reasonUuid.trim().isEmpty())) {
            return fail("请选择揽收异常原因");
        }
        for (JSONObject bill : bills) {
            if ("6".equals(bill.getString("orderStatus"))) {
                return fail("订单" + bill.getString("sourceSn") + "已被拦截，请先处理拦截");
            }
        }
        String time = now();
        for (JSONObject bill : bills) {
            bill.put("completeFlag", "1");
            bill.put("completeDates", time);
            bill.put("lsFlag", String.valueOf(lsFlag));
            bill.put("orderStatus", lsFlag == 2 ? "2" : "1");
            if (lsFlag == 2) {
                bill.put("reasonUuid", reasonUuid);
            }
        }
        JSONObject r = ok("1");
        r.put("successMessage", (lsFlag == 2 ? "揽收异常已提交，共" : "揽收成功，共") + bills.size() + "单");
        return r;
    }

    private static List<JSONObject> byIds(List<JSONObject> bills, List<String> ids) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject bill : bills) {
            if (ids.contains(bill.getString("trackingBillId"))) {
                r.add(bill);
            }
        }
        return r;
    }

    private static void collection(final Backend b) {
        b.route(ORDER + "getReceiveGoodsListByPager", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            String completeFlag = req.s("completeFlag").startsWith("1") ? "1" : "0";
            List<JSONObject> rows = new ArrayList<>();
            int goods = 0, today = 0, yesterday = 0;
            for (JSONObject bill : receiveBills(b, a, completeFlag)) {
                if (!like(String.valueOf(bill.get("peiche")), req.s("peiche")) || !like(bill.getString("shrxm"), req.s("shrxm"))
                        || !like(bill.getString("sourceSn"), req.s("sourceSn"))) {
                    continue;
                }
                rows.add(receiveRow(bill));
                goods += bill.getIntValue("kwmeng");
                if (bill.getString("completeDates").startsWith(day(0))) {
                    today++;
                } else if (bill.getString("completeDates").startsWith(day(-1))) {
                    yesterday++;
                }
            }
            rows.sort((x, y) -> completeFlag.equals("1") ? y.getString("completeDates").compareTo(x.getString("completeDates")) : 0);
            return ok(obj("totalNum", rows.size(), "goodsCount", goods, "todayCount", today, "yesterdayCount", yesterday,
                    "resultList", page(rows, intOf(req, "currPage", 1), intOf(req, "pageSize", 10))));
        });
        b.route(ORDER + "getReceiveGoodsMaterialList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            // one row per 物料 + 客户 + 来源, with the bills behind it
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            int goods = 0;
            for (JSONObject bill : receiveBills(b, a, "0")) {
                if (!like(bill.getString("matnr"), req.s("matnr")) || !like(bill.getString("no69"), req.s("num69"))) {
                    continue;
                }
                String key = bill.getString("matnr") + "|" + bill.getString("kunwe") + "|" + bill.getString("source");
                JSONObject row = rows.get(key);
                if (row == null) {
                    row = obj("matnr", bill.getString("matnr"), "kunwe", bill.getString("kunwe"), "source", bill.getString("source"),
                            "goodsDetails", bill.getString("goodsDetails"), "receiveName", bill.getString("receiveName"),
                            "address", bill.getString("address"), "kwmeng", 0, "shi", 0, "trackingBillIds", new JSONArray());
                    rows.put(key, row);
                }
                row.put("kwmeng", row.getIntValue("kwmeng") + bill.getIntValue("kwmeng"));
                row.put("shi", row.getIntValue("shi") + bill.getIntValue("shi"));
                row.getJSONArray("trackingBillIds").add(bill.getString("trackingBillId"));
                goods += bill.getIntValue("kwmeng");
            }
            return ok(obj("goodsCount", goods, "totalNum", rows.size(), "resultList", new ArrayList<>(rows.values())));
        });
        b.route(ORDER + "getReceiveGoodsMaterialDetailsList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> rows = new ArrayList<>();
            int goods = 0;
            for (JSONObject bill : receiveBills(b, a, "0")) {
                if (bill.getString("matnr").equals(req.s("matnr")) && bill.getString("kunwe").equals(req.s("kunwe"))
                        && bill.getString("source").equals(req.s("source")) && like(bill.getString("sourceSn"), req.s("sourceSn"))
                        && like(bill.getString("shrxm"), req.s("shrxm"))) {
                    rows.add(receiveRow(bill));
                    goods += bill.getIntValue("kwmeng");
                }
            }
            return ok(obj("totalNum", rows.size(), "goodsCount", goods, "resultList", rows));
        });
        b.route(ORDER + "saveReceiveGoodsInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            int lsFlag = intOf(req, "LSFlag", 0);
            List<JSONObject> open = receiveBills(b, a, "0");
            List<JSONObject> bills = new ArrayList<>();
            switch (lsFlag) {
                case 1:
                case 2:
                    bills = byIds(open, ids(req, "trackingBillIds"));
                    return collect(bills, lsFlag, req.s("reasonUuid"));
                case 3: // 一键揽收: by 配车单, 收货人 or 来源单号
                    String peiche = req.s("peiche").trim(), shrxm = req.s("shrxm").trim(), sourceSn = req.s("sourceSn").trim();
                    if (peiche.isEmpty() && shrxm.isEmpty() && sourceSn.isEmpty()) {
                        return fail("请输入一键揽收的条件");
                    }
                    for (JSONObject bill : open) {
                        if ((peiche.isEmpty() || peiche.equals(String.valueOf(bill.get("peiche"))))
                                && (shrxm.isEmpty() || shrxm.equals(bill.getString("shrxm")))
                                && (sourceSn.isEmpty() || sourceSn.equals(bill.getString("sourceSn")))) {
                            bills.add(bill);
                        }
                    }
                    return collect(bills, 1, "");
                case 4: // 按物料一键揽收
                    for (JSONObject bill : open) {
                        if (!req.s("matnr").trim().isEmpty() && bill.getString("matnr").equals(req.s("matnr").trim())) {
                            bills.add(bill);
                        }
                    }
                    return collect(bills, 1, "");
                default:
                    return fail("揽收类型不正确");
            }
        });
        b.route(ORDER + "saveReceiveGoodsInfoByMaterial", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            int lsFlag = intOf(req, "LSFlag", 0);
            if (lsFlag != 1 && lsFlag != 2) {
                return fail("揽收类型不正确");
            }
            List<String> ids = new ArrayList<>();
            JSONArray matList = req.p.getJSONArray("matList");
            for (int i = 0; matList != null && i < matList.size(); i++) {
                JSONObject m = matList.getJSONObject(i);
                JSONArray t = m.getJSONArray("trackingBillIds");
                for (int j = 0; t != null && j < t.size(); j++) {
                    JSONObject bill = b.find("receiveBills", "trackingBillId", t.getString(j));
                    // the bill must really hold that material
                    if (bill != null && bill.getString("matnr").equals(m.getString("matnr"))) {
                        ids.add(t.getString(j));
                    }
                }
            }
            return collect(byIds(receiveBills(b, a, "0"), ids), lsFlag, req.s("reasonUuid"));
        });
        b.route(ORDER + "getScanReceiveList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            String code = req.s("hflag").trim();
            JSONArray rows = new JSONArray();
            for (JSONObject bill : receiveBills(b, a, "0")) {
                if (!code.isEmpty() && (code.equals(bill.getString("hflag")) || code.equals(bill.getString("sourceSn")))) {
                    rows.add(obj("deliveryName", bill.getString("receiveName"), "kwmeng", bill.getIntValue("kwmeng"),
                            "peiche", String.valueOf(bill.get("peiche")), "shrxm", bill.getString("shrxm"),
                            "trackingBillId", bill.getString("trackingBillId"), "dddt", bill.getString("orderDates"),
                            "hflag", bill.getString("hflag")));
                }
            }
            if (rows.isEmpty()) {
                JSONObject done = b.find("receiveBills", "hflag", code);
                return ok(obj("flag", "0", "message", done != null && "1".equals(done.getString("completeFlag"))
                        ? "该订单已揽收" : "未找到该条码对应的待揽收订单", "resultList", rows));
            }
            return ok(obj("flag", "1", "message", "", "resultList", rows));
        });
        b.route(ORDER + "saveScanReceiveList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject r = collect(byIds(receiveBills(b, a, "0"), ids(req, "trackingBillIds")), 1, "");
            return ok(r.getBooleanValue("success") ? obj("flag", "1", "message", r.getString("successMessage"))
                    : obj("flag", "0", "message", r.getJSONArray("errorMessages").getString(0)));
        });
        b.route(ORDER + "saveLSLJReceiveGoodsInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            int lsFlag = intOf(req, "LSFlag", 0);
            List<JSONObject> bills = byIds(receiveBills(b, a, "0"), ids(req, "trackingBillIds"));
            if (bills.isEmpty()) {
                return fail("订单不存在或已处理");
            }
            for (JSONObject bill : bills) {
                if (!"6".equals(bill.getString("orderStatus"))) {
                    return fail("订单" + bill.getString("sourceSn") + "未被拦截");
                }
            }
            for (JSONObject bill : bills) {
                if (lsFlag == 1) { // 继续揽收: the interception is released
                    bill.put("orderStatus", "0");
                } else if (lsFlag == 2) { // 提交拦截: the bill is withdrawn from collection
                    bill.put("orderStatus", "3");
                    bill.put("interceptFlag", "1");
                    bill.put("completeDates", now());
                } else {
                    return fail("处理类型不正确");
                }
            }
            return ok("1");
        });
    }

    // ---- 接管 (TakeOver)

    private static void takeover(final Backend b) {
        b.route(ORDER + "showTakeoverList", req -> {
            if (b.account(req) == null) {
                return tokenError();
            }
            JSONArray r = new JSONArray();
            for (Object o : b.list("takeovers")) {
                JSONObject rec = (JSONObject) o;
                if (!rec.getString("peiche").equals(req.s("peiche"))) {
                    continue;
                }
                JSONArray tbs = new JSONArray();
                for (Object t : rec.getJSONArray("tbInfoList")) {
                    JSONObject tb = (JSONObject) t;
                    JSONArray ms = new JSONArray();
                    for (Object m : tb.getJSONArray("tbMaterialList")) {
                        JSONObject mat = (JSONObject) m;
                        if (!"1".equals(mat.getString("takeoverFlag"))) {
                            ms.add(obj("matkx", mat.getString("matkx"), "kwmeng", mat.getString("kwmeng"),
                                    "matnr", mat.getString("matnr"), "actualNum", mat.getString("actualNum")));
                        }
                    }
                    if (!ms.isEmpty()) {
                        tbs.add(obj("trackingBillId", tb.getLong("trackingBillId"), "sourceSn", tb.getString("sourceSn"), "tbMaterialList", ms));
                    }
                }
                if (!tbs.isEmpty()) {
                    r.add(obj("dispatchBillId", rec.getLong("dispatchBillId"), "receiverDesc", rec.getString("receiverDesc"), "tbInfoList", tbs));
                }
            }
            return ok(r);
        });
        b.route(ORDER + "addOrderTakeoverInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONArray list = req.p.getJSONArray("list");
            if (list == null || list.isEmpty()) {
                return fail("请选择接管的物料");
            }
            List<JSONObject[]> hits = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                JSONObject mat = null;
                for (Object o : b.list("takeovers")) {
                    JSONObject rec = (JSONObject) o;
                    if (!rec.getString("peiche").equals(req.s("peiche"))) {
                        continue;
                    }
                    for (Object t : rec.getJSONArray("tbInfoList")) {
                        JSONObject tb = (JSONObject) t;
                        if (!tb.getString("trackingBillId").equals(item.getString("trackingBillId"))) {
                            continue;
                        }
                        for (Object m : tb.getJSONArray("tbMaterialList")) {
                            if (((JSONObject) m).getString("matnr").equals(item.getString("matnr"))) {
                                mat = (JSONObject) m;
                            }
                        }
                    }
                }
                if (mat == null || "1".equals(mat.getString("takeoverFlag"))) {
                    return fail("物料" + item.getString("matnr") + "不存在或已接管");
                }
                String actual = item.getString("actualNum") == null || item.getString("actualNum").isEmpty()
                        ? mat.getString("kwmeng") : item.getString("actualNum");
                if (!actual.matches("\\d+") || Integer.parseInt(actual) > Integer.parseInt(mat.getString("kwmeng"))) {
                    return fail("物料" + item.getString("matnr") + "实到数量不正确");
                }
                hits.add(new JSONObject[]{mat, obj("actualNum", actual)});
            }
            String time = now();
            for (JSONObject[] h : hits) {
                h[0].put("actualNum", h[1].getString("actualNum"));
                h[0].put("takeoverFlag", "1");
                h[0].put("takeoverBy", a.getString("accountId"));
                h[0].put("takeoverDate", time);
            }
            return ok("1");
        });
    }

    // ---- 交接改派 / 物料交接

    /** ReceiveGoodsListModel of a delivery order. */
    static JSONObject orderRow(Backend b, JSONObject order) {
        JSONObject v = b.find("vehicles", "vehicleId", order.getString("vehicleId"));
        return obj("orderStatus", order.getString("statusName"), "trackingBillId", order.getLong("trackingBillId"),
                "deliveryOrderId", order.getLong("deliveryOrderId"), "peiche", peicheNo(order.getString("peiche")),
                "tknum", order.getString("tknum"), "bstkd", order.getString("bstkd"), "vehicleId", order.getLong("vehicleId"),
                "orderDates", order.getString("orderdt"), "peicheDates", order.getString("dispatchDates"),
                "carno", v == null ? "" : v.getString("carno"), "receiveName", order.getString("receiverDesc"),
                "source", order.getString("source"), "sourceSn", order.getString("sourceSn"), "address", order.getString("customerAddr"),
                "kunwe", order.getString("receiverKunwe"), "shrxm", order.getString("customerName"), "kwmeng", goods(order),
                "goodsDetails", goodsText(order));
    }

    private static void handover(final Backend b) {
        b.route(ORDER + "getHandoverModifyCarInfoList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            String tknum = req.s("tknum").trim(), bstkd = req.s("bstkd").trim(), peiche = req.s("peiche").trim(), mq = req.s("mqNo").trim();
            if (tknum.isEmpty() && bstkd.isEmpty() && peiche.isEmpty() && mq.isEmpty()) {
                return fail("请输入运单号、提单号或配车单号");
            }
            List<JSONObject> rows = new ArrayList<>();
            boolean mine = false;
            for (Object o : b.list("orders")) {
                JSONObject order = (JSONObject) o;
                boolean hit = (!tknum.isEmpty() && tknum.equals(order.getString("tknum")))
                        || (!bstkd.isEmpty() && bstkd.equals(order.getString("bstkd")))
                        || (!peiche.isEmpty() && (peiche.equals(order.getString("peiche"))
                        || (peiche.matches("\\d+") && Long.parseLong(peiche) == peicheNo(order.getString("peiche")))))
                        || (!mq.isEmpty() && (mq.equals(order.getString("tknum")) || mq.equals(order.getString("bstkd"))
                        || mq.equals(order.getString("sourceSn"))));
                if (!hit || !"0".equals(order.getString("completeFlag")) || !"TBST.DELIVER.0000".equals(order.getString("orderstatus"))) {
                    continue;
                }
                if (a.getString("vehicleId").equals(order.getString("vehicleId"))) {
                    mine = true;
                    continue;
                }
                rows.add(orderRow(b, order));
            }
            if (rows.isEmpty()) {
                return fail(mine ? "该运单已在您的车辆上，无需交接" : "没有找到可交接的运单");
            }
            return ok(obj("totalNum", rows.size(), "resultList", rows));
        });
        b.route(ORDER + "saveHandoverModifyCarInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            if (a.getString("vehicleId") == null || a.getString("vehicleId").isEmpty()) {
                return fail("您的账号未绑定车辆，不能交接");
            }
            List<String> ids = ids(req, "trackingBillIds");
            List<JSONObject> orders = new ArrayList<>();
            for (String id : ids) {
                JSONObject order = b.find("orders", "trackingBillId", id);
                if (order == null || !"0".equals(order.getString("completeFlag"))) {
                    return fail("运单" + id + "不存在或已完成");
                }
                orders.add(order);
            }
            if (orders.isEmpty()) {
                return fail("请选择要交接的运单");
            }
            long vehicleId = Long.parseLong(a.getString("vehicleId"));
            for (JSONObject order : orders) {
                order.put("modifyVehicleId", order.get("vehicleId"));
                order.put("vehicleId", vehicleId);
                order.put("actualVehicleId", vehicleId);
                order.put("accountId", a.getString("accountId"));
            }
            JSONObject r = ok("1");
            r.put("successMessage", "交接改派成功，共" + orders.size() + "单");
            return r;
        });
        b.route(LIIP + "meta/searchMaterialHandoversList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> rows = handoverRows(b, req);
            Set<String> groups = new LinkedHashSet<>();
            for (JSONObject row : rows) {
                if (!row.getString("kqjjz").isEmpty()) {
                    groups.add(row.getString("kqjjz"));
                }
            }
            JSONObject result = handoverModel(a, req, filterGroup(rows, req.s("kqjjz")));
            if (rows.isEmpty()) {
                result.put("successFlag", "0");
                result.put("errorMessage", "没有找到单号" + req.s("orderNo") + "的交接物料");
            }
            result.put("kqjjzList", new JSONArray(new ArrayList<Object>(groups)));
            return ok(result);
        });
        b.route(LIIP + "meta/handoverStagingOrSubmit", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> rows = filterGroup(handoverRows(b, req), req.s("kqjjz"));
            if (rows.isEmpty()) {
                return fail("没有找到交接物料");
            }
            for (JSONObject row : rows) {
                if ("1".equals(row.getString("completeFlag"))) {
                    return fail("该单已交接完成，不能重复提交");
                }
            }
            JSONArray params = req.p.getJSONArray("mhParamsList");
            Map<String, String> counted = new LinkedHashMap<>();
            for (int i = 0; params != null && i < params.size(); i++) {
                JSONObject p = params.getJSONObject(i);
                String snum = p.getString("snum") == null ? "0" : p.getString("snum");
                if (!snum.matches("\\d+")) {
                    return fail("物料" + p.getString("matNo") + "的实数不正确");
                }
                counted.put(p.getString("materialHandoverId"), snum);
            }
            String flag = req.s("statusFlag");
            StringBuilder diff = new StringBuilder();
            for (JSONObject row : rows) {
                String snum = counted.containsKey(row.getString("materialHandoverId")) ? counted.get(row.getString("materialHandoverId")) : row.getString("snum");
                if (Integer.parseInt(snum) > Integer.parseInt(row.getString("ycjnum"))) {
                    return fail("物料" + row.getString("matNo") + "实数不能大于应数");
                }
                if (!snum.equals(row.getString("ycjnum"))) {
                    diff.append(row.getString("matNo")).append("（").append(row.getString("matDesc")).append("）应数")
                            .append(row.getString("ycjnum")).append("，实数").append(snum).append("；");
                }
                if (!"1".equals(flag)) { // 暂存 / 提交 keep the counts
                    row.put("snum", snum);
                    row.put("lastUpdBy", a.getString("accountId"));
                }
            }
            if ("0".equals(flag)) {
                for (JSONObject row : rows) {
                    row.put("completeFlag", "1");
                }
            } else if (!"1".equals(flag) && !"2".equals(flag)) {
                return fail("操作类型不正确");
            }
            JSONObject result = handoverModel(a, req, rows);
            if ("1".equals(flag)) {
                // the check shows the driver's counts, not yet saved
                JSONArray shown = new JSONArray();
                for (JSONObject row : rows) {
                    JSONObject copy = (JSONObject) row.clone();
                    if (counted.containsKey(row.getString("materialHandoverId"))) {
                        copy.put("snum", counted.get(row.getString("materialHandoverId")));
                    }
                    shown.add(copy);
                }
                result.put("resultList", shown);
                if (diff.length() > 0) {
                    result.put("successFlag", "0");
                    result.put("errorMessage", "存在差异：" + diff + "是否提交？");
                }
            }
            return ok(result);
        });
    }

    private static List<JSONObject> handoverRows(Backend b, Backend.Req req) {
        List<JSONObject> r = new ArrayList<>();
        String orderNo = req.s("orderNo").trim();
        for (Object o : b.list("materialHandovers")) {
            JSONObject row = (JSONObject) o;
            boolean sameNo = orderNo.equals(row.getString("orderNo")) || ("+P" + orderNo).equals(row.getString("orderNo"));
            if (sameNo && row.getString("orderType").equals(req.s("orderType"))
                    && (req.s("centerCode").isEmpty() || req.s("centerCode").equals(row.getString("centerCode")))
                    && (req.s("vehicleId").isEmpty() || req.s("vehicleId").equals(row.getString("vehicleId")))) {
                r.add(row);
            }
        }
        return r;
    }

    private static List<JSONObject> filterGroup(List<JSONObject> rows, String kqjjz) {
        if (kqjjz == null || kqjjz.isEmpty()) {
            return rows;
        }
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject row : rows) {
            if (kqjjz.equals(row.getString("kqjjz"))) {
                r.add(row);
            }
        }
        return r;
    }

    private static JSONObject handoverModel(JSONObject a, Backend.Req req, List<JSONObject> rows) {
        int total = 0, actual = 0;
        boolean complete = !rows.isEmpty();
        for (JSONObject row : rows) {
            total += Integer.parseInt(row.getString("ycjnum"));
            actual += Integer.parseInt(row.getString("snum"));
            complete &= "1".equals(row.getString("completeFlag"));
        }
        return obj("successFlag", "1", "errorMessage", "", "completeFlag", complete ? "1" : "0", "statusFlag", req.s("statusFlag"),
                "accountId", a.getString("accountId"), "vehicleId", req.s("vehicleId").matches("\\d+") ? Long.valueOf(req.s("vehicleId")) : null,
                "materialCount", String.valueOf(rows.size()), "totalCount", String.valueOf(total), "actualCount", String.valueOf(actual),
                "resultList", new JSONArray(new ArrayList<Object>(rows)));
    }
}
