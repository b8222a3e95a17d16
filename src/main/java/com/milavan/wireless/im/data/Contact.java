/*
 * Mutable, serializable contact bean whose equality and hash come only from account type and user
 * id; nickname, avatar and mobile are never compared.
 */
package com.milavan.wireless.im.data;

import java.io.Serializable;

public class Contact implements Serializable {

    private AccountType mAccountType;
    private Long mUserId;
    private String mUserNick;
    private String mUserAvatar;
    private String mobile;

    public Contact() {
    }


    public Contact(AccountType accountType, Long userId) {
        this.mAccountType = accountType;
        this.mUserId = userId;
    }

    /**
     * Returns true for the same reference; otherwise only for another Contact whose account type
     * and user id match this one, with the type compared by reference and the id by value.
     */
    @Override
    public boolean equals(Object o) {
        boolean eq = false;
        if (o == null) return false;
        if (this == o) return true;
        if (o instanceof Contact) {
            Contact temp = (Contact) o;
            AccountType accountType = temp.getAccountType();
            Long userId = temp.getUserId();

            // For a different object, a null type, a null id or an id of 0 on the other side
            // yields false, so two distinct Contacts that both hold user id 0 are never equal.
            if (accountType != null && userId != null && userId != 0) {
                if (accountType == getAccountType() && userId.equals(getUserId())) {
                    eq = true;
                }
            }
        }
        return eq;
    }

    /**
     * 获取用户类型
     */
    public AccountType getAccountType() {
        return mAccountType;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * 获取用户头像
     */
    public String getUserAvatar() {
        return mUserAvatar;
    }

    public Long getUserId() {
        return mUserId;
    }

    public String getUserNick() {
        return mUserNick;
    }

    @Override
    public int hashCode() {
        // Mixes only account type and user id, each null counting as 0, as result = 31 * typeHash
        // + idHash.
        int result = mAccountType != null ? mAccountType.hashCode() : 0;
        result = 31 * result + (mUserId != null ? mUserId.hashCode() : 0);
        return result;
    }

    public void setAccountType(AccountType accountType) {
        mAccountType = accountType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserAvatar(String avatar) {
        mUserAvatar = avatar;
    }

    public void setUserId(Long userId) {
        mUserId = userId;
    }

    public void setUserNick(String userNick) {
        mUserNick = userNick;
    }

}
