/*
 * Shows a transparent dropdown menu with four entries: three open an activity and close the menu,
 * and the fourth opens GuijijianceDialog. The constructor wires every entry to this listener
 * before setting the content view. onClick routes by view id and builds one Intent whose target
 * class depends on the entry tapped.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.GaiPaiActivity;
import com.galdarix.liip.driver.ui.Yundanfengfa2Activity;
import com.galdarix.liip.driver.ui.YundanfengfaActivity;

public class DDListPop extends PopupWindow implements View.OnClickListener {
  private View view;

  private Context context;


  private TextView fenfa_tv;
  private TextView fenfa_tv2;

  private TextView guiji_tv;


  private TextView chaxun_tv;


  public DDListPop(Context context) {
    super(context);
    this.context = context;
    LayoutInflater layoutInflater
      = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    view = layoutInflater.inflate(R.layout.pop_dd_list, null);
    fenfa_tv = (TextView) view.findViewById(R.id.yundanfenfa_text);
    fenfa_tv.setOnClickListener(this);
    fenfa_tv2 = (TextView) view.findViewById(R.id.yundanfenfa_text2);
    fenfa_tv2.setOnClickListener(this);
    guiji_tv = (TextView) view.findViewById(R.id.chaxunguiji_text);
    guiji_tv.setOnClickListener(this);
    chaxun_tv = (TextView) view.findViewById(R.id.gaipaichaxun_text);
    chaxun_tv.setOnClickListener(this);

    setContentView(view);

    this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
    this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    this.setFocusable(true);
    // A fully transparent drawable still counts as a background, which outside-touch dismissal
    // relies on, while showing nothing behind the menu items.
    ColorDrawable dw = new ColorDrawable(0x00000000);
    this.setBackgroundDrawable(dw);
    this.setOutsideTouchable(true);
    update();
  }

  @Override
  public void onClick(View v) {
    // One bare Intent serves the three activity branches. setClass fills in its target only in the
    // branch taken, and the dialog branch ignores it.
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.yundanfenfa_text:
        intent.setClass(context, YundanfengfaActivity.class);
        context.startActivity(intent);
        dismiss();
        break;

      case R.id.yundanfenfa_text2:
        intent.setClass(context, Yundanfengfa2Activity.class);
        context.startActivity(intent);
        dismiss();
        break;



      case R.id.chaxunguiji_text:
        showDialog();

        break;
      case R.id.gaipaichaxun_text:
        intent.setClass(context, GaiPaiActivity.class);
        context.startActivity(intent);
        dismiss();
        break;
    }
  }

  /**
   * The dialog is created on the stored context, not on the popup's view, so it is shown first and
   * the popup is dismissed afterwards.
   */
  private void showDialog() {
    GuijijianceDialog dialog = new GuijijianceDialog(context, R.style.dialog);
    dialog.show();
    dismiss();
  }
}
