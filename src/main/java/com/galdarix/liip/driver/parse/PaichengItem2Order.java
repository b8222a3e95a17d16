/*
 * Converts a list of schedule items into order list page models, one per item in the same order,
 * copying identifiers, address, predicted date and customer name, and replacing recognised status
 * codes with display labels.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.model.PaichengItem;

import java.util.ArrayList;
import java.util.List;

public class PaichengItem2Order {

    /**
     * Items must not be null; an empty list yields an empty result list.
     */
    public static List<OrderListPageModel> paichengItem2Order(
            List<PaichengItem> items) {
        List<OrderListPageModel> orderListPageModels = new ArrayList<OrderListPageModel>();
        for (int i = 0; i < items.size(); i++) {
            OrderListPageModel order = new OrderListPageModel();
            // The tracking bill id is what becomes the order number.
            order.setOrderNo(items.get(i).getTrackBillId());
            order.setExternalSystemId(items.get(i).getExternalSystemId());
            order.setCustomerAddr(items.get(i).getCustomerAddr());
            order.setOrderPreDt(items.get(i).getOrderPreDt());
            order.setCustomerName(items.get(i).getCustomerName());
            // Map status codes to display text
            String string = items.get(i).getOrderStatus();
            // A null status throws NullPointerException here; any code not matched below, such as
            // "TBST.OTHER.0000", is stored unchanged.
            if (string.equals("TBST.EMPTY.0000")) {
                string = "未配车";
            } else if (string.equals("TBST.RETURN.0000")) {
                string = "退回";
            } else if (string.equals("TBST.LOAD.0000")) {
                string = "已配车";
            } else if (string.equals("TBST.DELIVER.0000")) {
                string = "在途";
            } else if (string.equals("TBST.SIGN.0000")) {
                string = "已签收";
            } else if (string.equals("TBST.DELAY.0000")) {
                string = "已送达未签收";
            }
            order.setOrderStatus(string);
            orderListPageModels.add(order);
        }
        return orderListPageModels;
    }
}
