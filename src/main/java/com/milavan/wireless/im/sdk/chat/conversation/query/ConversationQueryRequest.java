/*
 * Parameters for the session query API named by methodName. The mail number list travels as a
 * single comma-joined mail_no_list value, alongside cp_code.
 */
package com.milavan.wireless.im.sdk.chat.conversation.query;

import com.milavan.wireless.im.sdk.support.ApiBaseParam;
import com.milavan.wireless.im.support.Queryable;
import com.litesuits.http.request.param.HttpParam;

import java.util.List;

public class ConversationQueryRequest extends ApiBaseParam<ConversationQueryResponse> {
    @HttpParam("mail_no_list")
    private String mailNoList;

    @HttpParam("cp_code")
    private String cpCode;

    private boolean simplify = true;

    public ConversationQueryRequest(List<String> mailNoList,String cpCode) {
        // Joined once here, e.g. ["A1","B2"] becomes "A1,B2", so later changes to the caller's
        // list are not sent.
        this.mailNoList = Queryable.join(mailNoList, ",");
        this.cpCode = cpCode;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.session.query";
    }
}
