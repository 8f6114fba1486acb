/*
 * Shows the fixed registration-notice layout opened from the register screen; its back image
 * simply finishes the activity.
 */
package com.dream.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class RegisterKnownActivity extends Activity {
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉应用的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_known);
        //初始化界面
        initView();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the back image, which only works after setContentView has loaded the layout.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }
}
