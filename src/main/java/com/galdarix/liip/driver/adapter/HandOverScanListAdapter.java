/*
 * Binds MaterialHandoverModel rows for scanning. The actual count (getSnum) can be edited with
 * minus and plus buttons or through a CountDialog. Every edit writes the new count back into the
 * shared model list as a string, calls notifyDataSetChanged and, when a Handler was supplied,
 * sends it message 1. The flag given at construction sets the mode: "1" shows counts read-only
 * with status icons, "3" allows editing and shows icons, and any other value, including the
 * default "" used by the Handler constructor, allows editing without icons.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.MaterialHandoverModel;
import com.galdarix.liip.driver.view.CountDialog;

import java.util.List;

public class HandOverScanListAdapter extends BaseAdapter {
    private List<MaterialHandoverModel> materialHandoverModels;
    private Context context;
    private InputMethodManager imm;
    /**
     * Stays null when the flag constructor is used; every send checks for null, so that mode works
     * without a Handler.
     */
    private Handler mHandler=null;
    /**
     * Defaults to "", so the flag checks in getView stay false when the Handler constructor is
     * used.
     */
    private String flag="";

    public HandOverScanListAdapter(Context context, List<MaterialHandoverModel> materialHandoverModels,Handler handler) {
        this.context = context;
        this.materialHandoverModels = materialHandoverModels;
        this.mHandler=handler;
        // Kept to toggle the soft keyboard after the count dialog is dismissed.
        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    /**
     * Sets no Handler, so in this mode edits notify nothing beyond the list itself.
     */
    public HandOverScanListAdapter(Context context, List<MaterialHandoverModel> materialHandoverModels,String flag) {
        this.context = context;
        this.materialHandoverModels = materialHandoverModels;
        this.flag=flag;
        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public int getCount() {
        return materialHandoverModels.size();
    }

    @Override
    public Object getItem(int position) {
        return materialHandoverModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.handover_scan_list_item, null);
            holder.matno = (TextView) convertView.findViewById(R.id.matno_tv);
            holder.code = (TextView) convertView.findViewById(R.id.sn_code_tv);
            holder.desc = (TextView) convertView.findViewById(R.id.desc_tv);
            holder.ying_count = (TextView) convertView.findViewById(R.id.ying_count_tv);
            holder.jian = (Button) convertView.findViewById(R.id.jian_btn);
            holder.jia = (Button) convertView.findViewById(R.id.jia_btn);
            holder.count = (TextView) convertView.findViewById(R.id.count_et);
            holder.img=(ImageView)convertView.findViewById(R.id.state_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.matno.setText(materialHandoverModels.get(position).getMatNo());
        holder.code.setText(materialHandoverModels.get(position).getNo69());
        holder.desc.setText(materialHandoverModels.get(position).getMatDesc());
        holder.ying_count.setText(materialHandoverModels.get(position).getYcjnum());
        holder.count.setText(materialHandoverModels.get(position).getSnum());
        // In mode "1" no listeners are set, so the buttons and count field do nothing; every row
        // of one adapter shares the flag, so recycled rows never carry listeners from an editable
        // mode.
        if(!"1".equals(flag)){
            holder.jian.setOnClickListener(new JianOnClickListener(position));
            holder.jia.setOnClickListener(new JiaOnClickListener(position));
            // A new listener, and with it a new CountDialog, is built for each editable row on
            // every bind.
            holder.count.setOnClickListener(new CountOnClickListener(position));
        }
        // Same icon mapping as the plain handover list; a flag other than "1", "2" or "3" leaves
        // whatever image the recycled row had.
        if("1".equals(flag)||"3".equals(flag)){
            if("1".equals(materialHandoverModels.get(position).getCompleteFlag())){
                holder.img.setImageResource(R.mipmap.jjwc);
            }else if("2".equals(materialHandoverModels.get(position).getCompleteFlag())){
                holder.img.setImageResource(R.mipmap.jjzc);
            }else if ("3".equals(materialHandoverModels.get(position).getCompleteFlag())){
                holder.img.setImageResource(R.mipmap.jjyc);
            }
        }
        return convertView;

    }
    private class ViewHolder {
        private TextView matno;
        private TextView code;
        private TextView desc;
        private TextView count;
        private TextView ying_count;
        private Button jian;
        private Button jia;
        private ImageView img;

    }
    /**
     * Lowers the actual count of one row by one.
     */
    private class JianOnClickListener implements View.OnClickListener {
        private int position;

        public JianOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // A non-numeric count throws NumberFormatException out of the click.
            int snum = Integer.parseInt(materialHandoverModels.get(position).getSnum());
            // Only a count already at 0 is refused with a toast; for example "3" becomes "2", "1"
            // becomes "0", and "0" stays as it is.
            if (snum < 1) {
                Toast.makeText(context, "实数不能小于1", Toast.LENGTH_SHORT).show();
            } else {
                snum = snum - 1;
                materialHandoverModels.get(position).setSnum(snum + "");
                notifyDataSetChanged();
                if(mHandler!=null){
                    mHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    private class JiaOnClickListener implements View.OnClickListener {
        private int position;

        public JiaOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The raised value is computed first and checked against the expected count: with
            // actual "2" and expected "3" it gives 3 and is stored, and a further press gives 4
            // and is refused with a toast.
            int snum = Integer.parseInt(materialHandoverModels.get(position).getSnum()) + 1;
            if (snum > Integer.parseInt(materialHandoverModels.get(position).getYcjnum())) {
                Toast.makeText(context, "实数不能大于应数", Toast.LENGTH_SHORT).show();
            } else {
                materialHandoverModels.get(position).setSnum(snum + "");
                notifyDataSetChanged();
                if(mHandler!=null){
                    mHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Lets the user type a count: a click opens the dialog, and the dismiss callback copies its
     * result into the model.
     */
    private class CountOnClickListener implements View.OnClickListener,DialogInterface.OnDismissListener{
        private int position;
        private CountDialog dialog;

        public CountOnClickListener(int position) {
            this.position = position;
            dialog = new CountDialog(context,R.style.dialog);
            // The listener itself receives the dismiss, so it knows which position to update.
            dialog.setOnDismissListener(this);
        }

        @Override
        public void onClick(View v) {
            // The expected count is read from the model as it is at each click and passed to the
            // dialog before it shows.
            dialog.setYnum(materialHandoverModels.get(position).getYcjnum());
            Window window = dialog.getWindow();
            // The content view is set on the dialog's window before the dialog is shown.
            window.setContentView(R.layout.dialog_count);
            VdsAgent.showDialog(dialog);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Only a dialog whose isOk flag is set writes back; any other dismissal leaves the
            // count unchanged, but the keyboard toggle below still runs.
            if(this.dialog.isOk){
                materialHandoverModels.get(position).setSnum(this.dialog.count+"");
                notifyDataSetChanged();
                if(mHandler!=null){
                    mHandler.sendEmptyMessage(1);
                }
            }
            // Toggles the soft keyboard with HIDE_NOT_ALWAYS, using the manager fetched in the
            // constructor.
            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
