/*
 * Holds income data in two forms: a per-entry income string with its date and dispatchNo, and
 * three double totals. The accessors only store and return values, so nothing keeps the totals
 * consistent with the entries.
 */
package com.galdarix.liip.driver.model;

public class IncomeItemModel {

    private String dispatchNo;
    private String incomeDate;
    /**
     * A string, unlike the double totals below, so an amount such as "12.50" must be parsed before
     * it can be added.
     */
    private String income;
    private String vehicleId;
    /**
     * These doubles default to 0.0 when unset. As binary floating point, 0.1 + 0.2 gives
     * 0.30000000000000004, so money totals need rounding before display.
     */
    private double todayIncome;
    private double yesterdayIncome;
    private double monthIncome;
    /**
     * star and isAssigned are strings rather than a number and a boolean, so callers compare their
     * text to decide the state.
     */
    private String star;
    private String isAssigned;



    public String getDispatchNo() {
        return dispatchNo;
    }

    public void setDispatchNo(String dispatchNo) {
        this.dispatchNo = dispatchNo;
    }

    public String getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }

    public double getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setYesterdayIncome(double yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public double getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(double monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getIsAssigned() {
        return isAssigned;
    }

    public void setIsAssigned(String isAssigned) {
        this.isAssigned = isAssigned;
    }
}
