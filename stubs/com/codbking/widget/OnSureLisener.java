/* Stand-in for codbking DatePicker (com.codbking.widget): not served by any registry. */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
