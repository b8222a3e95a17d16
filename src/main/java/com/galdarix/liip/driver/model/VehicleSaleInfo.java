/*
 * Plain data holder for one vehicle model on sale: an id plus model name, price and image path,
 * each exposed through a getter and a setter with no checks.
 */
package com.galdarix.liip.driver.model;

/**
 * 在售车型
 */
public class VehicleSaleInfo {

    // 车型ID
    private long vehicleSaleModelId;
    // 车型
    private String vehicleModel;
    // 价格
    private String price;
    // 车型图片
    private String imgPath;

    public long getVehicleSaleModelId() {
        return vehicleSaleModelId;
    }

    public void setVehicleSaleModelId(long vehicleSaleModelId) {
        this.vehicleSaleModelId = vehicleSaleModelId;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    /**
     * Price is kept as a String, so any formatting comes from whoever sets it; nothing here parses
     * it.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
