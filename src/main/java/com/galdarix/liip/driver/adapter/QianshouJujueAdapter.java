/*
 * Shows an expandable list of materials in which each group row gives a material's name and count,
 * and its single child row lets the user pick a quantity with minus and plus buttons or by typing.
 * The picked quantity for each group position is kept in the static map: the constructor sets
 * every position to 0, the buttons and the text watcher write to it, and getChildView reads it
 * back to refill the field whenever a row is bound or recycled. The buttons keep the quantity
 * between 0 and the material's getKwmeng value, while the watcher stores only typed values not
 * above that value. Because the map is public and static, every instance shares it and other
 * classes can read the quantities from it.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.Meaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 签收拒绝adapter
 */
@SuppressWarnings("all")
public class QianshouJujueAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Meaterial> meaterials;
    /**
     * Maps a group position to its chosen quantity; it is keyed by position, not by material, so
     * the keys only match while the list keeps its order.
     */
    public static Map<Integer, Integer> map = new HashMap<>();
    public QianshouJujueAdapter(Context context, List<Meaterial> meaterials)
    {
        this.context=context;
        this.meaterials=meaterials;
        // Must run after meaterials is assigned, because init reads its size.
        init();
    }

    /**
     * Sets positions 0 to size minus 1 to 0; entries left at higher positions by an earlier,
     * longer list stay in the shared map.
     */
    private void init()
    {
        for (int i=0;i<meaterials.size();i++)
        {
            map.put(i,0);
        }
    }


    @Override
    public int getGroupCount() {
        return meaterials.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the quantity editor row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return meaterials.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return meaterials.get(groupPosition);//对于一个group position 只有一个child对象
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This is always 0 because each group has one child, so child ids repeat across groups;
        // hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView==null)
        {
            holder=new GroupViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.dd_detail_group_item,null);
            holder.name_tv=(TextView)convertView.findViewById(R.id.dd_detail_group_name_text);
            holder.count_tv=(TextView)convertView.findViewById(R.id.dd_detail_group_count_text);
            convertView.setTag(holder);
        }
        else {
            holder=(GroupViewHolder)convertView.getTag();
        }
        holder.name_tv.setText(meaterials.get(groupPosition).getMatnrName());
        // For example, a getKwmeng of 12 shows as "12件".
        holder.count_tv.setText(meaterials.get(groupPosition).getKwmeng()+"件");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView==null)
        {
            holder=new ChildViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.jujue_child_item,null);
            holder.name=(TextView)convertView.findViewById(R.id.child_name_text);
            holder.model=(TextView)convertView.findViewById(R.id.child_model_text);
            holder.left_btn=(ImageButton)convertView.findViewById(R.id.child_left_btn);
            holder.mid_ed=(EditText)convertView.findViewById(R.id.child_mid_edit);
            holder.right_btn=(ImageButton)convertView.findViewById(R.id.child_right_btn);
            convertView.setTag(holder);
        }
        else {
            holder=(ChildViewHolder)convertView.getTag();
        }
        holder.name.setText(meaterials.get(groupPosition).getMatnrName());
        // The recycled field may still carry the watcher bound to another group, and setText below
        // would fire it and write this group's value into that group's map entry.
        if (holder.watcher!=null)
        {
            holder.mid_ed.removeTextChangedListener(holder.watcher);
        }
        // Refills the field from the map so a recycled view shows this group's quantity, not the
        // last group's.
        holder.mid_ed.setText(map.get(groupPosition)+"");
        // New listeners are made on every bind so they capture this row's group position and its
        // getKwmeng limit.
        holder.left_btn.setOnClickListener(new onLeftClickListener(holder.mid_ed, meaterials.get(groupPosition).getKwmeng(), groupPosition));
        holder.right_btn.setOnClickListener(new onRightClickListener(holder.mid_ed, meaterials.get(groupPosition).getKwmeng(), groupPosition));
        // The new watcher is attached only after the refill, so restoring the value does not store
        // it again.
        holder.watcher=new midTextWatcher(groupPosition,meaterials.get(groupPosition).getKwmeng());
        holder.mid_ed.addTextChangedListener(holder.watcher);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class GroupViewHolder
    {
        private TextView name_tv,count_tv;
        private TextView pos_tv;
    }

    private class ChildViewHolder
    {
        private TextView name,model;
        private ImageButton left_btn,right_btn;
        private EditText mid_ed;
        private TextWatcher watcher;
    }

    private class onLeftClickListener implements View.OnClickListener
    {
       private EditText editText;
       private int count,groupPosition;
       public onLeftClickListener(EditText editText, int count, int groupPosition)
        {
            this.editText=editText;
            this.count=count;
            this.groupPosition=groupPosition;
        }
        @Override
        public void onClick(View v) {
            // An empty field is ignored and nothing is stored; setText below also fires the
            // watcher, which stores the same number.
            if (editText.getText().toString().length()>0)
            {
                // For example, "3" becomes "2" and the map holds 2; at "0" a toast warns and the
                // map stays at 0.
                int number=Integer.parseInt(editText.getText().toString());
                if (number>0)
                {
                    number=number-1;
                    editText.setText(number+"");
                }
                else
                {
                    Toast.makeText(context,"不可以输入小于0的数字",Toast.LENGTH_SHORT).show();
                }
                map.put(groupPosition,number);
             }
        }
    }

    private class onRightClickListener implements View.OnClickListener
    {
        private EditText editText;
        private int count,groupPosition;
        public onRightClickListener(EditText editText, int count, int groupPosition)
        {
            this.editText=editText;
            this.count=count;
            this.groupPosition=groupPosition;
        }
        @Override
        public void onClick(View v) {
            if (editText.getText().toString().length()>0)
            {
                int number=Integer.parseInt(editText.getText().toString());
                // For example, with a count of 5, "2" becomes "3", while "5" or a typed "7" is
                // clamped to "5" with a toast and 5 is stored.
                if (number>=count)
                {
                    Toast.makeText(context,"不可以输入大于"+count+"的数字",Toast.LENGTH_SHORT).show();
                    number=count;
                    editText.setText(number+"");
                }
                else {
                    number=number+1;
                    editText.setText(number+"");
                }
                map.put(groupPosition,number);
            }
        }
    }

    private class midTextWatcher implements TextWatcher
    {
        private int pos,count;
        public midTextWatcher(int pos,int count)
        {
            this.pos=pos;
            this.count=count;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text stores nothing, so the map keeps its last value while the user clears the
            // field.
            if (s.length()>0)
            {
                // A typed value above the limit only raises a toast; the field keeps the text but
                // the map keeps its earlier value, for example typing "8" with a count of 5.
                if (Integer.parseInt(s.toString())>count)
                {
                    Toast.makeText(context,"不可以输入大于"+count+"的数字",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    map.put(pos,Integer.parseInt(s.toString()));
                }
            }
        }
    }

}
