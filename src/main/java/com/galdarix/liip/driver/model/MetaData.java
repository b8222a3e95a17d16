/*
 * Plain name and value pair with a selection flag; checked is a primitive boolean, so an option
 * starts unselected until setChecked(true) is called.
 */
package com.galdarix.liip.driver.model;

/**
 * B2B增值服务选项
 */
public class MetaData {

    // 名称
    private String metaName;
    // 值
    private String metaValue;
    // 是否选中
    private boolean checked;

    public String getMetaName() {
        return metaName;
    }

    public void setMetaName(String metaName) {
        this.metaName = metaName;
    }

    public String getMetaValue() {
        return metaValue;
    }

    public void setMetaValue(String metaValue) {
        this.metaValue = metaValue;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only this object's flag changes; other options in the same list keep their own state.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
