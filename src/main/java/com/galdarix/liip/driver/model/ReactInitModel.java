/*
 * Holds seven private fields but declares no accessors and no constructor that takes them.
 */
package com.galdarix.liip.driver.model;

public class ReactInitModel {

    private String page;

    private boolean ProjectIsProduct;

    private boolean ProjectPrintLog;

    private String deviceId;

    private String userInfo;

    private String param;

    private String version;

}
