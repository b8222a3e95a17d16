/* Stand-in backend (see Backend.java): the service items of an order before signing (SN binding, pick-up card, return
 * receipt, power-on test, valuables, B2C special and B2B added services, install, remark/refusal photos) and the
 * collection of payment by QR code (KJT). A payment is only ever marked paid by a test calling markPaid(). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.tokenError;
import static backend.Orders.LIIP;
import static backend.Orders.arr;
import static backend.Orders.arrOf;
import static backend.Orders.cancelled;
import static backend.Orders.clearFw;
import static backend.Orders.fileInfo;
import static backend.Orders.finished;
import static backend.Orders.node;
import static backend.Orders.now;
import static backend.Orders.num;
import static backend.Orders.ownOrder;
import static backend.Orders.str;
import static backend.Orders.uploader;

public class Services {

    static final String KJT = "/liip/rest/secondary/kjt/";

    static void register(final Backend b) {
        // 绑定SN
        b.route(LIIP + "order/getNeedBindingInfoList", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null) {
                return fail("未找到该运单");
            }
            JSONArray r = new JSONArray();
            for (JSONObject m : bindable(o)) {
                String bound = "";
                for (Object s : arr(o, "snList")) {
                    if (str(m, "matnr").equals(((JSONObject) s).getString("matnr"))) {
                        bound = ((JSONObject) s).getString("barCode");
                    }
                }
                r.add(obj("bstkd", o.getString("bstkd"), "kwmeng", m.getIntValue("kwmeng"), "matkx", str(m, "matnrName"),
                        "matnr", str(m, "matnr"), "message", bound.isEmpty() ? "请扫描或输入" + str(m, "matnrName") + "的SN码" : "已绑定",
                        "accountId", a.getString("accountId"), "deliveryOrderId", o.getLongValue("deliveryOrderId"),
                        "flag", bound.isEmpty() ? "0" : "1", "sourceHx", str(o, "source"), "trackingBillId", o.getLongValue("trackingBillId"),
                        "barCode", bound));
            }
            return ok(r);
        });
        b.route(LIIP + "order/saveBindingSnInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null || !o.getString("bstkd").equals(req.s("bstkd"))) {
                return fail("未找到该运单");
            }
            synchronized (b.data) {
                return ok(bind(b, o, array(req.p.get("mbParamsList")), num(req.p.get("sFlag"), 0), new JSONArray()));
            }
        });
        b.route(LIIP + "meta/updateBindingSnService", req -> {
            JSONObject a = uploader(b, req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null || !o.getString("bstkd").equals(req.s("bstkd"))) {
                return fail("未找到该运单");
            }
            synchronized (b.data) {
                return ok(bind(b, o, array(req.p.get("mbParamsList")), num(req.p.get("sFlag"), 0), fileInfo(req, "file")));
            }
        });
        // 提货卡(4) / 贵品(8) / 差异备注(7) / 拒收(6) 照片
        b.route(LIIP + "meta/updateServiceItem4Common", req -> {
            JSONObject a = uploader(b, req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null || !o.getString("bstkd").equals(req.s("bstkd"))) {
                return failWithMessage("未找到该运单");
            }
            JSONArray files = fileInfo(req, "file");
            String flag = req.s("orderFlag");
            synchronized (b.data) {
                switch (flag) {
                    case "4":
                        if (files.isEmpty()) {
                            return failWithMessage("请上传提货卡照片");
                        }
                        o.put("pickUpCardFiles", files);
                        clearFw(o, 4);
                        break;
                    case "8":
                        if (files.size() < 2) {
                            return failWithMessage("贵品最少上传两张照片");
                        }
                        o.put("valuablesFiles", files);
                        clearFw(o, 6);
                        break;
                    case "6":
                        if (files.isEmpty()) {
                            return failWithMessage("请上传拒收照片");
                        }
                        if (!Orders.REFUSED.equals(o.getString("orderstatus")) && !"1".equals(o.getString("jsFlag"))
                                && !"2".equals(o.getString("jsFlag"))) {
                            return failWithMessage("该订单未拒收，不能上传拒收照片");
                        }
                        arrOf(o, "refuseFiles").addAll(files);
                        node(o, "上传拒收照片" + files.size() + "张");
                        break;
                    case "7":
                        if (files.isEmpty()) {
                            return failWithMessage("请上传异常照片");
                        }
                        arrOf(o, "remarkFiles").addAll(files);
                        node(o, "上传异常备注照片" + files.size() + "张");
                        break;
                    default:
                        return failWithMessage("服务项类型不正确：" + flag);
                }
            }
            return ok("1");
        });
        // 返单
        b.route(LIIP + "meta/uploadFileForSecondaryBackOrder", req -> {
            JSONObject a = uploader(b, req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null || !o.getString("bstkd").equals(req.s("bstkd"))) {
                return fail("未找到该运单");
            }
            JSONArray files = fileInfo(req, "file");
            if (files.isEmpty()) {
                return fail("请上传返单照片");
            }
            synchronized (b.data) {
                arrOf(o, "backOrderFiles").addAll(files);
                clearFw(o, 3);
            }
            return ok("1");
        });
        // 通电验机
        b.route(LIIP + "meta/showServiceItems4TD", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null) {
                return fail("未找到该运单");
            }
            JSONObject td = b.data.getJSONObject("tdOptions");
            return ok(obj("up", "1".equals(o.getString("tdPhotoRequired")) ? "1" : "0", "tdzt", td.getJSONObject("tdzt"),
                    "tder", td.getJSONObject("tder")));
        });
        b.route(LIIP + "meta/updateTDService", req -> {
            JSONObject a = uploader(b, req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null || !o.getString("bstkd").equals(req.s("bstkd"))) {
                return fail("未找到该运单");
            }
            JSONObject td = b.data.getJSONObject("tdOptions");
            String zt = req.s("tdzt");
            String er = req.s("tder");
            if (!td.getJSONObject("tdzt").containsKey(zt)) {
                return fail("请选择通电结果");
            }
            boolean abnormal = "SERVICE.TD.ZT.0000".equals(zt);
            if (abnormal && !td.getJSONObject("tder").containsKey(er)) {
                return fail("请选择异常内容");
            }
            if (abnormal && "SERVICE.TD.ER.0000".equals(er) && req.s("remark").trim().isEmpty()) {
                return fail("请输入异常原因");
            }
            JSONArray files = fileInfo(req, "file");
            if ("1".equals(o.getString("tdPhotoRequired")) && files.isEmpty()) {
                return fail("此次服务需要上传图片,请上传后再提交");
            }
            synchronized (b.data) {
                String text = td.getJSONObject("tdzt").getString(zt) + (abnormal ? "：" + td.getJSONObject("tder").getString(er) : "");
                o.put("tdResult", obj("tdzt", zt, "tder", abnormal ? er : "", "remark", req.s("remark"), "result", text,
                        "files", files, "date", now()));
                if (abnormal) {
                    o.put("errorInfo", text + (req.s("remark").isEmpty() ? "" : "（" + req.s("remark") + "）"));
                }
                clearFw(o, 5);
            }
            return ok("1");
        });
        // 特殊服务（B2C）
        b.route(LIIP + "meta/uploadB2CSpecialServiceInfo", req -> {
            JSONObject a = uploader(b, req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null || !o.getString("bstkd").equals(req.s("bstkd"))) {
                return fail("未找到该运单");
            }
            JSONObject done = new JSONObject(true);
            String[][] items = {{"sl", "人工搬运上楼"}, {"dz", "大件入户"}, {"yd", "货物移动"}};
            for (String[] it : items) {
                if ("1".equals(req.s(it[0] + "Flag"))) {
                    int count = num(req.p.get(it[0] + "Count"), -1);
                    if (count <= 0 || !req.s(it[0] + "Count").trim().matches("\\d+")) {
                        return ok(obj("flag", "0", "message", "请填写正确的" + it[1] + "数量"));
                    }
                    done.put(it[0], obj("name", it[1], "count", count));
                }
            }
            if (done.isEmpty()) {
                return ok(obj("flag", "0", "message", "请至少选择一项提交"));
            }
            synchronized (b.data) {
                o.put("b2cServices", obj("items", done, "files", fileInfo(req, "file"), "date", now()));
                clearFw(o, 7);
            }
            return ok(obj("flag", "1", "message", "特殊服务提交成功"));
        });
        // 增值服务（B2B）
        b.route(LIIP + "order/getMetaDataListForSelectBox", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONArray r = new JSONArray();
            for (Object x : b.list("metaDataOptions")) {
                JSONObject m = (JSONObject) x;
                if ((req.s("source").isEmpty() || req.s("source").equals(m.getString("source")))
                        && req.s("serviceType").equals(m.getString("serviceType"))
                        && req.s("optionSuiteCode").equals(m.getString("optionSuiteCode"))) {
                    r.add(obj("metaName", m.getString("metaName"), "metaValue", m.getString("metaValue"), "checked", false));
                }
            }
            return ok(r);
        });
        b.route(LIIP + "meta/uploadB2BAddedSerInfo", req -> {
            JSONObject a = uploader(b, req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null || !o.getString("bstkd").equals(req.s("bstkd"))) {
                return fail("未找到该运单");
            }
            if (!"1".equals(o.getString("zzFlag"))) {
                return ok(obj("flag", "0", "message", "该订单没有增值服务"));
            }
            JSONArray chosen = new JSONArray();
            for (Object x : array(req.p.get("otJson"))) {
                JSONObject m = (JSONObject) x;
                if (!m.getBooleanValue("checked")) {
                    continue;
                }
                JSONObject known = null;
                for (Object y : b.list("metaDataOptions")) {
                    if (str(m, "metaValue").equals(((JSONObject) y).getString("metaValue"))) {
                        known = (JSONObject) y;
                    }
                }
                if (known == null) {
                    return ok(obj("flag", "0", "message", "服务内容不正确：" + str(m, "metaName")));
                }
                chosen.add(obj("metaName", known.getString("metaName"), "metaValue", known.getString("metaValue")));
            }
            if (chosen.isEmpty()) {
                return ok(obj("flag", "0", "message", "请至少选择一项服务内容"));
            }
            JSONArray files = fileInfo(req, "fileZz");
            if (files.isEmpty()) {
                return ok(obj("flag", "0", "message", "请上传至少一张增值服务照片"));
            }
            synchronized (b.data) {
                o.put("b2bServices", obj("items", chosen, "files", files, "date", now()));
                node(o, "增值服务已登记：" + chosen.size() + "项");
            }
            return ok(obj("flag", "1", "message", "增值服务提交成功"));
        });
        // 送装
        b.route(LIIP + "order/updateInstall", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            if (o == null) {
                return fail("未找到该运单");
            }
            if (finished(o) || cancelled(o)) {
                return fail("该订单已完成或已取消");
            }
            String flag = req.s("installFlag");
            if (!"1".equals(flag) && !"2".equals(flag)) {
                return fail("安装状态不正确");
            }
            synchronized (b.data) {
                o.put("installFlag", flag);
                node(o, "1".equals(flag) ? "已安装" : "未安装，另约安装");
                clearFw(o, 0);
            }
            return ok("1");
        });
        // 代收：快捷通收款
        b.route(KJT + "getTradeInfoDetails", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            JSONObject t = o == null ? null : b.find("trades", "trackingBillId", o.getString("trackingBillId"));
            if (t == null) {
                return fail("该订单没有代收款项");
            }
            JSONObject open = openRequest(b, t);
            return ok(payment(t, open));
        });
        b.route(KJT + "getTradeURLInfo", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject o = ownOrder(b, a, req.p.get("trackingBillId"));
            JSONObject t = o == null ? null : b.find("trades", "trackingBillId", o.getString("trackingBillId"));
            if (t == null || !t.getString("bstkd").equals(req.s("bstkd"))) {
                return ok(obj("sFlag", "0", "message", "该订单没有代收款项", "requestNo", "", "returnUrl", ""));
            }
            String channel = req.s("paymentType");
            if (!"WECHAT".equals(channel) && !"ALIPAY".equals(channel)) {
                return ok(obj("sFlag", "0", "message", "请选择支付方式", "requestNo", "", "returnUrl", ""));
            }
            synchronized (b.data) {
                if ("1".equals(t.getString("tradeStatus"))) {
                    return ok(obj("sFlag", "0", "message", "该订单已收款，无需重复收款", "requestNo", "", "returnUrl", ""));
                }
                JSONObject open = openRequest(b, t);
                if (open != null) {
                    open.put("status", "2");
                    open.put("cancelDate", now());
                }
                JSONArray requests = b.list("tradeRequests");
                String requestNo = "KJT" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", requests.size() + 1);
                // The link is built on a host under the reserved .example top-level domain, so it
                // never opens a real payment page. In this stub a request turns paid only when
                // markPaid is called, whereas a real QR payment would be completed by the customer
                // through the payment platform.
                String url = "https://app.logistics.example/kjt/qrpay?requestNo=" + requestNo + "&channel=" + channel + "&amount=" + t.getString("amount");
                requests.add(obj("requestNo", requestNo, "trackingBillId", t.getString("trackingBillId"), "bstkd", t.getString("bstkd"),
                        "amount", t.getString("amount"), "paymentType", channel, "returnUrl", url, "status", "0",
                        "telNo", req.s("telNo"), "payerIP", req.s("payerIP"), "deviceUUId", req.s("deviceUUId"), "createDate", now()));
                return ok(obj("sFlag", "1", "message", "", "requestNo", requestNo, "returnUrl", url, "amount", t.getString("amount")));
            }
        });
        b.route(KJT + "queryTradeStatus", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            JSONObject r = request(b, a, req.s("requestNo"));
            if (r == null) {
                return fail("支付请求不存在");
            }
            switch (r.getString("status")) {
                case "1":
                    return ok(obj("flag", "1", "message", "收款成功"));
                case "2":
                    return ok(obj("flag", "0", "message", "该支付请求已取消，请重新生成收款码"));
                default:
                    return ok(obj("flag", "0", "message", "客户尚未完成支付，请稍后再查询"));
            }
        });
        b.route(KJT + "cancelCurrentKJTRequest", req -> {
            JSONObject a = b.account(req);
            if (a == null) {
                return tokenError();
            }
            synchronized (b.data) {
                JSONObject r = request(b, a, req.s("requestNo"));
                if (r == null) {
                    return fail("支付请求不存在");
                }
                if ("1".equals(r.getString("status"))) {
                    return ok(obj("flag", "0", "message", "客户已支付，不能取消"));
                }
                if ("2".equals(r.getString("status"))) {
                    return ok(obj("flag", "0", "message", "该支付请求已取消"));
                }
                r.put("status", "2");
                r.put("cancelDate", now());
                return ok(obj("flag", "1", "message", "取消成功"));
            }
        });
    }

    /**
     * Marks a payment request (requestNo from getTradeURLInfo) as paid by the customer, as the payment platform's
     * notification would. For tests only: no HTTP route leads here. Returns false when the request is unknown or not open.
     */
    public static boolean markPaid(Backend b, String requestNo) {
        synchronized (b.data) {
            JSONObject r = b.find("tradeRequests", "requestNo", requestNo);
            if (r == null || !"0".equals(r.getString("status"))) {
                return false;
            }
            JSONObject t = b.find("trades", "trackingBillId", r.getString("trackingBillId"));
            String time = now();
            r.put("status", "1");
            r.put("payDate", time);
            t.put("tradeStatus", "1");
            t.put("tradeNo", "T" + requestNo.substring(3));
            t.put("paymentDate", time);
            t.put("returnTime", time);
            t.put("paymentType", r.getString("paymentType"));
            t.put("requestNo", requestNo);
            JSONObject o = Orders.order(b, r.getString("trackingBillId"));
            if (o != null) {
                o.put("payste", "1");
                o.put("isCollect", "0");
                clearFw(o, 8);
            }
            return true;
        }
    }

    // ---- helpers

    private static JSONObject failWithMessage(String message) {
        JSONObject r = fail(message);
        r.put("message", message);
        return r;
    }

    /** Materials of an order that need an SN (all of them when none is marked). */
    private static List<JSONObject> bindable(JSONObject o) {
        List<JSONObject> marked = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>();
        for (Object m : arr(o, "materials")) {
            all.add((JSONObject) m);
            if (((JSONObject) m).getBooleanValue("needBinding")) {
                marked.add((JSONObject) m);
            }
        }
        return marked.isEmpty() ? all : marked;
    }

    /** SN binding: {flag 1 bound, 0 refused (message), 2 SN doesn't fit the material: bind by force with photos}. */
    private static JSONObject bind(Backend b, JSONObject o, JSONArray params, int sFlag, JSONArray files) {
        if (Orders.finished(o) || Orders.cancelled(o)) {
            return obj("flag", 0, "message", "该订单已完成或已取消");
        }
        List<JSONObject> need = bindable(o);
        List<String> codes = new ArrayList<>();
        StringBuilder mismatch = new StringBuilder();
        JSONArray sns = new JSONArray();
        for (Object x : params) {
            JSONObject p = (JSONObject) x;
            String matnr = str(p, "matnr");
            String code = str(p, "barCode").trim();
            JSONObject m = null;
            for (JSONObject n : need) {
                if (matnr.equals(str(n, "matnr"))) {
                    m = n;
                }
            }
            if (m == null) {
                return obj("flag", 0, "message", "物料" + matnr + "不在本订单的绑定范围内");
            }
            if (code.isEmpty()) {
                return obj("flag", 0, "message", "请输入正确的条码");
            }
            if (codes.contains(code)) {
                return obj("flag", 0, "message", "条码" + code + "重复");
            }
            codes.add(code);
            for (Object y : b.list("orders")) {
                JSONObject other = (JSONObject) y;
                if (other == o) {
                    continue;
                }
                for (Object s : arr(other, "snList")) {
                    if (code.equals(((JSONObject) s).getString("barCode"))) {
                        return obj("flag", 0, "message", "条码" + code + "已被提单" + other.getString("bstkd") + "绑定");
                    }
                }
            }
            boolean fits = code.length() == 20 && code.startsWith(matnr);
            if (!fits) {
                mismatch.append(mismatch.length() == 0 ? "" : "、").append(code);
            }
            sns.add(obj("matnr", matnr, "matnrName", str(m, "matnrName"), "barCode", code, "forced", !fits));
        }
        for (JSONObject n : need) {
            boolean covered = false;
            for (Object s : sns) {
                covered |= str(n, "matnr").equals(((JSONObject) s).getString("matnr"));
            }
            if (!covered) {
                return obj("flag", 0, "message", str(n, "matnrName") + "未绑定条码");
            }
        }
        if (mismatch.length() > 0) {
            if (sFlag != 1) {
                return obj("flag", 2, "message", "条码" + mismatch + "与物料不匹配，是否拍照强制绑定？");
            }
            if (files.isEmpty()) {
                return obj("flag", 0, "message", "强制上传请上传照片！");
            }
        }
        o.put("snList", sns);
        o.put("bindingFlag", "1");
        if (!files.isEmpty()) {
            o.put("bindingFiles", files);
        }
        clearFw(o, 2);
        return obj("flag", 1, "message", mismatch.length() > 0 ? "强制绑定成功，待审核" : "绑定成功");
    }

    private static JSONObject openRequest(Backend b, JSONObject t) {
        for (Object x : b.list("tradeRequests")) {
            JSONObject r = (JSONObject) x;
            if (t.getString("trackingBillId").equals(r.getString("trackingBillId")) && "0".equals(r.getString("status"))) {
                return r;
            }
        }
        return null;
    }

    /** A request of one of the account's orders. */
    private static JSONObject request(Backend b, JSONObject a, String requestNo) {
        JSONObject r = b.find("tradeRequests", "requestNo", requestNo);
        return r != null && ownOrder(b, a, r.getString("trackingBillId")) != null ? r : null;
    }

    private static JSONObject payment(JSONObject t, JSONObject open) {
        boolean paid = "1".equals(t.getString("tradeStatus"));
        return obj("tradeNo", str(t, "tradeNo"), "requestNo", open == null ? str(t, "requestNo") : open.getString("requestNo"),
                "tradeStatus", str(t, "tradeStatus"), "returnTime", str(t, "returnTime"), "amount", str(t, "amount"),
                "paymentType", open == null ? str(t, "paymentType") : open.getString("paymentType"),
                "returnUrl", !paid && open != null ? open.getString("returnUrl") : "", "sFlag", "1",
                "message", paid ? "已收款" : "", "paymentDate", str(t, "paymentDate"), "bstkd", str(t, "bstkd"), "jbList", arr(t, "jbList"));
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
