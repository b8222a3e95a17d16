/*
 * Describes how one column's col_map_rule reads its value from a record. Mode 1 reads a top-level
 * key, mode 2 reads a key inside a nested object, and mode 3 reads a key from each element of an
 * array. The default constructor leaves mode at 0, which means no rule matched. The three static
 * instances are shared and are compared through their mode field.
 */
package com.milavan.wireless.cdss.db.data;

import java.io.Serializable;

public class MatchRuleMode implements Serializable {

    public int mode;
    public String arrayFieldKey;
    public String fieldKey;
    public String propertiesKey;

    public static final int properties_mode = 1;
    public static final int field_mode = 2;
    public static final int array_field_mode = 3;
    public static MatchRuleMode PROPERTIES_MODE = new MatchRuleMode(properties_mode);
    public static MatchRuleMode FIELD_MODE = new MatchRuleMode(field_mode);
    public static MatchRuleMode ARRAY_FIELD_MODE = new MatchRuleMode(array_field_mode);

    public MatchRuleMode() {
    }

    public MatchRuleMode(int tmpMode) {
        mode = tmpMode;
    }

    public MatchRuleMode(int tmpMode, String arrayFKey, String property, String propertiesKey) {
        this.mode = tmpMode;
        this.arrayFieldKey = arrayFKey;
        this.fieldKey = property;
        this.propertiesKey = propertiesKey;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * True for any positive mode, so only an instance from the no-argument constructor, still at
     * 0, reports no match.
     */
    public boolean isMatch() {
        return mode > 0;
    }
}
