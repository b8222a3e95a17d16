/*
 * Holds a user profile parsed from JSON. Each field is filled from the snake_case key named in its
 * annotation. Most values stay strings; the user id and the flag and status fields are numbers.
 */
package com.milavan.wireless.im.sdk.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class UserInfoDO implements ApiModel {

        @JSONField(name = "company")
        public String company;

        @JSONField(name = "attributes")
        public String attributes;

        @JSONField(name = "employee_no")
        public String employeeNo;

        @JSONField(name = "tag1")
        public String tag1;

        @JSONField(name = "cp_code")
        public String cpCode;

        @JSONField(name = "device_id")
        public String deviceId;

        @JSONField(name = "real_name")
        public String realName;

        @JSONField(name = "avatar_url")
        public String avatarUrl;

        @JSONField(name = "work_station")
        public String workStation;

        @JSONField(name = "cp_user_id")
        public String cpUserId;

        /**
         * Read as a long, unlike cpUserId, which stays a string. If the key is missing, the field
         * is left at 0.
         */
        @JSONField(name = "cn_user_id")
        public long cnUserId;

        @JSONField(name="city")
        public String city;

        @JSONField(name="birthday")
        public String birthday;

        /**
         * This integer code and the int flag and status fields below stay 0 when the JSON omits
         * them.
         */
        @JSONField(name="gender")
        public int gender;

        @JSONField(name = "enterprise_flag")
        public int enterpriseFlag;

        @JSONField(name = "main_account_flag")
        public int mainAccountFlag;

        @JSONField(name = "verify_rp_status")
        public int verifyRpStatus;

        @JSONField(name = "alipay_account")
        public String alipayAccount;

        @JSONField(name = "alipay_id")
        public String alipayId;

        @JSONField(name = "identity_card")
        public String identityCard;

        @JSONField(name = "cp_mobile")
        public String cpMobile;

}
