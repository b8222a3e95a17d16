package com.galdarix.liip.driver.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Orders of driver 1001 a test adds to the stand-in's data (ids from 71500) and takes out again. */
public class TestOrders {

    /** A copy of data.json's order at index (0: BS0001, 1: BS0002 with store phones), as trackingBillId id / bstkd BS<id-70000>. */
    public static JSONObject add(int index, int id, Object... keyValues) throws Exception {
        JSONObject o = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"))
                .getJSONArray("orders").getJSONObject(index);
        String n = String.valueOf(id - 70000);
        o.fluentPut("trackingBillId", id).fluentPut("bstkd", "BS" + n).fluentPut("tknum", "TK" + n).fluentPut("peiche", "PC" + n)
                .fluentPut("checkCode", n + "01").fluentPut("accountId", "1001");
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        synchronized (Backend.get().data) {
            Backend.get().data.getJSONArray("orders").add(o);
        }
        return o;
    }

    /** The orders of driver 1001 in the stand-in, in its order. */
    public static List<JSONObject> of1001(String completeFlag) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : Backend.get().data.getJSONArray("orders")) {
            JSONObject j = (JSONObject) o;
            if ("1001".equals(j.getString("accountId")) && completeFlag.equals(j.getString("completeFlag"))) {
                r.add(j);
            }
        }
        return r;
    }

    public static void removeAll() {
        synchronized (Backend.get().data) {
            JSONArray orders = Backend.get().data.getJSONArray("orders");
            orders.removeIf(o -> ((JSONObject) o).getIntValue("trackingBillId") >= 71500);
        }
    }
}
