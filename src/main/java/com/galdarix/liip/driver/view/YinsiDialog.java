/*
 * Shows a privacy-policy notice in a dialog that cannot be cancelled, with cancel and confirm
 * buttons that close it and then report the choice to the ClickListenerInterface given to
 * setClicklistener. onCreate inflates the common dialog layout and sizes the window to 80% of the
 * screen width. It then replaces the text with a spannable version in which one fixed character
 * range opens TxtActivity. setMessage can overwrite the text once the views exist.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.TxtActivity;

public class YinsiDialog extends Dialog {
    private Context context;
    private String message;

    private Button cancel_btn, ok_btn;
    private TextView textView;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doCancel();
        void doConfirm();
    }

    /**
     * message is applied in onCreate, but the spannable text set later in that same method
     * replaces it.
     */
    public YinsiDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
        this.message = "尊敬的用户、服务商及一路顺的合作伙伴，我们深知个人信息对您的重要性，且非常重视用户的隐私权，我们将按照法律法规要求，采取安全保护措施，保护您的信息安全。由此一路顺（司机端）（简称“一路顺”）制定《一路顺隐私政策声明》（以下或简称“本政策”）并提醒您： 在使用一路顺的各项服务前，请您务必仔细阅读并理解本《隐私政策》，在确认充分理解并同意后方使用相关产品和服务。一旦您开始使用一路顺服务，将被视为对本声明和政策内容的接受和认可。\\n\" +\n                \"在您使用一路顺提供的服务时，一路顺将按照本隐私权政策收集、使用、共享、存储和保护您的个人信息。如对本声明和政策内容有任何疑问、意见或建议，您可通过一路顺的客服、邮箱与我们联系。";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        textView=findViewById(R.id.common_dialog_tv);
        cancel_btn=findViewById(R.id.common_dialog_cancel_btn);
        ok_btn=findViewById(R.id.common_dialog_ok_btn);

        textView.setText(message);
//        将取消和确定监听设置为了内部方法
        cancel_btn.setOnClickListener(new clickListener());
        ok_btn.setOnClickListener(new clickListener());

//        确定宽度为80%屏幕宽度
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = this.context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // On a 1080-pixel-wide screen this gives 864 pixels; the cast drops any fraction.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度80%
        this.getWindow().setAttributes(lp); // 设置生效


//      监听dialog点击外围以及点击返回按键时不消失
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("尊敬的用户、服务商及一路顺的合作伙伴，我们深知个人信息对您的重要性，且非常重视用户的隐私权，我们将按照法律法规要求，采取安全保护措施，保护您的信息安全。由此一路顺（司机端）（简称“一路顺”）制定《一路顺隐私政策声明》（以下或简称“本政策”）并提醒您： 在使用一路顺的各项服务前，请您务必仔细阅读并理解本《隐私政策》，在确认充分理解并同意后方使用相关产品和服务。一旦您开始使用一路顺服务，将被视为对本声明和政策内容的接受和认可。\n" +
                "在您使用一路顺提供的服务时，一路顺将按照本隐私权政策收集、使用、共享、存储和保护您的个人信息。如对本声明和政策内容有任何疑问、意见或建议，您可通过一路顺的客服、邮箱与我们联系。\n");
        // The span covers character offsets 151 up to but not including 157 of the text appended
        // above, which is six characters. If that text changes, these offsets must change too or
        // the link lands on other characters. A tap opens TxtActivity with the int extra "key" set
        // to 2.
        sb.setSpan(new ClickableSpan() {
                       @Override
                       @Instrumented
                       public void onClick(View view) {
                           VdsAgent.onClick(this, view);
                           Intent in = new Intent(context, TxtActivity.class);
                           in.putExtra("key", 2);
                           context.startActivity(in);
                       }
                   },
                151,
                157,//跳到活动页面的位置设置
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sb);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the span is drawn but
        // taps do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(sb);
    }

    /**
     * Both buttons share this listener, and it picks the callback by the clicked view's id. The
     * dialog is dismissed before the callback runs. clickListenerInterface is used without a null
     * check, so setClicklistener must be called before either button is pressed.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            dismiss();
            switch (v.getId()) {
                case R.id.common_dialog_cancel_btn:
//                    取消按钮的点击事件
                    clickListenerInterface.doCancel();
                    break;
                case R.id.common_dialog_ok_btn:
//                    确定按钮的点击事件
                    clickListenerInterface.doConfirm();
                    break;
            }
        }

    }

    /**
     * 设置dialog内容
     *
     * @param s 内容
     */
    public void setMessage(String s) {
        // Looks the view up itself when onCreate has not yet assigned the field. If onCreate runs
        // after this call, its spannable text replaces whatever was set here.
        if (textView==null){
            textView=(TextView) findViewById(R.id.common_dialog_tv);
        }
        textView.setText(s);
    }

    /**
     * 设置接口
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
