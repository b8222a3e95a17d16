/*
 * Holds one vehicle with its plate, driver name, driver contact and a carrier relation id. Every
 * field is a String, including vehicleId, which OrderDetailsForUserModel holds as a Long, so
 * moving an id between the two needs a conversion.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

public class VehicleModel implements Serializable{
	
	/**
	 * A fixed serialVersionUID lets serialized instances still load after compatible field
	 * changes. Changing it makes older serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4218111389335260905L;
	// 车辆ID
	private String vehicleId;
	// 车牌号
	private String carno;
	// 司机名字
	private String driverName;
	// 司机的联系号码
	private String driverLink;
	
	private String carrierVehicleRelationId;

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverLink() {
		return driverLink;
	}

	public void setDriverLink(String driverLink) {
		this.driverLink = driverLink;
	}

	public String getCarrierVehicleRelationId() {
		return carrierVehicleRelationId;
	}

	public void setCarrierVehicleRelationId(String carrierVehicleRelationId) {
		this.carrierVehicleRelationId = carrierVehicleRelationId;
	}
	
}
