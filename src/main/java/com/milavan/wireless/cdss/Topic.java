/*
 * Serializable value object holding a topic name, version and whether the topic needs a logged-in
 * user. The fields are public and mutable, and equals is not overridden, so two equal-looking
 * instances are different objects.
 */
package com.milavan.wireless.cdss;

import java.io.Serializable;

/**
 * 业务订阅的数据主题
 */
public class Topic implements Serializable {

    public String name;
    public String version;
    public boolean needLogin;

    public Topic(String name, String version, boolean needLogin) {
        this.name = name;
        this.version = version;
        this.needLogin = needLogin;
    }

    @Override
    public String toString() {
        return "Topic{" + name + ", v " + version + ", needLogin " + needLogin + "}";
    }
}
