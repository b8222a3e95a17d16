/* Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): native face detection with a licence check; there is no licence here, so the check refuses. */
package com.baidu.idl.face.platform;

/**
 * 人脸检测策略。
 */
public interface IDetectStrategy {

    /** 重置检测状态，重新开始检测 */
    void reset();
}
