/*
 * Holds one receiver's evaluation of an order: three category scores, an overall rating, a
 * free-text remark and analysis content, plus the code and URL obtained by scanning. All values
 * are strings, kept as given by plain getters and setters. Scores are not parsed or range-checked
 * here, and any unset field is null. Unlike the order details model, this class does not implement
 * Serializable.
 */
package com.galdarix.liip.driver.model;

public class OrderEvaluation {


    /**
     * The ratings are strings, so comparing or averaging them needs a numeric parse by the caller,
     * which fails on null or non-numeric text.
     */
    private String receiverLogisticsSpeed;//时效；物流速度

    private String receiverServiceAttitude;//服务态度

    private String receiverProductQuality;//产品质量
    private String analysisContent;//评论内容
    /**
     * Although named as an id, this is a String, so any identifier format passes through
     * unchanged.
     */
    private String orderEvaluationId;//订单号
    /**
     * Stored independently. Nothing here computes it from the three category scores above.
     */
    private String receiverOverallRating;//评论综合得分
    private String receiverRemark;//评论


    private String source;//来源


    private String add1;//扫码得到 code

    private String add3;//扫码得到评价url



    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd3() {
        return add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReceiverLogisticsSpeed() {
        return receiverLogisticsSpeed;
    }

    public void setReceiverLogisticsSpeed(String receiverLogisticsSpeed) {
        this.receiverLogisticsSpeed = receiverLogisticsSpeed;
    }

    public String getReceiverServiceAttitude() {
        return receiverServiceAttitude;
    }

    public void setReceiverServiceAttitude(String receiverServiceAttitude) {
        this.receiverServiceAttitude = receiverServiceAttitude;
    }

    public String getReceiverProductQuality() {
        return receiverProductQuality;
    }

    public void setReceiverProductQuality(String receiverProductQuality) {
        this.receiverProductQuality = receiverProductQuality;
    }

    public String getAnalysisContent() {
        return analysisContent;
    }

    public void setAnalysisContent(String analysisContent) {
        this.analysisContent = analysisContent;
    }

    public String getOrderEvaluationId() {
        return orderEvaluationId;
    }

    public void setOrderEvaluationId(String orderEvaluationId) {
        this.orderEvaluationId = orderEvaluationId;
    }

    public String getReceiverOverallRating() {
        return receiverOverallRating;
    }

    public void setReceiverOverallRating(String receiverOverallRating) {
        this.receiverOverallRating = receiverOverallRating;
    }

    public String getReceiverRemark() {
        return receiverRemark;
    }

    public void setReceiverRemark(String receiverRemark) {
        this.receiverRemark = receiverRemark;
    }
}
