/*
 * Server command message with a command type. parseHeader does not read commandType, and nothing
 * here sets it.
 */
package com.milavan.wireless.cdss.protocol.response;

/**
 * Map类型
 * "content": {
 * "request_type": 1,
 * "request_parameter": {
 * "command_type": 1001
 * }
 */
public class Command extends BaseData {
    /**
     * 指令类型：1001
     */
    public int commandType;

    /**
     * Prints only the header strings and commandType.
     */
    @Override
    public String toString() {
        return "Command{" +
            "protocol='" + protocol + '\'' +
            ", version='" + version + '\'' +
            ", commandType=" + commandType +
            '}';
    }
}
