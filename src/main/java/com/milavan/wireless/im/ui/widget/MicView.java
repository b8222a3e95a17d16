/*
 * An ImageView that shows one of seven volume drawables, chosen by updateVolumRate from a clamped
 * level.
 */
package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.milavan.wireless.im.ui.R;

public class MicView extends ImageView {

    private double volumRate;
    /**
     * Indexes 0 to 6 map a level to a drawable, and the last index caps any higher level.
     */
    private int[] resArray = new int[]{R.drawable.im_volume_0,
            R.drawable.im_volume_1, R.drawable.im_volume_2,
            R.drawable.im_volume_3, R.drawable.im_volume_4,
            R.drawable.im_volume_5,R.drawable.im_volume_6,};


    public MicView(Context context) {
        super(context);
        init();
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        volumRate = 0.5;
    }

    public void toggleRecord() {

    }

    /**
     * Clamps twice: first into 0..10, then anything above 6 becomes 6. For example, 8 stays 8 and
     * then becomes 6, showing im_volume_6, while -3 becomes 0 and shows im_volume_0.
     */
    public void updateVolumRate(int volume) {
        /**
         * 范围为0 - 6
         */
        if (volume < 0) {
            volume = 0;
        } else if (volume > 10) {
            volume = 10;
        }
        volumRate = volume > resArray.length - 1 ? resArray.length - 1 : volume;
        setImageResource(resArray[(int) volumRate]);
    }


}
