/*
 * Activity whose creation only defers to the base class and sets no content of its own.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;

public class SearchMapActivity extends  MyBaseActivity{


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

}
