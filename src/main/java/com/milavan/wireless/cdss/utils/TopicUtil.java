/*
 * Topic helpers that check whether a topic's data is stored in the database, and compare dotted
 * version strings part by part as numbers.
 */
package com.milavan.wireless.cdss.utils;

import android.text.TextUtils;

import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.TopicModel;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;

public class TopicUtil {

    private TopicUtil() {
    }

    /**
     * topic的数据是否由Dorado存储到db
     */
    public static boolean isDbStoreMode(String topic) {
        TopicModel topicModel = TopicManager.getInstance().getTopic(topic);
        // Unknown topics, or topics without configuration, are treated as not stored in the
        // database.
        if (topicModel == null || topicModel.topicDO == null) {
            return false;
        }
        return topicModel.topicDO.storeType == SchemaConfigDO.DB_STORE;
    }

    /**
     * 比较版本号，如 1.0.2 与 1.0.10
     *
     * @return 大于0表示version1更新，小于0表示version2更新，0表示相同
     */
    public static int versionCompare(String version1, String version2) {
        // Equal strings, including two nulls, give 0; otherwise a null or empty version counts as
        // older than the other.
        if (TextUtils.equals(version1, version2)) {
            return 0;
        }
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        // Missing trailing parts count as "0", so "1.0" equals "1.0.0", and "1.0.10" is newer than
        // "1.0.2" because 10 > 2.
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            String p1 = i < parts1.length ? parts1[i] : "0";
            String p2 = i < parts2.length ? parts2[i] : "0";
            int result;
            try {
                result = Long.valueOf(Long.parseLong(p1)).compareTo(Long.parseLong(p2));
            } catch (NumberFormatException e) {
                // If either part is not a number, the parts are compared as text, where "10a"
                // sorts before "2"; the result can then be any sign-carrying int, so callers
                // should test only its sign.
                result = p1.compareTo(p2);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
