/*
 * Thin static entry for business upward data. Both overloads forward to UpwardSync.request; the
 * single-row form wraps its row in a new list.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务数据上行入口
 */
public class SyncFacade {

    private SyncFacade() {
    }

    public static void request(String topic, DataRowDO dataRow, String tag) {
        List<DataRowDO> rows = new ArrayList<>();
        // A null row is still wrapped, giving a one-element list.
        rows.add(dataRow);
        UpwardSync.request(topic, rows, tag);
    }

    public static void request(String topic, List<DataRowDO> dataRows, String tag) {
        UpwardSync.request(topic, dataRows, tag);
    }
}
