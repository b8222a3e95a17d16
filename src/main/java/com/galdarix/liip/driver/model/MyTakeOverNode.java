/*
 * Describes one material not yet handed over at a station: station text, SN, material name and
 * number, quantity and tracking bill id. The single constructor takes all six values in a fixed
 * order and stores them unchecked, and setters can change any of them afterwards.
 */
package com.galdarix.liip.driver.model;

/**
 * 获取未交接场站的model
 */
public class MyTakeOverNode {
    //交接场站
    private String receiverDesc;
    //SN
    private String sourceSN;
    //物料名称
    private String matkx;
    //数量
    private String kwmeng;
    //物料号
    private String matnr;
    //运单Id
    private Long trackingBillId;
    /**
     * There is no no-arg constructor, so each node needs all six arguments; matkx, kwmeng and
     * matnr are adjacent Strings, so passing them in the wrong order still compiles.
     */
    public MyTakeOverNode(String receiverDesc, String sourceSN, String matkx,
    		String kwmeng, String matnr, Long trackingBillId) {
		this.receiverDesc = receiverDesc;
		this.sourceSN = sourceSN;
		this.matkx = matkx;
		// The quantity is kept as text here, unlike the int quantity in Meaterial.
		this.kwmeng = kwmeng;
		this.matnr = matnr;
		// The tracking bill id is a boxed Long and may be null, while MultiCaModel keeps its
		// tracking bill id as a String.
		this.trackingBillId = trackingBillId;
	}
	public String getKwmeng() {
		return kwmeng;
	}
	public void setKwmeng(String kwmeng) {
		this.kwmeng = kwmeng;
	}
	public String getMatkx() {
		return matkx;
	}
	public void setMatkx(String matkx) {
		this.matkx = matkx;
	}
	
	
	public String getReceiverDesc() {
		return receiverDesc;
	}
	public void setReceiverDesc(String receiverDesc) {
		this.receiverDesc = receiverDesc;
	}
	public String getSourceSN() {
		return sourceSN;
	}
	public void setSourceSN(String sourceSN) {
		this.sourceSN = sourceSN;
	}
	
	
	public String getMatnr() {
		return matnr;
	}
	public void setMatnr(String matnr) {
		this.matnr = matnr;
	}
	public Long getTrackingBillId() {
		return trackingBillId;
	}
	public void setTrackingBillId(Long trackingBillId) {
		this.trackingBillId = trackingBillId;
	}
    
    
}
