package com.milavan.wireless.cdss.protocol.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端Map类型(请求
 * "content": {
 * "request_type": 1,
 * "request_parameter": {
 * "command_type": 2001,
 * "topics": [
 * "topic1",
 * "topic2"
 * ]
 * }
 * }
 */
public class ReinitCommand extends Command {

    /**
     * Starts empty rather than null.
     */
    public List<String> topics = new ArrayList<>();

}
