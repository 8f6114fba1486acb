/*
 * Shows the activity_guodu layout only, with no views bound and no logic.
 */
package com.dream.cn;

import android.app.Activity;
import android.os.Bundle;

public class GuoduActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guodu);
	}
}
