/*
 * Extends MaterialHandover with request context (accountId, vehicleId), counts, and outcome fields
 * (successFlag, errorMessage, statusFlag), so one object can carry both a query and its answer.
 * resultList holds further instances of this same type, which lets a reply nest many handover rows
 * under one envelope object.
 */
package com.galdarix.liip.driver.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 物料交接
 * Class Name: MaterialHandoverModel
 */
public class MaterialHandoverModel extends MaterialHandover {
    private String accountId;
    /**
     * actualCount, materialCount and totalCount are held as String, so compare or sum them only
     * after parsing.
     */
    private String actualCount;
    private String errorMessage;
    private String materialCount;
    /**
     * Starts as an empty ArrayList, so getResultList is non-null on a fresh object; setResultList
     * replaces the reference outright, and passing null brings back the null case.
     */
    private List<MaterialHandoverModel> resultList = new ArrayList<>();
    /**
     * 状态标志
     */
    private String statusFlag;
    private String successFlag;
    /**
     * 总数
     */
    private String totalCount;
    /**
     * vehicleId is a boxed Long and null until set, while accountId is text.
     */
    private Long vehicleId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMaterialCount() {
        return materialCount;
    }

    public void setMaterialCount(String materialCount) {
        this.materialCount = materialCount;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to it changes this object's
     * contents.
     */
    public List<MaterialHandoverModel> getResultList() {
        return resultList;
    }

    public void setResultList(List<MaterialHandoverModel> resultList) {
        this.resultList = resultList;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getActualCount() {
        return actualCount;
    }

    public void setActualCount(String actualCount) {
        this.actualCount = actualCount;
    }

}
