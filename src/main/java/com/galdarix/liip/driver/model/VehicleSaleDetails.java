/*
 * Bundles the details of one vehicle model on sale: a nested VehicleSaleModel holding its
 * specification values and a list of image paths. The outer object only holds references, so the
 * nested model and the image list are null until set and are returned as the same instances, which
 * lets callers change them in place. Every specification in VehicleSaleModel is a String,
 * including price, length and wheelbase, so units and numeric parsing stay with whoever displays
 * or compares them.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * 在售车型详情
 */
public class VehicleSaleDetails {

    // 车型参数
    private VehicleSaleModel vehicleSaleModel;
    // 图片地址
    private List<String> imgPathList;

    public VehicleSaleModel getVehicleSaleModel() {
        return vehicleSaleModel;
    }

    public void setVehicleSaleModel(VehicleSaleModel vehicleSaleModel) {
        this.vehicleSaleModel = vehicleSaleModel;
    }

    public List<String> getImgPathList() {
        return imgPathList;
    }

    /**
     * Stores the list reference as given; null and an empty list are both accepted, and the order
     * of the paths is kept as supplied.
     */
    public void setImgPathList(List<String> imgPathList) {
        this.imgPathList = imgPathList;
    }

    /**
     * Static nested class, so it can be built without an outer VehicleSaleDetails and attached
     * later through setVehicleSaleModel; it holds only text fields with plain accessors.
     */
    public static class VehicleSaleModel {

        // 车型
        private String vehicleModel;
        // 价格
        private String price;
        // 车身长度
        private String vehicleLength;
        // 轴距
        private String wheelbase;
        // 燃料类型
        private String fuelType;
        // 发动机
        private String engine;
        // 变速箱
        private String gearbox;
        // 后桥
        private String rearAxle;
        // 轮胎
        private String tyre;
        // 板簧
        private String plateSpring;
        // 货箱尺寸
        private String containerSize;
        // 电控熄火
        private String electronicFlameout;
        // 动力转向
        private String powerSteering;
        // 空调
        private String airCondition;

        public String getVehicleModel() {
            return vehicleModel;
        }

        public void setVehicleModel(String vehicleModel) {
            this.vehicleModel = vehicleModel;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Price is text, so a String sort places 10 before 9; parse it before sorting or doing
         * arithmetic.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public String getVehicleLength() {
            return vehicleLength;
        }

        /**
         * Length, wheelbase and container size have no separate unit field, so the unit must be
         * part of the text or known to the reader.
         */
        public void setVehicleLength(String vehicleLength) {
            this.vehicleLength = vehicleLength;
        }

        public String getWheelbase() {
            return wheelbase;
        }

        public void setWheelbase(String wheelbase) {
            this.wheelbase = wheelbase;
        }

        public String getFuelType() {
            return fuelType;
        }

        public void setFuelType(String fuelType) {
            this.fuelType = fuelType;
        }

        public String getEngine() {
            return engine;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public String getGearbox() {
            return gearbox;
        }

        public void setGearbox(String gearbox) {
            this.gearbox = gearbox;
        }

        public String getRearAxle() {
            return rearAxle;
        }

        public void setRearAxle(String rearAxle) {
            this.rearAxle = rearAxle;
        }

        public String getTyre() {
            return tyre;
        }

        public void setTyre(String tyre) {
            this.tyre = tyre;
        }

        public String getPlateSpring() {
            return plateSpring;
        }

        public void setPlateSpring(String plateSpring) {
            this.plateSpring = plateSpring;
        }

        public String getContainerSize() {
            return containerSize;
        }

        public void setContainerSize(String containerSize) {
            this.containerSize = containerSize;
        }

        public String getElectronicFlameout() {
            return electronicFlameout;
        }

        /**
         * Feature entries such as this one, powerSteering and airCondition are free text rather
         * than booleans, so a yes or no check must compare strings.
         */
        public void setElectronicFlameout(String electronicFlameout) {
            this.electronicFlameout = electronicFlameout;
        }

        public String getPowerSteering() {
            return powerSteering;
        }

        public void setPowerSteering(String powerSteering) {
            this.powerSteering = powerSteering;
        }

        public String getAirCondition() {
            return airCondition;
        }

        public void setAirCondition(String airCondition) {
            this.airCondition = airCondition;
        }
    }
}
