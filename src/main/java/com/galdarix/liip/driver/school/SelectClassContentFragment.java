/*
 * Fragment that shows one selected class in five text views. newInstance stores the class info as
 * a Serializable under "select", and getIntentExtra reads it back. initView needs the bound views
 * and fills in the name, type, resource count, description and creation time.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.school.bean.SchoolSelectClassInfo;

public class SelectClassContentFragment extends CommonFragment {

  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.tv_type) TextView tvType;
  @BindView(R.id.tv_count) TextView tvCount;
  @BindView(R.id.tv_time) TextView tvTime;
  @BindView(R.id.tv_descript) TextView tvDescript;

  SchoolSelectClassInfo classInfo;

  public static SelectClassContentFragment newInstance(SchoolSelectClassInfo classInfo) {
    SelectClassContentFragment selectClassContentFragment = new SelectClassContentFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("select", classInfo);
    selectClassContentFragment.setArguments(bundle);
    return selectClassContentFragment;
  }

  @Override protected int getLayout() {
    return R.layout.school_fragment_select_class_detail;
  }

  @Override protected void getIntentExtra() {
    classInfo = (SchoolSelectClassInfo) getArguments().getSerializable("select");
  }

  @Override protected void initView() {
    // With no class info, every view keeps its layout text.
    if (classInfo == null) {
      return;
    }
    tvName.setText(classInfo.getGoodsName());
    tvType.setText(classInfo.getTypeName());
    // String concatenation turns the count into text and appends a fixed suffix.
    tvCount.setText(classInfo.getResourceCount() + "门");
    tvDescript.setText(classInfo.getCourseDescript());
    // String.replace swaps every letter T for a space, so the date and time parts of the stored
    // timestamp appear apart.
    tvTime.setText(classInfo.getCreateDate() .replace("T"," "));
  }
}
