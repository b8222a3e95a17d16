/*
 * Builds a small popup that shows up to two phone numbers for one order and places a call to
 * whichever number is tapped. The constructor inflates pop_call_phone, picks the first number by
 * order type and the second from getFhrMob, hides a row whose number is null, and sets the popup's
 * size and dismissal behaviour. onClick works out the number again from the same model instead of
 * reading the label text, so the number dialled follows the same rule as the number shown.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.model.RouteAddress;

public class CallPhonePop extends PopupWindow implements View.OnClickListener {
    private View view;
    private TextView shouhuoren_tv, fahuoren_tv;
    private OrderListPageModel orderListPageModel;
    private Context context;


    public CallPhonePop(Context context, OrderListPageModel model) {
        super(context);
        this.context = context;
        orderListPageModel = model;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.pop_call_phone, null);
        shouhuoren_tv = (TextView) view.findViewById(R.id.shouhuoren_phone_text);
        fahuoren_tv = (TextView) view.findViewById(R.id.fahuoren_phone_text);
        setContentView(view);
        shouhuoren_tv.setOnClickListener(this);
        fahuoren_tv.setOnClickListener(this);

        // Order type "W" takes its number from getContactPhoneNum. Any other type reads the last
        // entry of the receiver address list, so such orders need at least one receiver address
        // here.
        if(orderListPageModel.getOrderType().equals("W")){


            if(orderListPageModel.getContactPhoneNum()==null){

                shouhuoren_tv.setVisibility(View.GONE);

            } else{
                shouhuoren_tv.setText("收货人手机\t"+orderListPageModel.getContactPhoneNum());

            }


        }else{

            // Other order types show the phone of the last receiver address
            shouhuoren_tv.setText("收货人手机\t"+((RouteAddress) orderListPageModel.getReceiverAddressList().get(orderListPageModel.getReceiverAddressList().size()-1)).getTel());

        }


        if(orderListPageModel.getFhrMob()==null){

            fahuoren_tv.setVisibility(View.GONE);

        } else{

            fahuoren_tv.setText("发货人手机\t"+orderListPageModel.getFhrMob());
        }


        // Wrap-content size, focusability and a background drawable together let the popup take
        // touches and close when the user taps outside it.
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 0xb0ffffff is white with alpha 0xb0 (176 of 255), so whatever is behind the popup shows
        // through faintly.
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        update();
    }

    /**
     * Anchors the popup just below the given view, aligned to its left edge.
     */
    public void showPop(View view) {
        this.showAsDropDown(view);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shouhuoren_phone_text:
                // ACTION_CALL dials at once instead of opening the dialer, so the app must hold
                // the call-phone permission. The number uses the same rule as the constructor: the
                // "W" contact phone, or the last receiver address.
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (orderListPageModel.getOrderType().equals("W") ? orderListPageModel.getContactPhoneNum() : ((RouteAddress) orderListPageModel.getReceiverAddressList().get(orderListPageModel.getReceiverAddressList().size()-1)).getTel())));
                context.startActivity(intent1);


                break;
            case R.id.fahuoren_phone_text:
                Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderListPageModel.getFhrMob()));

                context.startActivity(intent2);
                break;


       }
    }
}
