/*
 * Carries two addresses with their latitude and longitude pairs plus related identifiers, all as
 * public fields. Being Serializable, it can go where Java serialization is used.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

public class MapNavigationInfo implements Serializable{


    public String sAddress;
    public String fAddress;
    /**
     * These doubles default to 0.0, which is also a valid coordinate, so an unset point cannot be
     * told apart from one at 0,0.
     */
    public double fhLatitude;
    public double fhLongitude;
    public double shLatitude;
    public double shLongitude;
    //客户名称
    public String kunnrName;
    public String shr;
    //订单号
    public String bstkd;
    //客户编码
    public String kunnr;
    public String kunwe;
    //运单id
    public long trackingBillId;
}
