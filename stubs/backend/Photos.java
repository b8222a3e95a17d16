/* Stand-in backend (see Backend.java): order images and return receipts (回单), clock-in (打卡) with the common
 * addresses, and load/unload photos (装卸拍 ZXP). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Account.LIIP;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.tokenError;
import static backend.Pickup.ORDER;
import static backend.Pickup.csv;
import static backend.Pickup.distance;
import static backend.Pickup.intOf;
import static backend.Pickup.now;
import static backend.Pickup.ordersOf;
import static backend.Pickup.page;
import static backend.Pickup.peicheMatches;
import static backend.Pickup.peicheNo;

class Photos {

    static final String IMG = "https://img.logistics.example/order/";
    /** 卸货 must happen within 1.5 km of the unloading point. */
    static final double UNLOAD_RANGE = 1500;

    static void register(Backend b) {
        images(b);
        receipts(b);
        clockIn(b);
        zxp(b);
    }

    /** The uploaded files of a part as the app sent them: the file name and content type of each part, its size and
     * the address it is kept at. */
    static JSONArray uploads(Backend.Req req, String part, String urlPrefix) {
        JSONArray r = new JSONArray();
        List<byte[]> list = req.files.get(part);
        List<String[]> info = req.fileInfo.get(part);
        for (int i = 0; list != null && i < list.size(); i++) {
            String name = info == null || info.get(i)[0].isEmpty() ? part + (i + 1) : info.get(i)[0];
            r.add(obj("name", name, "contentType", info == null ? "" : info.get(i)[1], "size", list.get(i).length,
                    "url", urlPrefix + Long.toString(System.nanoTime(), 36) + "_" + name));
        }
        return r;
    }

    /** A number the app sent through RrsHttp: its addParam(String, float) takes ints and longs too (70003 arrives as 70003.0). */
    private static long number(Backend.Req req, String key) {
        try {
            return Math.round(Double.parseDouble(req.s(key)));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean unfinished(JSONObject order) {
        return "0".equals(order.getString("completeFlag")) && "TBST.DELIVER.0000".equals(order.getString("orderstatus"));
    }

    // ---- 订单图片

    private static void images(final Backend b) {
        b.route(ORDER + "getOrderImgTypeList", req -> b.account(req) == null ? tokenError() : ok(b.list("orderImgTypes")));
        b.route(ORDER + "uploadOrderImg", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject type = b.find("orderImgTypes", "code", req.s("imgType"));
            if (type == null) {
                return fail("请选择图片类型");
            }
            JSONObject order = b.find("orders", "trackingBillId", req.s("trackingBillId"));
            if (order == null || !order.getString("accountId").equals(a.getString("accountId"))) {
                return fail("运单不存在");
            }
            // 按运单 (byType 1) or for every bill of the 配车单 (byType 2)
            List<JSONObject> targets = new ArrayList<>();
            if ("2".equals(req.s("byType"))) {
                for (JSONObject o : ordersOf(b, a)) {
                    if (o.getString("peiche").equals(order.getString("peiche"))) {
                        targets.add(o);
                    }
                }
            } else {
                targets.add(order);
            }
            if (req.files.get("file") == null || req.files.get("file").isEmpty()) {
                return fail("请选择要上传的图片");
            }
            String time = now();
            int n = 0;
            for (JSONObject o : targets) {
                JSONArray files = uploads(req, "file", IMG + o.getString("bstkd") + "/");
                for (int i = 0; i < files.size(); i++) {
                    JSONObject f = files.getJSONObject(i);
                    n++;
                    b.list("orderImages").add(obj("imageId", "IM" + System.nanoTime(), "accountId", a.getString("accountId"),
                            "trackingBillId", o.getLong("trackingBillId"), "bstkd", o.getString("bstkd"), "peiche", o.getString("peiche"),
                            "imgType", type.getString("code"), "typeName", type.getString("name"),
                            "name", type.getString("name") + (i + 1), "fileName", f.getString("name"), "url", f.getString("url"), "contentType", f.getString("contentType"),
                            "size", f.getIntValue("size"), "uploadDate", time, "lng", req.s("lng"), "lat", req.s("lat"), "byType", req.s("byType")));
                }
            }
            return ok(obj("count", n));
        });
        b.route(ORDER + "searchOrderImgList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            String bstkd = req.s("bstkd").trim();
            String begin = req.s("uploadDateBegin"), end = req.s("uploadDateEnd");
            if (bstkd.isEmpty()) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    f.setLenient(false);
                    Date from = f.parse(begin), to = f.parse(end);
                    if (to.before(from)) {
                        return fail("结束日期必须大于开始日期");
                    }
                    if ((to.getTime() - from.getTime()) / 86400000L > 30) {
                        return fail("两个时间跨度不能大于30天");
                    }
                } catch (ParseException e) {
                    return fail("请选择上传日期");
                }
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Object o : b.list("orderImages")) {
                JSONObject img = (JSONObject) o;
                if (!a.getString("accountId").equals(img.getString("accountId"))) {
                    continue;
                }
                String date = img.getString("uploadDate").substring(0, 10);
                boolean hit = bstkd.isEmpty() ? date.compareTo(begin) >= 0 && date.compareTo(end) <= 0 : img.getString("bstkd").contains(bstkd);
                if (hit) {
                    counts.merge(img.getString("bstkd"), 1, Integer::sum);
                }
            }
            JSONArray r = new JSONArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                r.add(obj("bstkd", e.getKey(), "imgCount", e.getValue()));
            }
            return ok(r);
        });
        b.route(ORDER + "getOrderImgDetail", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            Map<String, JSONArray> byType = new LinkedHashMap<>();
            for (Object o : b.list("orderImages")) {
                JSONObject img = (JSONObject) o;
                if (a.getString("accountId").equals(img.getString("accountId")) && img.getString("bstkd").equals(req.s("bstkd"))) {
                    byType.computeIfAbsent(img.getString("typeName"), k -> new JSONArray())
                            .add(obj("name", img.getString("name"), "url", img.getString("url")));
                }
            }
            JSONArray r = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byType.entrySet()) {
                r.add(obj("type", e.getKey(), "imgList", e.getValue()));
            }
            return ok(r);
        });
    }

    // ---- 回单

    private static boolean receipted(Backend b, String trackingBillId) {
        return b.find("hdReceipts", "trackingBillId", trackingBillId) != null;
    }

    /** Signed bills of the account still waiting for their return receipt. */
    private static List<JSONObject> unreceipted(Backend b, JSONObject a) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : ordersOf(b, a)) {
            if ("1".equals(o.getString("completeFlag")) && "TBST.SIGN.0000".equals(o.getString("orderstatus"))
                    && !receipted(b, o.getString("trackingBillId"))) {
                r.add(o);
            }
        }
        return r;
    }

    /** The bills receipted together with one: same 配车单 and same 收货网点. */
    private static List<JSONObject> batch(List<JSONObject> open, JSONObject order) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : open) {
            if (o.getString("peiche").equals(order.getString("peiche"))
                    && String.valueOf(o.getString("receiverKunwe")).equals(String.valueOf(order.getString("receiverKunwe")))) {
                r.add(o);
            }
        }
        return r;
    }

    private static void receipts(final Backend b) {
        b.route(LIIP + "meta/getTrackingBillFileList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject order = b.find("orders", "trackingBillId", req.s("trackingBillId"));
            if (order == null || !a.getString("accountId").equals(order.getString("accountId"))) {
                return fail("运单不存在");
            }
            JSONArray r = new JSONArray();
            for (Object o : b.list("orderImages")) {
                JSONObject img = (JSONObject) o;
                if (img.getString("trackingBillId").equals(order.getString("trackingBillId"))) {
                    r.add(obj("filePath", img.getString("url")));
                }
            }
            // sign-image make-ups kept on the order by the service-item uploads
            for (String key : new String[]{"backOrderFiles", "replenishFiles"}) {
                JSONArray fs = order.getJSONArray(key);
                for (int i = 0; fs != null && i < fs.size(); i++) {
                    JSONObject f = fs.getJSONObject(i);
                    r.add(obj("filePath", f.getString("url") != null ? f.getString("url") : IMG + order.getString("bstkd") + "/" + f.getString("name")));
                }
            }
            JSONObject receipt = b.find("hdReceipts", "trackingBillId", order.getString("trackingBillId"));
            JSONArray hd = receipt == null ? null : receipt.getJSONArray("files");
            for (int i = 0; hd != null && i < hd.size(); i++) {
                r.add(obj("filePath", hd.getJSONObject(i).getString("url")));
            }
            return ok(r);
        });
        b.route(ORDER + "getUnHdOrderList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> open = unreceipted(b, a);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : open) {
                if (!peicheMatches(o.getString("peiche"), req.s("peiche")) || !o.getString("bstkd").contains(req.s("bstkd").trim())
                        || !o.getString("tknum").contains(req.s("tknum").trim())) {
                    continue;
                }
                JSONObject warehouse = o.getJSONArray("warehouseGPS") == null || o.getJSONArray("warehouseGPS").isEmpty() ? null
                        : b.find("areas", "area", o.getJSONArray("warehouseGPS").getJSONObject(0).getString("resourceCode"));
                rows.add(obj("batchFlag", batch(open, o).size() > 1 ? 0 : 1, "completeDate", o.getString("signDate"),
                        "comtyp", o.getString("signMethod"), "peiche", peicheNo(o.getString("peiche")),
                        "trackingBillId", o.getLong("trackingBillId"), "shrxm", o.getString("customerName"), "bstkd", o.getString("bstkd"),
                        "deliverStation", warehouse == null ? o.getString("fhrAdd") : warehouse.getString("areaName"),
                        "receiveStation", o.getString("receiverDesc")));
            }
            int size = Math.max(1, intOf(req, "pageSize", 10));
            return ok(obj("totalNum", rows.size(), "totalPage", (rows.size() + size - 1) / size,
                    "resultList", page(rows, intOf(req, "currPage", 1), size)));
        });
        b.route(ORDER + "getHdOrderDetail", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> open = unreceipted(b, a);
            JSONObject order = null;
            for (JSONObject o : open) {
                if (o.getLongValue("trackingBillId") == number(req, "trackingBillId")) {
                    order = o;
                }
            }
            if (order == null) {
                return fail("该运单无需补录回单");
            }
            List<JSONObject> bills = number(req, "batchFlag") == 2 ? batch(open, order) : java.util.Collections.singletonList(order);
            StringBuilder ids = new StringBuilder();
            JSONArray bstkds = new JSONArray();
            Map<String, JSONObject> mats = new LinkedHashMap<>();
            for (JSONObject o : bills) {
                ids.append(ids.length() == 0 ? "" : ",").append(o.getString("trackingBillId"));
                bstkds.add(o.getString("bstkd"));
                JSONArray ms = o.getJSONArray("materials");
                for (int i = 0; ms != null && i < ms.size(); i++) {
                    JSONObject m = ms.getJSONObject(i);
                    JSONObject row = mats.computeIfAbsent(m.getString("matnr"), k -> obj("matnr", k, "matkx", m.getString("mdesc"),
                            "meins", m.getString("meins"), "ntgew", 0));
                    row.put("ntgew", row.getIntValue("ntgew") + m.getIntValue("kwmeng"));
                }
            }
            JSONObject v = b.find("vehicles", "vehicleId", order.getString("vehicleId"));
            return ok(obj("receiverKunwe", order.getString("receiverKunwe"), "trackingBillIdList", ids.toString(),
                    "peiche", peicheNo(order.getString("peiche")),
                    "tipMessage", bills.size() > 1 ? "本次批量补录" + bills.size() + "单回单" : "",
                    "shrmob", order.getString("shrmob"), "shrxm", order.getString("customerName"), "receiveName", order.getString("receiverDesc"),
                    "carrierName", v == null ? "" : v.getString("linkOrga"), "receiveStation", order.getString("receiverKunwe"),
                    "bstkdList", bstkds, "materialList", new ArrayList<>(mats.values())));
        });
        b.route(ORDER + "submitHdBlInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<String> ids = csv(req.s("trackingBillIdList"));
            if (ids.isEmpty()) {
                return ok(obj("flag", "0", "message", "请选择回单运单"));
            }
            List<JSONObject> open = unreceipted(b, a);
            List<JSONObject> bills = new ArrayList<>();
            for (String id : ids) {
                JSONObject hit = null;
                for (JSONObject o : open) {
                    if (o.getString("trackingBillId").equals(id)) {
                        hit = o;
                    }
                }
                if (hit == null) {
                    return ok(obj("flag", "0", "message", "运单" + id + "已补录回单或不存在"));
                }
                bills.add(hit);
            }
            if (req.files.get("file") == null || req.files.get("file").isEmpty()) {
                return ok(obj("flag", "0", "message", "请上传回单照片"));
            }
            String time = now();
            for (JSONObject o : bills) {
                b.list("hdReceipts").add(obj("trackingBillId", o.getLong("trackingBillId"), "bstkd", o.getString("bstkd"),
                        "accountId", a.getString("accountId"), "reason", req.s("reason"), "submitDate", time,
                        "files", uploads(req, "file", IMG + o.getString("bstkd") + "/hd/")));
            }
            return ok(obj("flag", "1", "message", "回单补录成功，共" + bills.size() + "单"));
        });
    }

    // ---- 打卡 / 常用地址

    private static boolean clockedIn(Backend b, String trackingBillId) {
        return b.find("clockIns", "trackingBillId", trackingBillId) != null;
    }

    private static void clockIn(final Backend b) {
        b.route(ORDER + "getPeicheListForDriverDepart", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            Map<String, List<JSONObject>> byPeiche = new LinkedHashMap<>();
            for (JSONObject o : ordersOf(b, a)) {
                if (unfinished(o) && peicheMatches(o.getString("peiche"), req.s("peiche"))) {
                    byPeiche.computeIfAbsent(o.getString("peiche"), k -> new ArrayList<>()).add(o);
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, List<JSONObject>> e : byPeiche.entrySet()) {
                int done = 0;
                for (JSONObject o : e.getValue()) {
                    done += clockedIn(b, o.getString("trackingBillId")) ? 1 : 0;
                }
                rows.add(obj("peiche", e.getKey(), "ydCount", String.valueOf(e.getValue().size()),
                        "peicheDates", e.getValue().get(0).getString("dispatchDates"), "dkCount", String.valueOf(done),
                        "clockInFlag", done == e.getValue().size() ? "1" : "0"));
            }
            return ok(obj("totalCount", rows.size(), "peicheList", page(rows, intOf(req, "currPage", 1), intOf(req, "pageSize", 10))));
        });
        b.route(ORDER + "getTrackingBillListForDriverDepart", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : ordersOf(b, a)) {
                if (!unfinished(o) || !peicheMatches(o.getString("peiche"), req.s("peiche"))
                        || !o.getString("bstkd").contains(req.s("bstkd").trim()) || !o.getString("tknum").contains(req.s("tknum").trim())) {
                    continue;
                }
                rows.add(obj("trackingBillId", o.getLong("trackingBillId"), "bstkd", o.getString("bstkd"),
                        "peicheDates", o.getString("dispatchDates"), "ydDates", o.getString("ydStartDates"),
                        "clockInFlag", clockedIn(b, o.getString("trackingBillId")) ? "1" : "0", "shrxm", o.getString("customerName"),
                        "shrAddress", o.getString("customerAddr"), "peiche", peicheNo(o.getString("peiche"))));
            }
            return ok(obj("totalCount", rows.size(), "peicheList", page(rows, intOf(req, "currPage", 1), intOf(req, "pageSize", 10))));
        });
        b.route(ORDER + "saveDriverClockInByPeicheOrTbId", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            double lat, lon;
            try {
                lat = Double.parseDouble(req.s("lat"));
                lon = Double.parseDouble(req.s("lon"));
            } catch (NumberFormatException e) {
                return ok(obj("flag", "0", "message", "未获取到定位信息，请稍后再试"));
            }
            if (lat == 0 && lon == 0) {
                return ok(obj("flag", "0", "message", "未获取到定位信息，请稍后再试"));
            }
            String type = req.s("clockInType");
            List<String> keys = csv("P".equals(type) ? req.s("peiches") : req.s("trackingBillIds"));
            if (keys.isEmpty() || (!"P".equals(type) && !"Y".equals(type))) {
                return ok(obj("flag", "0", "message", "请选择要打卡的单据"));
            }
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject o : ordersOf(b, a)) {
                String key = "P".equals(type) ? o.getString("peiche") : o.getString("trackingBillId");
                if (unfinished(o) && keys.contains(key) && !clockedIn(b, o.getString("trackingBillId"))) {
                    bills.add(o);
                }
            }
            if (bills.isEmpty()) {
                return ok(obj("flag", "0", "message", "当前订单已打卡"));
            }
            String time = now();
            for (JSONObject o : bills) {
                b.list("clockIns").add(obj("trackingBillId", o.getLong("trackingBillId"), "peiche", o.getString("peiche"),
                        "accountId", a.getString("accountId"), "clockInType", type, "lon", req.s("lon"), "lat", req.s("lat"),
                        "address", req.s("address"), "deviceID", req.s("deviceID"), "clockInDate", time));
            }
            return ok(obj("flag", "1", "message", "打卡成功，共" + bills.size() + "单"));
        });
        b.route(ORDER + "getDriverAddressList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONArray r = new JSONArray();
            for (JSONObject addr : addresses(b, a)) {
                r.add(obj("driverAddressId", addr.getIntValue("driverAddressId"), "address", addr.getString("address"),
                        "lon", addr.getString("lon"), "lat", addr.getString("lat"), "createDates", addr.getString("createDates")));
            }
            int left = Math.max(0, b.data.getIntValue("driverAddressLimit") - r.size());
            return ok(obj("warnMessage", "确定删除该常用地址吗？删除后还可添加" + (left + 1) + "个常用地址", "zsyCount", left,
                    "driverAddressList", r));
        });
        b.route(ORDER + "saveDriverAddress", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            List<JSONObject> mine = addresses(b, a);
            if (mine.size() >= b.data.getIntValue("driverAddressLimit")) {
                return fail("常用地址最多" + b.data.getIntValue("driverAddressLimit") + "个，请先删除");
            }
            if (req.s("address").trim().isEmpty()) {
                return fail("请选择地址");
            }
            try {
                Double.parseDouble(req.s("lon"));
                Double.parseDouble(req.s("lat"));
            } catch (NumberFormatException e) {
                return fail("地址坐标不正确");
            }
            for (JSONObject addr : mine) {
                if (addr.getString("address").equals(req.s("address").trim())) {
                    return fail("该地址已是常用地址");
                }
            }
            int id = 0;
            for (Object o : b.list("driverAddresses")) {
                id = Math.max(id, ((JSONObject) o).getIntValue("driverAddressId"));
            }
            b.list("driverAddresses").add(obj("driverAddressId", id + 1, "accountId", a.getString("accountId"),
                    "address", req.s("address").trim(), "lon", req.s("lon"), "lat", req.s("lat"), "createDates", now()));
            return ok(obj("flag", "1", "message", "保存成功", "driverAddressId", id + 1));
        });
        b.route(ORDER + "deleteDriverAddress", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            // the app's int goes through RrsHttp.addParam(String, float): it arrives as 1.0
            JSONObject addr = null;
            try {
                addr = b.find("driverAddresses", "driverAddressId", number(req, "driverAddressId"));
            } catch (NumberFormatException e) {
                // no such address
            }
            if (addr == null || !a.getString("accountId").equals(addr.getString("accountId"))) {
                return ok(obj("flag", "0", "message", "常用地址不存在"));
            }
            b.list("driverAddresses").remove(addr);
            return ok(obj("flag", "1", "message", "删除成功"));
        });
    }

    private static List<JSONObject> addresses(Backend b, JSONObject a) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : b.list("driverAddresses")) {
            if (a.getString("accountId").equals(((JSONObject) o).getString("accountId"))) {
                r.add((JSONObject) o);
            }
        }
        return r;
    }

    // ---- 装卸拍

    private static JSONObject zxpState(Backend b, JSONObject order) {
        JSONObject s = b.find("zxpBills", "trackingBillId", order.getString("trackingBillId"));
        if (s == null) {
            JSONArray wh = order.getJSONArray("warehouseGPS");
            s = obj("trackingBillId", order.getLong("trackingBillId"), "peiche", order.getString("peiche"),
                    "area", wh == null || wh.isEmpty() ? "" : wh.getJSONObject(0).getString("resourceCode"),
                    "arrivedUploadFlag", "0", "leaveUploadFlag", "0", "unloadFlag", "0", "arrivedDate", "", "leaveDate", "", "unloadDate", "");
            b.list("zxpBills").add(s);
        }
        return s;
    }

    /** The unloading points of an order: its sign station and the customer's GPS. */
    private static JSONArray unloadPoints(Backend b, JSONObject order) {
        JSONArray r = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        JSONObject station = b.find("stations", "resourceCode", order.getString("resourceCode"));
        if (station != null && station.getString("addressLatitude") != null) {
            seen.add(station.getString("addressLatitude") + "," + station.getString("addressLongitude"));
            r.add(obj("resourceCode", station.getString("resourceCode"), "latitude", station.getString("addressLatitude"),
                    "longitude", station.getString("addressLongitude")));
        }
        JSONArray gps = order.getJSONArray("customerGPS");
        for (int i = 0; gps != null && i < gps.size(); i++) {
            JSONObject g = gps.getJSONObject(i);
            if (seen.add(g.getString("latitude") + "," + g.getString("longitude"))) {
                r.add(obj("resourceCode", g.getString("resourceCode"), "latitude", g.getString("latitude"), "longitude", g.getString("longitude")));
            }
        }
        return r;
    }

    private static JSONObject wii(Backend b, JSONObject order, JSONObject s, String area, String areaName) {
        JSONObject v = b.find("vehicles", "vehicleId", order.getString("actualVehicleId"));
        return obj("peiche", order.getString("peiche"), "area", area, "actualVehicleId", order.getString("actualVehicleId"),
                "carno", v == null ? "" : v.getString("carno"), "kwmeng", String.valueOf(Pickup.goods(order)), "wwiCount", "1",
                "arrivedUploadFlag", s.getString("arrivedUploadFlag"), "leaveUploadFlag", s.getString("leaveUploadFlag"),
                "bstkd", order.getString("bstkd"), "trackingBillId", order.getLong("trackingBillId"), "areaName", areaName);
    }

    private static JSONObject zxpGroup(String area, String areaName, String areaAddress, String loadingFlag, JSONArray wiis, JSONArray gps) {
        int goods = 0;
        for (int i = 0; i < wiis.size(); i++) {
            goods += Integer.parseInt(wiis.getJSONObject(i).getString("kwmeng"));
        }
        return obj("area", area, "areaName", areaName, "areaAddress", areaAddress, "ydCount", String.valueOf(wiis.size()),
                "kwmeng", String.valueOf(goods), "loadingFlag", loadingFlag, "wiiList", wiis, "areaGPS", gps);
    }

    private static void zxp(final Backend b) {
        b.route(ORDER + "getReceiverKunweDataList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            Map<String, String> kunwes = new LinkedHashMap<>();
            for (JSONObject o : ordersOf(b, a)) {
                if (unfinished(o) && o.getString("receiverKunwe") != null && !o.getString("receiverKunwe").isEmpty()) {
                    kunwes.put(o.getString("receiverKunwe"), o.getString("receiverDesc"));
                }
            }
            JSONArray r = new JSONArray();
            for (Map.Entry<String, String> e : kunwes.entrySet()) {
                r.add(obj("area", e.getKey(), "areaName", e.getValue()));
            }
            return ok(r);
        });
        b.route(ORDER + "getZXPLoadingList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            // bills still at the warehouse, by warehouse
            Map<String, JSONArray> byArea = new LinkedHashMap<>();
            Map<String, String> loading = new LinkedHashMap<>();
            for (JSONObject o : ordersOf(b, a)) {
                JSONObject s = zxpState(b, o);
                if (!unfinished(o) || "1".equals(s.getString("leaveUploadFlag")) || !peicheMatches(o.getString("peiche"), req.s("peiche"))
                        || (!req.s("area").isEmpty() && !req.s("area").equals(s.getString("area")))) {
                    continue;
                }
                JSONObject area = b.find("areas", "area", s.getString("area"));
                byArea.computeIfAbsent(s.getString("area"), k -> new JSONArray())
                        .add(wii(b, o, s, s.getString("area"), area == null ? s.getString("area") : area.getString("areaName")));
                if ("1".equals(o.getString("loadingFlag"))) {
                    loading.put(s.getString("area"), "1");
                }
            }
            JSONArray r = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byArea.entrySet()) {
                JSONObject area = b.find("areas", "area", e.getKey());
                JSONArray gps = new JSONArray();
                if (area != null) {
                    gps.add(obj("resourceCode", e.getKey(), "latitude", area.getString("latitude"), "longitude", area.getString("longitude")));
                }
                r.add(zxpGroup(e.getKey(), area == null ? e.getKey() : area.getString("areaName"), area == null ? "" : area.getString("areaAddress"),
                        loading.containsKey(e.getKey()) ? "1" : "0", e.getValue(), gps));
            }
            return ok(r);
        });
        b.route(ORDER + "getZXPUnloadingList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            // bills that left the warehouse and are not unloaded yet, by receiving point
            Map<String, JSONArray> byKunwe = new LinkedHashMap<>();
            Map<String, JSONArray> gps = new LinkedHashMap<>();
            Map<String, JSONObject> first = new LinkedHashMap<>();
            for (JSONObject o : ordersOf(b, a)) {
                JSONObject s = zxpState(b, o);
                String kunwe = o.getString("receiverKunwe");
                if (!unfinished(o) || !"1".equals(s.getString("leaveUploadFlag")) || "1".equals(s.getString("unloadFlag"))
                        || !peicheMatches(o.getString("peiche"), req.s("peiche")) || (!req.s("area").isEmpty() && !req.s("area").equals(kunwe))) {
                    continue;
                }
                byKunwe.computeIfAbsent(kunwe, k -> new JSONArray()).add(wii(b, o, s, kunwe, o.getString("receiverDesc")));
                first.putIfAbsent(kunwe, o);
                JSONArray points = gps.computeIfAbsent(kunwe, k -> new JSONArray());
                for (Object p : unloadPoints(b, o)) {
                    if (!points.contains(p)) {
                        points.add(p);
                    }
                }
            }
            JSONArray r = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byKunwe.entrySet()) {
                JSONObject o = first.get(e.getKey());
                r.add(zxpGroup(e.getKey(), o.getString("receiverDesc"), o.getString("customerAddr"), "0", e.getValue(), gps.get(e.getKey())));
            }
            return ok(r);
        });
        b.route(ORDER + "saveValidZXPUnloadGPSInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            double curLat, curLng, comLat, comLng;
            try {
                curLat = Double.parseDouble(req.s("curLatitude"));
                curLng = Double.parseDouble(req.s("curLongitude"));
                comLat = Double.parseDouble(req.s("comLatitude"));
                comLng = Double.parseDouble(req.s("comLongitude"));
            } catch (NumberFormatException e) {
                return fail("定位信息不正确");
            }
            // the app measured against this unloading point of the warehouse it chose (the dispatches may have others)
            double nearest = distance(curLat, curLng, comLat, comLng);
            b.list("zxpUnloadGps").add(obj("accountId", a.getString("accountId"), "peiches", req.s("jsonData"),
                    "curLatitude", curLat, "curLongitude", curLng, "comLatitude", comLat, "comLongitude", comLng,
                    "resourceCode", req.s("resourceCode"), "systemCode", req.s("systemCode"), "distance", Math.round(nearest),
                    "validFlag", nearest <= UNLOAD_RANGE ? "1" : "0", "date", now()));
            return ok(obj("distance", Math.round(nearest), "validFlag", nearest <= UNLOAD_RANGE ? "1" : "0"));
        });
        b.route(LIIP + "meta/uploadZXPImgInfoNew", req -> {
            // the upload helper sends accountId without a token: the account must hold a live session
            JSONObject a = req.s("token").isEmpty()
                    ? (b.tokens.containsValue(req.s("accountId")) ? b.find("accounts", "accountId", req.s("accountId")) : null)
                    : b.account(req);
            if (a == null) {
                return tokenError();
            }
            int flag = intOf(req, "zxpFlag", 0);
            if (flag < 1 || flag > 3) {
                return fail("装卸类型不正确");
            }
            if (req.files.get("file") == null || req.files.get("file").isEmpty()) {
                return fail("请上传图片");
            }
            List<String> peiches = csv(req.s("jsonData"));
            List<JSONObject[]> bills = new ArrayList<>();
            for (JSONObject o : ordersOf(b, a)) {
                JSONObject s = zxpState(b, o);
                String area = flag == 3 ? o.getString("receiverKunwe") : s.getString("area");
                if (unfinished(o) && peiches.contains(o.getString("peiche")) && area != null && area.equals(req.s("area"))) {
                    bills.add(new JSONObject[]{o, s});
                }
            }
            if (bills.isEmpty()) {
                return fail("没有找到所选配车单的运单");
            }
            for (JSONObject[] os : bills) {
                JSONObject s = os[1];
                String bstkd = os[0].getString("bstkd");
                if (flag == 1 && "1".equals(s.getString("arrivedUploadFlag"))) {
                    return fail("运单" + bstkd + "已上传车到月台，待装货不能重复操作");
                }
                if (flag == 2 && "1".equals(s.getString("leaveUploadFlag"))) {
                    return fail("运单" + bstkd + "已发车");
                }
                if (flag == 3 && (!"1".equals(s.getString("leaveUploadFlag")) || "1".equals(s.getString("unloadFlag")))) {
                    return fail("运单" + bstkd + "不在待卸货状态");
                }
            }
            if (flag == 3) {
                // 卸货 only at a known unloading point of these bills (the app sends it when within 1.5 km)
                boolean atPoint = false;
                for (JSONObject[] os : bills) {
                    for (Object p : unloadPoints(b, os[0])) {
                        atPoint |= !req.s("resourceCode").isEmpty() && req.s("resourceCode").equals(((JSONObject) p).getString("resourceCode"));
                    }
                }
                if (!atPoint) {
                    return fail("当前位置距离卸货点超过1.5千米，无法卸货");
                }
            }
            String time = now();
            JSONArray files = uploads(req, "file", "https://img.logistics.example/zxp/" + req.s("area") + "/");
            for (JSONObject[] os : bills) {
                JSONObject s = os[1];
                if (flag == 1) {
                    s.put("arrivedUploadFlag", "1");
                    s.put("arrivedDate", time);
                } else if (flag == 2) {
                    s.put("leaveUploadFlag", "1");
                    s.put("leaveDate", time);
                } else {
                    s.put("unloadFlag", "1");
                    s.put("unloadDate", time);
                }
            }
            b.list("zxpPhotos").add(obj("accountId", a.getString("accountId"), "peiches", req.s("jsonData"), "area", req.s("area"),
                    "zxpFlag", String.valueOf(flag), "resourceCode", req.s("resourceCode"), "systemCode", req.s("systemCode"),
                    "files", files, "date", time));
            return ok("1");
        });
    }
}
