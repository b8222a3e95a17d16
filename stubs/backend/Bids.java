/* Stand-in backend (see Backend.java): grabbing bid bills (抢单) and the driver's bid switch, and dispatch
 * (配车单转包 / 运单转发 to another vehicle of the fleet, binding a mobile GPS device). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.tokenError;
import static backend.Orders.LIIP;
import static backend.Orders.arr;
import static backend.Orders.cancelled;
import static backend.Orders.csv;
import static backend.Orders.finished;
import static backend.Orders.id;
import static backend.Orders.node;
import static backend.Orders.now;
import static backend.Orders.num;
import static backend.Orders.ownOrder;
import static backend.Orders.str;

class Bids {

    static final String[] BID_KEYS = {"deliveryOrderId", "bstkd", "auart", "serviceName", "totalCollectAmt", "isAssigned", "desc",
            "customName", "fhrMob", "weight", "peicheNo", "quhuoDate", "delayTime", "customNum", "externalSystemId",
            "externalSendTime", "fromStation", "toStation", "bidBillId", "volumn", "estimateRevenue", "externalSystem", "isOverdue"};

    static void register(final Backend b) {
        b.route(LIIP + "account/updateBidFlag", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            String flag = req.s("flag");
            if (!"0".equals(flag) && !"1".equals(flag)) {
                return fail("抢单开关参数不正确");
            }
            a.put("bidFlag", flag);
            return ok(flag);
        });
        b.route(LIIP + "order/getBidBillList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONArray r = new JSONArray();
            JSONObject v = b.find("vehicles", "vehicleId", a.getString("vehicleId"));
            // 抢单开关关闭时不推送可抢的单
            if (v == null || "0".equals(a.getString("bidFlag"))) {
                return ok(r);
            }
            String status = req.s("lastBidStatus").isEmpty() ? "0" : req.s("lastBidStatus");
            for (Object x : b.list("bidBills")) {
                JSONObject bill = (JSONObject) x;
                if (status.equals(bill.getString("status")) && v.getString("vehicleModelCode").equals(bill.getString("vehicleModelCode"))) {
                    r.add(bidItem(bill));
                }
            }
            return ok(r);
        });
        b.route(LIIP + "order/getBidBillListItem", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject bill = b.find("bidBills", "bidBillId", req.s("bidBillId"));
            if (bill == null) {
                return fail("抢单单据不存在");
            }
            JSONArray r = new JSONArray();
            for (Object x : arr(bill, "items")) {
                JSONObject item = (JSONObject) ((JSONObject) x).clone();
                item.put("isAssigned", "0".equals(bill.getString("status")) ? "0" : "1");
                r.add(item);
            }
            return ok(r);
        });
        b.route(LIIP + "order/updateBidBillForBidConfirm", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            synchronized (b.data) {
                JSONObject bill = b.find("bidBills", "bidBillId", req.s("bidBillId"));
                if (bill == null) {
                    return fail("抢单单据不存在");
                }
                if (!"0".equals(bill.getString("status"))) {
                    return fail(a.getString("accountId").equals(bill.getString("winner")) ? "您已抢到该单，请勿重复抢单" : "手慢了，该单已被其他司机抢走");
                }
                if ("0".equals(a.getString("bidFlag"))) {
                    return fail("您已关闭抢单开关，请在设置中开启后再抢单");
                }
                JSONObject v = b.find("vehicles", "vehicleId", a.getString("vehicleId"));
                if (v == null || !v.getString("vehicleModelCode").equals(bill.getString("vehicleModelCode"))) {
                    return fail("您的车型与该单要求不符，不能抢单");
                }
                bill.put("status", "1");
                bill.put("winner", a.getString("accountId"));
                bill.put("winTime", now());
                bill.put("isAssigned", "1");
                createOrder(b, a, v, bill);
            }
            return ok("1");
        });
        // 分单：配车单转包
        b.route(LIIP + "order/getScheduleListForDispatchOnlyByAcctId", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            String state = req.s("state").isEmpty() ? "zhuanbao" : req.s("state");
            String peiche = req.s("peiche").trim();
            JSONArray r = new JSONArray();
            for (Object x : b.list("dispatchBills")) {
                JSONObject d = (JSONObject) x;
                if (!a.getString("vehicleId").equals(d.getString("vehicleId")) || !state.equals(d.getString("state"))
                        || !peiche.isEmpty() && !d.getString("peiche").contains(peiche)) {
                    continue;
                }
                r.add(schedule(b, d));
            }
            return ok(r);
        });
        b.route(LIIP + "meta/searchVehicleByVehicleIdForPCGp", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject mine = b.find("vehicles", "vehicleId", id(req.p.get("vehicleId")).isEmpty() ? a.getString("vehicleId") : id(req.p.get("vehicleId")));
            if (mine == null) {
                return fail("车辆不存在");
            }
            String carno = req.s("carno").trim();
            String name = req.s("driverName").trim();
            String link = req.s("driverLink").trim();
            List<JSONObject> hits = new ArrayList<>();
            for (Object x : b.list("vehicles")) {
                JSONObject v = (JSONObject) x;
                if (!mine.getString("carrierId").equals(v.getString("carrierId")) || mine.getString("vehicleId").equals(v.getString("vehicleId"))) {
                    continue;
                }
                JSONObject row = vehicleRow(b, v);
                if (!carno.isEmpty() && !row.getString("carno").contains(carno) || !name.isEmpty() && !row.getString("driverName").contains(name)
                        || !link.isEmpty() && !row.getString("driverLink").contains(link)) {
                    continue;
                }
                hits.add(row);
            }
            int pageSize = Math.max(1, num(req.p.get("pageSize"), 20));
            int currPage = Math.max(1, num(req.p.get("currPage"), 1));
            JSONArray rows = new JSONArray();
            for (int i = (currPage - 1) * pageSize; i < hits.size() && i < currPage * pageSize; i++) {
                rows.add(hits.get(i));
            }
            return ok(obj("rows", rows, "total", hits.size()));
        });
        b.route(LIIP + "order/updateTrackBillByActualVehicleIdAndDispatchBillId", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONArray bills = array(req.p.get("dispatchBill"));
            if (bills.isEmpty()) {
                return fail("请选择要改派的配车单");
            }
            synchronized (b.data) {
                List<JSONObject[]> moves = new ArrayList<>();
                for (Object x : bills) {
                    JSONObject in = (JSONObject) x;
                    JSONObject d = b.find("dispatchBills", "dispatchBillId", str(in, "dispatchBillId"));
                    if (d == null || !a.getString("vehicleId").equals(d.getString("vehicleId"))) {
                        return fail("配车单" + str(in, "dispatchBillId") + "不存在或不属于本车");
                    }
                    String why = target(b, a, id(in.get("actualVehicleId")));
                    if (why != null) {
                        return fail(why);
                    }
                    moves.add(new JSONObject[]{d, b.find("vehicles", "vehicleId", id(in.get("actualVehicleId")))});
                }
                for (JSONObject[] m : moves) {
                    JSONObject d = m[0];
                    JSONObject v = m[1];
                    d.put("vehicleId", v.getString("vehicleId"));
                    d.put("assignedBy", a.getString("accountId"));
                    d.put("assignDate", now());
                    for (Object x : b.list("orders")) {
                        JSONObject o = (JSONObject) x;
                        if (d.getString("peiche").equals(o.getString("peiche")) && a.getString("accountId").equals(o.getString("accountId"))
                                && !finished(o)) {
                            reassign(b, o, v);
                        }
                    }
                }
            }
            JSONObject r = ok("1");
            r.put("successMessage", "改派成功");
            return r;
        });
        b.route(LIIP + "order/modifyAssignOrderForAPP", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONArray bills = array(req.p.get("trackingBills"));
            if (bills.isEmpty()) {
                return fail("请选择要转发的运单");
            }
            synchronized (b.data) {
                List<JSONObject[]> moves = new ArrayList<>();
                for (Object x : bills) {
                    JSONObject in = (JSONObject) x;
                    JSONObject o = ownOrder(b, a, in.get("trackingBillId"));
                    if (o == null) {
                        return fail("运单" + id(in.get("trackingBillId")) + "不存在或不属于本车");
                    }
                    if (finished(o) || cancelled(o)) {
                        return fail("提单" + o.getString("bstkd") + "已完成或已取消，不能转发");
                    }
                    String why = target(b, a, id(in.get("actualVehicleId")));
                    if (why != null) {
                        return fail(why);
                    }
                    moves.add(new JSONObject[]{o, b.find("vehicles", "vehicleId", id(in.get("actualVehicleId")))});
                }
                for (JSONObject[] m : moves) {
                    reassign(b, m[0], m[1]);
                }
                JSONObject r = ok("1");
                r.put("successMessage", "转发成功，共" + moves.size() + "单");
                return r;
            }
        });
        b.route(LIIP + "order/bindingEquipmentForPC", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            String code = req.s("equipmentNum").trim();
            if (!code.matches("1\\d{10}")) {
                return ok(obj("flag", "0", "message", "设备号不正确，请扫描或输入11位手机号"));
            }
            int gplx = num(req.p.get("gplx"), 0);
            List<JSONObject> targets = new ArrayList<>();
            if (gplx == 2) {
                JSONObject d = b.find("dispatchBills", "dispatchBillId", req.s("dispatchBillId"));
                if (d == null || !a.getString("vehicleId").equals(d.getString("vehicleId"))) {
                    return ok(obj("flag", "0", "message", "配车单不存在或不属于本车"));
                }
                targets.add(d);
            } else if (gplx == 1) {
                for (String id : csv(req.s("trackingBills"))) {
                    JSONObject o = ownOrder(b, a, id);
                    if (o == null || finished(o) || cancelled(o)) {
                        return ok(obj("flag", "0", "message", "运单" + id + "不存在、已完成或已取消"));
                    }
                    targets.add(o);
                }
                if (targets.isEmpty()) {
                    return ok(obj("flag", "0", "message", "请至少选择一条订单"));
                }
            } else {
                return ok(obj("flag", "0", "message", "绑定类型不正确"));
            }
            synchronized (b.data) {
                Set<Object> mine = new HashSet<>(targets);
                for (String list : new String[]{"dispatchBills", "orders"}) {
                    for (Object x : b.list(list)) {
                        JSONObject t = (JSONObject) x;
                        if (!mine.contains(t) && code.equals(t.getString("equipmentNum")) && !finished(t)) {
                            return ok(obj("flag", "0", "message", "设备" + code + "已绑定到"
                                    + ("orders".equals(list) ? "提单" + t.getString("bstkd") : "配车单" + t.getString("peiche")) + "，请先解绑"));
                        }
                    }
                }
                for (JSONObject t : targets) {
                    t.put("equipmentNum", code);
                    t.put("gpWay", req.s("gpWay"));
                    if (t.containsKey("trackingBillId")) {
                        node(t, "绑定移动设备" + code);
                    }
                }
            }
            return ok(obj("flag", "1", "message", "绑定成功"));
        });
    }

    private static JSONObject bidItem(JSONObject bill) {
        JSONObject r = new JSONObject(true);
        for (String k : BID_KEYS) {
            r.put(k, str(bill, k));
        }
        return r;
    }

    /** A won bid becomes an order of the winner's vehicle. */
    private static void createOrder(Backend b, JSONObject a, JSONObject v, JSONObject bill) {
        long next = 0;
        for (Object x : b.list("orders")) {
            next = Math.max(next, ((JSONObject) x).getLongValue("trackingBillId"));
        }
        JSONArray materials = new JSONArray();
        String address = bill.getString("toStation");
        String preDate = "";
        for (Object x : arr(bill, "items")) {
            JSONObject item = (JSONObject) x;
            address = str(item, "address");
            preDate = str(item, "preDate");
            for (Object m : arr(item, "meaterialList")) {
                JSONObject mm = (JSONObject) ((JSONObject) m).clone();
                mm.put("matkx", str(mm, "matnrName"));
                materials.add(mm);
            }
        }
        JSONObject o = obj("trackingBillId", next + 1, "accountId", a.getString("accountId"), "completeFlag", "0",
                "bstkd", bill.getString("bstkd"), "tknum", "TK" + bill.getString("bidBillId"), "peiche", str(bill, "peicheNo"),
                "customerName", str(bill, "customName"), "customerAddr", address, "customerPhoneNum", "", "orderType", "1",
                "checkCode", "", "orderstatus", "TBST.EMPTY.0000", "statusName", "待装车", "fhrAdd", bill.getString("fromStation"),
                "deliveryOrderId", num(bill.get("deliveryOrderId"), 0), "vehicleId", v.getLongValue("vehicleId"),
                "actualVehicleId", v.getLongValue("vehicleId"), "gyDates", preDate, "orderPreDt", preDate, "materials", materials,
                "jsFlag", "0", "ljFlag", "0", "fwAdd1", "0", "fwFlag", "", "fwCompleteFlag", "000000000", "customerGPS", new JSONArray(),
                "bidBillId", bill.getString("bidBillId"));
        StringBuilder kinds = new StringBuilder();
        for (Object m : materials) {
            String k = str((JSONObject) m, "matkx");
            if (!k.isEmpty() && kinds.indexOf(k) < 0) {
                kinds.append(kinds.length() == 0 ? "" : "、").append(k);
            }
        }
        o.put("matkx", kinds.toString());
        node(o, "抢单成功（" + bill.getString("bidBillId") + "）");
        b.list("orders").add(o);
    }

    private static JSONObject schedule(Backend b, JSONObject d) {
        JSONObject v = b.find("vehicles", "vehicleId", d.getString("vehicleId"));
        JSONArray items = new JSONArray();
        Set<String> customers = new HashSet<>();
        int goods = 0;
        for (Object x : b.list("orders")) {
            JSONObject o = (JSONObject) x;
            if (!d.getString("peiche").equals(o.getString("peiche"))) {
                continue;
            }
            customers.add(str(o, "customerName"));
            goods += Orders.materialCount(o);
            JSONObject driver = b.find("accounts", "accountId", o.getString("accountId"));
            JSONObject ov = b.find("vehicles", "vehicleId", o.getString("actualVehicleId"));
            items.add(obj("trackBillId", o.getString("trackingBillId"), "customerAddr", str(o, "customerAddr"),
                    "customerName", str(o, "customerName"), "contactPhoneNum", str(o, "customerPhoneNum"),
                    "orderPreDt", str(o, "orderPreDt"), "orderStatus", str(o, "orderstatus"), "latitude", str(o, "latitude"),
                    "longitude", str(o, "longitude"), "xuhao", String.valueOf(items.size() + 1), "deliveryOrderId", str(o, "deliveryOrderId"),
                    "dispatchBillId", d.getString("dispatchBillId"), "externalSystemId", str(o, "sourceSn"),
                    "assignPeople", driver == null ? "" : driver.getString("userName"), "assignCarno", ov == null ? "" : ov.getString("carno"),
                    "add1", str(o, "bstkd"), "add2", str(o, "tknum"), "add3", str(o, "equipmentNum")));
        }
        return obj("allIncome", str(d, "allIncome"), "peicheSize", str(d, "peicheSize"), "peicheWeight", str(d, "peicheWeight"),
                "carSize", str(d, "carSize"), "goodsNum", String.valueOf(goods), "customerNum", String.valueOf(customers.size()),
                "orderNum", String.valueOf(items.size()), "dispatchDate", str(d, "dispatchDate"), "dispatchBillId", d.getString("dispatchBillId"),
                "vehicleId", d.getString("vehicleId"), "extSysId", str(d, "extSysId"), "firstActualCarno", v == null ? "" : v.getString("carno"),
                "peiche", d.getString("peiche"), "paichengItem", items);
    }

    private static JSONObject vehicleRow(Backend b, JSONObject v) {
        JSONObject driver = b.find("accounts", "vehicleId", v.getString("vehicleId"));
        return obj("vehicleId", v.getLongValue("vehicleId"), "carno", v.getString("carno"),
                "driverName", driver == null ? str(v, "ownerName") : driver.getString("userName"),
                "driverLink", driver == null ? str(v, "ownerLink") : driver.getString("phoneNum"),
                "vehicleModelCode", str(v, "vehicleModelCode"), "carrierId", str(v, "carrierId"));
    }

    /** Why a vehicle can't take over the driver's bills, or null. */
    private static String target(Backend b, JSONObject a, String vehicleId) {
        JSONObject v = b.find("vehicles", "vehicleId", vehicleId);
        JSONObject mine = b.find("vehicles", "vehicleId", a.getString("vehicleId"));
        if (v == null) {
            return "目标车辆不存在";
        }
        if (v.getString("vehicleId").equals(a.getString("vehicleId"))) {
            return "不能改派给本车";
        }
        if (mine == null || !mine.getString("carrierId").equals(v.getString("carrierId"))) {
            return "只能改派给本承运商的车辆";
        }
        return null;
    }

    /** The order goes to the vehicle (and to the driver of that vehicle, when it has one). */
    private static void reassign(Backend b, JSONObject o, JSONObject v) {
        o.put("actualVehicleId", v.getLongValue("vehicleId"));
        JSONObject driver = b.find("accounts", "vehicleId", v.getString("vehicleId"));
        if (driver != null) {
            o.put("accountId", driver.getString("accountId"));
        }
        node(o, "改派至" + v.getString("carno"));
    }

    private static JSONArray array(Object v) {
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        try {
            JSONArray a = v == null || String.valueOf(v).trim().isEmpty() ? null : JSON.parseArray(String.valueOf(v));
            return a == null ? new JSONArray() : a;
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }
}
