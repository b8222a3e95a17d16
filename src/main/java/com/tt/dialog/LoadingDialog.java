/*
 * A dialog that shows one text message. Its view is inflated in the constructor, so setMessage
 * works even before show. onCreate attaches that view and applies the cancelable flag.
 */
package com.tt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.haiersign.R;

public class LoadingDialog extends Dialog {

    View contentView;
    Context context;
    /**
     * Defaults to false and is applied in onCreate, so unless same-package code sets it, back
     * presses do not close the dialog.
     */
    boolean cancelable;
    public LoadingDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_view, null);
    }
    
    /**
     * 设置显示内容
     * @param msg
     */
    public void setMessage(String msg){
    	// A missing text view or a bad cast is only printed, never thrown to the caller.
    	try{
    		((TextView)contentView.findViewById(R.id.showtext)).setText(msg);
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the view inflated in the constructor, so any text set earlier is already in
        // place when the dialog first appears.
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setCancelable(cancelable);
    }
}
