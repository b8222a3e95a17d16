/*
 * Base for API requests that adds a device_id parameter. The value is read from InitialService
 * when each request object is constructed.
 */
package com.milavan.wireless.im.sdk.account.request;

import com.milavan.sdk.top.model.ApiAction;
import com.milavan.wireless.im.sdk.InitialService;
import com.litesuits.http.request.param.HttpParam;

public abstract class BaseRequest<T> extends ApiAction<T> {

    @HttpParam(value = "device_id")
    private String device_id;

    public BaseRequest () {
        device_id = InitialService.getDeviceId();
    }
}
