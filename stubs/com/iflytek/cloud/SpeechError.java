/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the speech cloud is not reachable here. */
package com.iflytek.cloud;

/**
 * 语音错误。
 */
public class SpeechError extends Exception {

    private final int mErrorCode;
    private final String mDescription;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
        mDescription = description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mDescription;
    }

    /**
     * 错误描述，withCode 为 true 时带上错误码。
     */
    public String getPlainDescription(boolean withCode) {
        if (withCode) {
            return mDescription + ".(错误码:" + mErrorCode + ")";
        }
        return mDescription;
    }
}
