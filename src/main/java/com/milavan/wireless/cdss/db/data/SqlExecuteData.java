/*
 * Holds the rows rendered from one record, each keyed by col_map_rule, together with the table
 * definition they were rendered for.
 */
package com.milavan.wireless.cdss.db.data;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;

import java.io.Serializable;
import java.util.List;

public class SqlExecuteData implements Serializable {

    public List<JSONObject> jsonObject;
    public DBInfoDO schema;
}
