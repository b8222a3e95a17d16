/*
 * Pairs a tradeLx string with an amount kept as text. Implementing Serializable lets instances go
 * where Java serialization is required.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

public class JBList implements Serializable{

    private String tradeLx;
    private String amount;

    public String getTradeLx() {
        return tradeLx;
    }

    public void setTradeLx(String tradeLx) {
        this.tradeLx = tradeLx;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
