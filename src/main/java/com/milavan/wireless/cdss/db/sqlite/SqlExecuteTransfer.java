/*
 * Turns one incoming JSON record into the flat rows a table expects, using each column's
 * col_map_rule. getFieldMode classifies a rule as a plain key, an object.key path or an
 * array[].key path. getRenderDataList then emits one row per element of the table's array field,
 * or a single row when there is none, and parseSqlDataJson fills each row using the rule strings
 * themselves as keys. SqliteDataManager later reads these rows by the same keys through
 * SqlGenerater.generateValues.
 */
package com.milavan.wireless.cdss.db.sqlite;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.MatchRuleMode;
import com.milavan.wireless.cdss.db.data.SqlExecuteData;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.DataFieldDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlExecuteTransfer {

    /**
     * Matches a rule of the form object.key, so "user.name" gives the groups "user" and "name".
     * Only the start is anchored, so "a.b.c" also matches, as "a" and "b".
     */
    private static final String SUB_FIELD_PATTERN = "^(\\w+)\\.(\\w+)";
    /**
     * Matches array[].key, so "items[].price" gives "items" and "price". Such a rule never matches
     * the field pattern, because "[" follows the first word.
     */
    private static final String SUB_ARRAY_FIELD_PATTERN = "^(\\w+)\\[\\]\\.(\\w+)";
    static Pattern fieldPattern = Pattern.compile(SUB_FIELD_PATTERN);
    static Pattern arrayFieldPattern = Pattern.compile(SUB_ARRAY_FIELD_PATTERN);

    private static List<JSONObject> renderDataList;

    /**
     * Returns the first column whose rule has the array-field form, so a table expands along one
     * array only. Returns null when no column uses that form.
     */
    private static MatchRuleMode getArrayFieldMode(List<DataFieldDO> colList) {

        for (DataFieldDO tmpFieldDO : colList) {
            MatchRuleMode tmpMode = getFieldMode(tmpFieldDO.col_map_rule);
            if (tmpMode == null) {
                continue;
            }

            if (MatchRuleMode.ARRAY_FIELD_MODE.mode != tmpMode.mode) {
                continue;
            }

            return tmpMode;
        }

        return null;
    }

    /**
     * 获取列映射模式
     *
     * @param colMapRule
     * @return
     */
    public static MatchRuleMode getFieldMode(String colMapRule) {
        // This is the only null result. Every non-null rule gets some mode, because anything that
        // matches neither pattern falls back to a plain key.
        if (null == colMapRule) {

            return null;
        }

        MatchRuleMode modeTag = new MatchRuleMode();
        Matcher mt1 = fieldPattern.matcher(colMapRule);
        Matcher mt2 = arrayFieldPattern.matcher(colMapRule);
        // Without multiline mode, the leading ^ lets find succeed at most once. The captured keys
        // are written into the shared FIELD_MODE instance, and that instance is returned.
        while (mt1.find()) {
            modeTag = MatchRuleMode.FIELD_MODE;
            modeTag.fieldKey = mt1.group(1);
            modeTag.propertiesKey = mt1.group(2);
        }
        if (!modeTag.isMatch()) {
            while (mt2.find()) {
                modeTag = MatchRuleMode.ARRAY_FIELD_MODE;
                modeTag.arrayFieldKey = mt2.group(1);
                modeTag.propertiesKey = mt2.group(2);
            }
        }

        // Example: "price" matches neither pattern, so it becomes a plain key read straight from
        // the record.
        if (!modeTag.isMatch()) {
            modeTag = MatchRuleMode.PROPERTIES_MODE;
            modeTag.propertiesKey = colMapRule;
        }

        return modeTag;
    }

    /**
     * 获取渲染后的数据列表
     *
     * @param dbInfo
     * @param jsonObject
     * @return
     */
    private static List<JSONObject> getRenderDataList(DBInfoDO dbInfo, JSONObject jsonObject) {
        List<JSONObject> renderDataList = new ArrayList<>();

        List<DataFieldDO> colList = dbInfo.col_list;

        //如果有数组字段映射，数组中每一项渲染为一行
        MatchRuleMode arrayMatchRule = getArrayFieldMode(colList);
        if (arrayMatchRule != null) {
            JSONArray arrJson = jsonObject.getJSONArray(arrayMatchRule.arrayFieldKey);
            if (arrJson != null && arrJson.size() > 0) {
                for (int i = 0; i < arrJson.size(); i++) {
                    JSONObject renderJson = parseSqlDataJson(colList, jsonObject, arrJson.getJSONObject(i));
                    renderDataList.add(renderJson);
                }
            } else {
                JSONObject renderJson = parseSqlDataJson(colList, jsonObject, null);
                renderDataList.add(renderJson);
            }
        } else {
            JSONObject renderJson = parseSqlDataJson(colList, jsonObject, null);
            renderDataList.add(renderJson);
        }

        return renderDataList;
    }

    /**
     * 解析jsonobject
     * @param colList
     * @param parrentJson
     * @param subLineJson
     * @return
     */
    private static JSONObject parseSqlDataJson(List<DataFieldDO> colList, JSONObject parrentJson, JSONObject subLineJson) {
        // Output keys are the col_map_rule strings, not column names, because generateValues looks
        // values up by col_map_rule. A value that is absent leaves its key out of the row.
        JSONObject renderDataMap = new JSONObject();
        for (DataFieldDO column : colList) {
            MatchRuleMode onMode = getFieldMode(column.col_map_rule);
            if (onMode == null) {
                CDSSLogger.w("DB", "getFieldMode error {}", column.col_map_rule);
                continue;
            }

            if (onMode.mode == MatchRuleMode.PROPERTIES_MODE.mode) {
                // Plain keys keep the value's own type, while the nested and array branches below
                // turn their values into strings.
                Object tmpObj = parrentJson.get(onMode.propertiesKey);
                if (tmpObj == null) {
                    continue;
                }
                renderDataMap.put(column.col_map_rule, tmpObj);
            }
            if (onMode.mode == MatchRuleMode.FIELD_MODE.mode) {
                JSONObject subLine = parrentJson.getJSONObject(onMode.fieldKey);
                if (subLine == null) {
                    continue;
                }

                Object subValObj = subLine.get(onMode.propertiesKey);
                if (subValObj == null) {
                    continue;
                }
                String tmpVal = subValObj + "";
                renderDataMap.put(column.col_map_rule, tmpVal);
            }
            if (onMode.mode == MatchRuleMode.ARRAY_FIELD_MODE.mode) {
                // On a row rendered without an array element, array-mapped columns stay absent.
                if (subLineJson == null) {
                    continue;
                }

                Object tmpObj = subLineJson.get(onMode.propertiesKey);
                if (tmpObj == null) {
                    continue;
                }
                String tmpVal = tmpObj + "";
                renderDataMap.put(column.col_map_rule, tmpVal);
            }
        }
        return renderDataMap;
    }

    /**
     * 渲染output变成最终需要的格式
     *
     * @param dbInfo
     * @param jsonObject
     * @return
     */
    public static SqlExecuteData renderData(DBInfoDO dbInfo, JSONObject jsonObject) {
        SqlExecuteData data = new SqlExecuteData();
        // The result object is built first, but a null input still returns null.
        if (dbInfo == null || jsonObject == null) {
            CDSSLogger.w("DB", "render data input param is null");
            return null;
        }
        data.jsonObject = getRenderDataList(dbInfo, jsonObject);
        data.schema = dbInfo;
        return data;
    }
}
