/*
 * Carries one user's enterprise account details as request parameters. Each public field is sent
 * under the name in its HttpParam annotation. LoginRegisterRequest fills an instance field by
 * field and nests it under a single request parameter.
 */
package com.milavan.wireless.im.sdk.account;

import com.milavan.sdk.top.model.ApiModel;
import com.litesuits.http.request.param.HttpParam;

/**
 * data object for developer of cn-sdk
 */
public class EnterpriseAccountParam implements ApiModel {

    private static final long serialVersionUID = -210921429982007695L;
    /**
     * 设备的 userAgent
     */
    @HttpParam(value = "user_agent")
    public String user_agent;

    /**
     * 必填 用户登录标识
     */
    @HttpParam(value = "login_id")
    public String login_id;

    /**
     * 必填 公司编码
     */
    @HttpParam(value = "cp_code")
    public String cp_code;

    /**
     * 公司名称
     */
    @HttpParam(value = "company")
    public String company;

    /**
     * 姓名
     */
    @HttpParam(value = "name")
    public String name;

    /**
     * 设备 id
     */
    @HttpParam(value = "device_id")
    public String device_id;

    /**
     * The Java name differs from the wire name: this field is sent as employee_no.
     */
    @HttpParam(value = "employee_no")
    public String employeeId;

    @HttpParam("mobile")
    public String mobile;

    @HttpParam("user_type")
    public int userType;

    public EnterpriseAccountParam() {
    }

    /**
     * Sets only six fields. With this constructor, employeeId and mobile stay null and userType
     * stays 0.
     */
    public EnterpriseAccountParam(String useragent, String deviceId, String company, String cpCode, String name,
                                  String loginId) {
        this.user_agent = useragent;
        this.device_id = deviceId;
        this.company = company;
        this.cp_code = cpCode;
        this.name = name;
        this.login_id = loginId;
    }

    /**
     * Prints six fields; employeeId, mobile and userType are not in the text.
     */
    @Override
    public String toString() {
        return "EnterpriseAccountParam{" +
                "user_agent='" + user_agent + '\'' +
                ", login_id='" + login_id + '\'' +
                ", company='" + company + '\'' +
                ", cp_code='" + cp_code + '\'' +
                ", name='" + name + '\'' +
                ", device_id='" + device_id + '\'' +
                '}';
    }
}
