package com.milavan.wireless.im.ui.packet.record;

import java.util.List;

/**
 * 红包发送记录页面的 View 约定
 */
public interface RedPacketSendRecordContract {

    interface View {

        void bindDataSource(String totalAmount, List<RedPacketSendRecordItem> data);

        void updateDataSource(String totalAmount, List<RedPacketSendRecordItem> data);
    }
}
