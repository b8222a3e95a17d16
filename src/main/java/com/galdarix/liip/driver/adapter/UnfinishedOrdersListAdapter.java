/*
 * Binds each order into a row of the unfinish_list_n_item layout through BaseQuickAdapter's
 * convert hook. The lxFlag value picks the type icon, whether send_layout shows, and the label and
 * button texts. A later check can overwrite the sign button text again, so it must run after the
 * type branch. The order status then picks a status icon, the model's text fields are copied in,
 * and seven child views are registered so their clicks reach the host through the base adapter's
 * child-click callback.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

public class UnfinishedOrdersListAdapter extends BaseQuickAdapter<OrderDetailsListModel, BaseViewHolder> {

    /**
     * Only the row layout is handed to the base class, which inflates it for every item; no data
     * list is taken here, so items arrive through the base class.
     */
    public UnfinishedOrdersListAdapter(){
        super(R.layout.unfinish_list_n_item);
    }

    /**
     * Called for each visible row, including recycled ones, so any view not set in a branch below
     * keeps what the layout or an earlier binding left in it.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderDetailsListModel model) {
        // Values "1", "2" and "4" to "8" differ only in the type_img icon; all of them hide
        // send_layout and use delivery wording. Only "3" shows send_layout and switches the labels
        // to pickup address, contact and pickup time, with the button reading 取件. A null or
        // unknown flag matches no branch, and the literal on the left of equals keeps a null flag
        // from throwing.
        if ("1".equals(model.getLxFlag())){
            holder.setBackgroundRes(R.id.type_img,R.mipmap.qian)
                    .setGone(R.id.send_layout,true)
                    .setText(R.id.receive_table_tv,"收货地址：")
                    .setText(R.id.customerName_table_tv,"收货人：")
                    .setText(R.id.ydsj_tv,"应达时间：")
                    .setText(R.id.sign_btn,"签收");
        }else if ("2".equals(model.getLxFlag())){
            holder.setBackgroundRes(R.id.type_img,R.mipmap.wu)
                    .setGone(R.id.send_layout,true)
                    .setText(R.id.receive_table_tv,"收货地址：")
                    .setText(R.id.customerName_table_tv,"收货人：")
                    .setText(R.id.ydsj_tv,"应达时间：")
                    .setText(R.id.sign_btn,"签收");
        }else if ("3".equals(model.getLxFlag())){
            holder.setBackgroundRes(R.id.type_img,R.mipmap.qu)
                    .setGone(R.id.send_layout,false)
                    .setText(R.id.receive_table_tv,"取件地址：")
                    .setText(R.id.customerName_table_tv,"联系人：")
                    .setText(R.id.ydsj_tv,"取件时间：")
                    .setText(R.id.sign_btn,"取件");
        }else if ("4".equals(model.getLxFlag())){
            holder.setBackgroundRes(R.id.type_img,R.mipmap.bang)
                    .setGone(R.id.send_layout,true)
                    .setText(R.id.receive_table_tv,"收货地址：")
                    .setText(R.id.customerName_table_tv,"收货人：")
                    .setText(R.id.ydsj_tv,"应达时间：")
                    .setText(R.id.sign_btn,"签收");
        }else if ("5".equals(model.getLxFlag())){
            holder.setBackgroundRes(R.id.type_img,R.mipmap.an)
                    .setGone(R.id.send_layout,true)
                    .setText(R.id.receive_table_tv,"收货地址：")
                    .setText(R.id.customerName_table_tv,"收货人：")
                    .setText(R.id.ydsj_tv,"应达时间：")
                    .setText(R.id.sign_btn,"签收");
        }else if ("6".equals(model.getLxFlag())){
            holder.setBackgroundRes(R.id.type_img,R.mipmap.jsh)
                    .setGone(R.id.send_layout,true)
                    .setText(R.id.receive_table_tv,"收货地址：")
                    .setText(R.id.customerName_table_tv,"收货人：")
                    .setText(R.id.ydsj_tv,"应达时间：")
                    .setText(R.id.sign_btn,"签收");
        }else if ("7".equals(model.getLxFlag())){
            holder.setBackgroundRes(R.id.type_img,R.mipmap.lan)
                    .setGone(R.id.send_layout,true)
                    .setText(R.id.receive_table_tv,"收货地址：")
                    .setText(R.id.customerName_table_tv,"收货人：")
                    .setText(R.id.ydsj_tv,"应达时间：")
                    .setText(R.id.sign_btn,"签收");
        }else if ("8".equals(model.getLxFlag())){
            holder.setBackgroundRes(R.id.type_img,R.mipmap.zun)
                    .setGone(R.id.send_layout,true)
                    .setText(R.id.receive_table_tv,"收货地址：")
                    .setText(R.id.customerName_table_tv,"收货人：")
                    .setText(R.id.ydsj_tv,"应达时间：")
                    .setText(R.id.sign_btn,"签收");
        }

        //综运单是否显示签收
        if ((model.getZyFlag() == null || model.getZyFlag().equals("")) && "3".equals(model.getOrderType())){
            // Overrides the button text chosen above: an order with orderType "3" and a null or
            // empty zyFlag gets 签收 even when lxFlag "3" has just set 取件.
            holder.setText(R.id.sign_btn,"签收");
        }

        // Each known status string selects exactly one state_img icon; a status matching none of
        // them leaves state_img's background untouched.
        if ("TBST.EMPTY.0000".equals(model.getOrderstatus())){
            holder.setBackgroundRes(R.id.state_img,R.mipmap.weipeiche);
        }else if ("TBST.LOAD.0000".equals(model.getOrderstatus())){
            holder.setBackgroundRes(R.id.state_img,R.mipmap.yipeiche);
        }else if ("TBST.ARRIVAL.0000".equals(model.getOrderstatus())){
            holder.setBackgroundRes(R.id.state_img,R.mipmap.yidaoda);
        }else if ("TBST.DELIVER.0000".equals(model.getOrderstatus())){
            holder.setBackgroundRes(R.id.state_img,R.mipmap.zaitu);
        }else if ("TBST.LOSE.0000".equals(model.getOrderstatus())){
            holder.setBackgroundRes(R.id.state_img,R.mipmap.yiqux);
        }else if ("TBST.ERROR.0000".equals(model.getOrderstatus())){
            holder.setBackgroundRes(R.id.state_img,R.mipmap.ol_yichang);
        }else if ("TBST.REFUSE.0000".equals(model.getOrderstatus())){//拒签签收异常
            holder.setBackgroundRes(R.id.state_img,R.mipmap.juqian);
        }else if ("TBST.LJF.0000".equals(model.getOrderstatus())){//拦截失败
            holder.setBackgroundRes(R.id.state_img,R.mipmap.lanjieshibai);
        }else if ("TBST.CONSUMERMOD.0000".equals(model.getOrderstatus())){//消费者信息修改中
            holder.setBackgroundRes(R.id.state_img,R.mipmap.xinxixiugai);
        }

        // These fields are rewritten on every binding, and call_ib's background is reset each
        // time.
        holder.setText(R.id.dispatch_order_id_tv,model.getPeiche())
                .setText(R.id.bstkd_tv,model.getBstkd())
                .setText(R.id.send_tv,model.getFhrAdd())
                .setText(R.id.receive_addr_tv,model.getCustomerAddr())
                .setText(R.id.time_tv,model.getGyDates())
                .setText(R.id.speech_state_tv,model.getSpeechFlag())
                .setText(R.id.spxx_tv,model.getMatkx())
                .setText(R.id.customerName_tv,model.getCustomerName())
                .setBackgroundRes(R.id.call_ib, R.drawable.order_bottom_bg1)
                .setText(R.id.tv_info,model.getTrackInfo());

        // Registering the ids here lets the host tell which child was tapped by its view id in the
        // adapter's child-click listener; without a registration the tap on that child is not
        // reported.
        holder.addOnClickListener(R.id.sign_btn)
                .addOnClickListener(R.id.small_no_ib)
                .addOnClickListener(R.id.call_ib)
                .addOnClickListener(R.id.abnormal_remarks_btn)
                .addOnClickListener(R.id.layout_im)
                .addOnClickListener(R.id.imgIM)
                .addOnClickListener(R.id.abnormal_map_btn);

    }
}
