/* Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): native face detection with a licence check; there is no licence here, so the check refuses. */
package com.baidu.idl.face.platform;

import java.util.Random;

/**
 * 活体动作。
 */
public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadUp,
    HeadDown,
    HeadLeft,
    HeadRight,
    HeadLeftOrRight;

    private static final Random RANDOM = new Random();

    /** 随机取一个活体动作 */
    public static LivenessTypeEnum randomEnum() {
        LivenessTypeEnum[] values = values();
        return values[RANDOM.nextInt(values.length)];
    }
}
