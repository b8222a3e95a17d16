/* Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): native face detection with a licence check; there is no licence here, so the check refuses. */
package com.baidu.idl.face.platform;

/**
 * 人脸检测结果状态。
 */
public enum FaceStatusEnum {
    /** 采集成功 */
    OK,
    /** 检测超时 */
    Error_DetectTimeout,
    /** 活体检测超时 */
    Error_LivenessTimeout,
    /** 超时 */
    Error_Timeout,
    /** 授权验证失败，不能检测 */
    Error_LicenseInvalid
}
