/* Stand-in for lite-http (com.litesuits.http, obfuscated build): not served by any registry.
 * a = request.query.JsonQueryBuilder. */
package com.litesuits.http.request.b;

import com.alibaba.fastjson.JSON;

/**
 * 非简单类型的字段值编码成 JSON 文本（JsonQueryBuilder）。
 */
public class a extends b {

    public a() {
    }

    @Override
    protected String buildValue(Object value) {
        return JSON.toJSONString(value);
    }
}
