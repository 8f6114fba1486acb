/*
 * Shows the settings screen, whose behaviour depends on the login state kept in the "test"
 * preference file. An empty sessionid hides the exit item, and tapping exit clears that whole
 * file. The address row fetches the user's record by user_id and then opens one of three screens.
 * It opens login with addressflag 1 when not logged in, the address editor when address1 is
 * missing, or the address list otherwise. onResume rereads sessionid and user_id, so coming back
 * from login updates the exit item and the uid sent.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends Activity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_exit;
    private TextView tv_data;
    private LinearLayout lay_address;
    private LinearLayout lay_normal_problem;
    private LinearLayout lay_cleardata;
    private Intent intent;
    private SharedPreferences sp;
    private String sessionid;
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉应用的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        //获取偏好设置
        sp=getSharedPreferences("test", MODE_PRIVATE);
        // Read before initView, because initView decides the exit item's visibility from it.
        sessionid=sp.getString("sessionid","");
        initView();
        // Defaults to 0 when no user is stored; onResume reads it again.
        uid=getSharedPreferences("test",MODE_PRIVATE).getInt("user_id",0);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_data = (TextView) findViewById(R.id.tv_data);
        lay_address = (LinearLayout) findViewById(R.id.lay_address);
        lay_normal_problem = (LinearLayout) findViewById(R.id.lay_normal_problem);
        lay_cleardata = (LinearLayout) findViewById(R.id.lay_cleardata);
        lay_address.setOnClickListener(this);
        lay_normal_problem.setOnClickListener(this);
        lay_cleardata.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        //判断是否登录了
        if(sessionid.equals(null)||sessionid.length()==0){
            tv_exit.setVisibility(View.GONE);
        }else{
            tv_exit.setOnClickListener(this);
        }
    }
    //当界面获取焦点时候重新读取登录信息并判断是否登录了，退出了登录就隐藏退出按钮，登录了就显示
    @Override
    public void onResume(){
        super.onResume();
        sessionid=sp.getString("sessionid","");
        uid=sp.getInt("user_id",0);
        if(sessionid.equals(null)||sessionid.length()==0){
            tv_exit.setVisibility(View.GONE);
        }else{
            // Set explicitly because an earlier pass may have hidden the item.
            tv_exit.setVisibility(View.VISIBLE);
            tv_exit.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.lay_address:
                GetUserData(uid);
                break;
            case R.id.lay_normal_problem:
                intent = new Intent(SettingActivity.this,NormalProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_cleardata:
                // The handler only resets the displayed size text and shows a toast.
                tv_data.setText("0MB");
                Toast.makeText(this, "清除成功", Toast.LENGTH_LONG).show();
                break;
            case R.id.tv_exit:
                SharedPreferences.Editor editor = sp.edit();
                // Removes every key in "test", including sessionid and user_id, so the next visit
                // treats the user as logged out.
                editor.clear();
                editor.commit();
                finish();
                break;
        }
    }
    //获取用户信息
    public void GetUserData(final int uid){
        // Without network access no request is made and the tap has no effect.
        if(HttpUtil.getInstance().isNetWorkAccess(SettingActivity.this)) {
            try {
                String params="uid="+URLEncoder.encode(Integer.toString(uid),"UTF-8");
                RequestTask.getInstance().requestBase("http://203.0.113.10:82/user/refershUser?"+params, null, new IHandlerBack() {
                    @Override
                    public void iHandlerBack(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // If address1 is absent, getString throws JSONException and no screen
                            // is opened.
                            String address = jsonObject.getString("address1");
                            //判断是否登录了
                            if(sessionid.equals(null)||sessionid.length()==0){
                                //若果为空跳转到登录页面
                                intent = new Intent(SettingActivity.this,LoginActivity.class);
                                intent.putExtra("addressflag",1);//传一个参数到登录，表示需要跳转到地址
                                startActivity(intent);
                            }else{
                                // A JSON null read with getString comes back as the text "null",
                                // so both forms count as no saved address.
                                if(address ==null||address.equals("null")){
                                    //跳转到地址编辑页面
                                    intent = new Intent(SettingActivity.this,GetAddressActivity.class);
                                    startActivity(intent);
                                    // Finishing here means going back from the address screens
                                    // skips the settings screen.
                                    finish();
                                }else{
                                    //跳转到所有地址显示
                                    intent = new Intent(SettingActivity.this,AddressDetailActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
