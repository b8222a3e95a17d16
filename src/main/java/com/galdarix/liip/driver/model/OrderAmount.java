package com.galdarix.liip.driver.model;

/**
 * 包车订单金额（界面未读取其中字段）
 */
public class OrderAmount {
}
