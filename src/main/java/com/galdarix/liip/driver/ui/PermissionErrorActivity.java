/*
 * Shows the error text passed in the "erMessage" extra and turns the back key into a
 * press-twice-to-exit gesture.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.galdarix.liip.driver.R;

public class PermissionErrorActivity extends MyBaseActivity{
	
	private TextView error_message;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and shows the
	 * hint.
	 */
	private long exitTime = 0;
	
	private String erMessage;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission_error);
		error_message = (TextView) findViewById(R.id.error_message);
		erMessage = getIntent().getStringExtra("erMessage");
		error_message.setText(erMessage);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  
	        // Example: presses at t and t+1500 finish the activity. A second press at t+2500
	        // instead shows the hint again and restarts the 2000 ms window.
	        if ((System.currentTimeMillis() - exitTime) > 2000) {  
	        	Toast toast =  Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
				// makeText returns a Toast, so the toast is shown through VdsAgent.showToast.
				if (!(toast instanceof Toast)){
				    toast.show();
				} else {
				    VdsAgent.showToast((Toast)toast);
				}
	            exitTime = System.currentTimeMillis();  
	        } else {  
	            ActivityCompat.finishAfterTransition(this);
	        }  
	        // Back-key presses are consumed here, and other keys go to the default handler.
	        return true;  
	    }  
		return super.onKeyDown(keyCode, event);  
		} 
}
