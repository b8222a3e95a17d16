/*
 * Shows the receipt amount, bill number and payment lines for an order, and lets the driver pick
 * WeChat or Alipay before opening the QR payment screen. The chosen type is written into the
 * PaymentModel, which is passed on together with the order.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.TradeDetailAdapter;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.PaymentModel;

/**
 * 交易明细
 */
public class TradeDetailActivity extends MyBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageButton back_btn;
    private TextView payment_tv;
    private TextView bstkd_tv;
    private ListView listView;
    private RadioGroup pay_rg;
    private TextView pay_tv;

    private OrderDetailsListModel order;
    private PaymentModel paymentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        // Both the order and payment extras are required; both are dereferenced right away or in
        // initView.
        paymentModel = (PaymentModel) getIntent().getSerializableExtra("payment");
        // Alipay is the default until the radio group reports a change.
        paymentModel.setPaymentType("ALIPAY");
        setContentView(R.layout.activity_trade_detail);
        initView();
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        payment_tv = findViewById(R.id.payment_tv);
        bstkd_tv = findViewById(R.id.bstkd_tv);
        listView = findViewById(R.id.mid_list);
        pay_rg = findViewById(R.id.pay_rg);
        pay_tv = findViewById(R.id.pay_tv);

        back_btn.setOnClickListener(this);
        pay_tv.setOnClickListener(this);
        pay_rg.setOnCheckedChangeListener(this);

        bstkd_tv.setText("提单号："+order.getBstkd());
        payment_tv.setText("收款：￥" + paymentModel.getAmount());
        pay_tv.setText("确认收款：￥" + paymentModel.getAmount());

        // The list shows the payment's getJbList entries through TradeDetailAdapter.
        TradeDetailAdapter adapter = new TradeDetailAdapter(this,paymentModel.getJbList());
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.pay_tv:
                gotoQR();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two known radio ids change the type; any other id keeps the current one.
        switch (checkedId) {
            case R.id.weixin_rb:
                paymentModel.setPaymentType("WECHAT");
                break;
            case R.id.zhifubao_rb:
                paymentModel.setPaymentType("ALIPAY");
                break;
        }
    }

    private void gotoQR() {
        Intent intent = new Intent(TradeDetailActivity.this, QRCodePaymentActivity.class);
        intent.putExtra("order", order);
        // The payment model carries the selected type to the QR screen.
        intent.putExtra("payment", paymentModel);
        startActivity(intent);
    }
}
