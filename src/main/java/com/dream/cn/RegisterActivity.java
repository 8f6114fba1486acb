/*
 * Drives phone-number registration in two steps that share the "testx" preference file. The code
 * button checks the number and asks the server to send a code. When the reply code is 0, it stores
 * the returned rndNum together with the number the code was sent to, and starts a 60-second
 * countdown on the button. The register button reads that stored pair back, checks the typed code,
 * number and password length against it, then submits the number with the MD5 of the password. A
 * code request must therefore succeed before registration can pass.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.MD5Utils;
import com.dream.cn.util.RequestTask;
import com.dream.cn.util.TimeCountUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {

    private EditText et_reg_phone;
    private EditText et_reg_yanzhengma;
    private EditText et_reg_pass;
    private Button btn_access_yzm;
    private Button btn_register;
    /**
     * Shared by both click handlers, but each handler reloads it from the phone field before using
     * it.
     */
    private String phone;
    private String pass;
    private ImageView iv_back;
    private Bundle bundle;
    /**
     * Sent as the appName parameter of the code request, URL-encoded as UTF-8.
     */
    private static String appname="一元";
    private TextView tv_register_konwn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉应用的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        //初始化界面
        initView();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_register_konwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this,RegisterKnownActivity.class);
                startActivity(intent);
            }
        });
        btn_access_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证手机号码，11位
                phone = et_reg_phone.getText().toString();
                int len = phone.length();//手机号码长度
                // Accepts 1, then one character from the bracket class, then nine digits; for
                // example "13812345678" passes.
                Pattern p_phone = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");
                Matcher m_phone = p_phone.matcher(phone);
                // Length is checked first so a short or long number gets its own message; the
                // pattern branch is reached only with exactly 11 characters.
                if(len!=11){//长度不为11位
                    Toast.makeText(RegisterActivity.this, "号码长度必须为11位", Toast.LENGTH_SHORT).show();
                }else if(len==11&&!m_phone.matches()){//长度为11位，但不符合手机号格式
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }else if(HttpUtil.getInstance().isNetWorkAccess(RegisterActivity.this)){
                    try {
                        // Captured at request time so the stored number is the one the code was
                        // sent to, even if the field is edited before the reply arrives.
                        final String mobile = phone;//验证码只对这个号码有效
                        // Java platforms must support UTF-8, so the catch below is not expected to
                        // run.
                        String params="mobile="+ URLEncoder.encode(phone,"UTF-8")+"&appName="+ URLEncoder.encode(appname, "UTF-8");
                        RequestTask.getInstance().requestBase("http://203.0.113.10:82/user/appSendNum?"+params, null, new IHandlerBack() {

                            private SharedPreferences.Editor edit;

                            @Override
                            public void iHandlerBack(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String code = jsonObject.getString("code");
                                    String rndNum = null;
                                    // Only code 0 yields an rndNum and starts the countdown;
                                    // rndNum stays null for every other code.
                                    if(Integer.parseInt(code)==0){
                                        rndNum = jsonObject.getString("rndNum");
                                        //倒计时
                                        TimeCountUtil timeCountUtil = new TimeCountUtil(RegisterActivity.this,60000,1000,btn_access_yzm);
                                        timeCountUtil.start();
                                    }
                                    System.out.println(code+"----------------code");
                                    // Code 100 means the number is already registered; codes other
                                    // than 0 and 100 show nothing.
                                    if(Integer.parseInt(code)==100){
                                        Toast.makeText(RegisterActivity.this, "该手机号已经注册过了", Toast.LENGTH_SHORT).show();
                                    }
                                    // A reply without a code leaves any earlier stored pair in
                                    // place, so the last successful request is the one checked.
                                    if(rndNum!=null){
                                        SharedPreferences sp = getSharedPreferences("testx",MODE_PRIVATE);
                                        edit = sp.edit();
                                        edit.putString("rndNum", rndNum);
                                        edit.putString("mobile", mobile);
                                        // commit writes synchronously, so a later register tap
                                        // reading the same file sees the new pair.
                                        edit.commit();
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
        });
        //设置注册按钮的点击事件，注册
        btn_register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                phone = et_reg_phone.getText().toString();
                pass = et_reg_pass.getText().toString();//密码
                int passlength = pass.length();//密码长度
                String yzm = et_reg_yanzhengma.getText().toString();
                // Both default to an empty string when no code was ever requested; an empty typed
                // code is then rejected by the length test.
                String rndNum = getSharedPreferences("testx", MODE_PRIVATE).getString("rndNum", "");
                String mobile = getSharedPreferences("testx", MODE_PRIVATE).getString("mobile", "");
                //验证验证码是否正确，且是发给这个号码的
                if (yzm.length() == 0 || !yzm.equals(rndNum) || !phone.equals(mobile)) {
                    Toast.makeText(RegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                } else if (passlength < 6) {
                    Toast.makeText(RegisterActivity.this, "密码长度必须为6位以上", Toast.LENGTH_SHORT).show();
                } else if (HttpUtil.getInstance().isNetWorkAccess(RegisterActivity.this)) {
                    //注册提交
                        try {
                            // The password is hashed with MD5Utils.MD5 before encoding, so the
                            // plain text is not placed in the request.
                            String params = "mobile=" + URLEncoder.encode(phone, "UTF-8") + "&pwd=" + URLEncoder.encode(MD5Utils.MD5(pass), "UTF-8");
                            RequestTask.getInstance().requestBase("http://203.0.113.10:82/user/appRegist?" + params, null, new IHandlerBack() {
                                @Override
                                public void iHandlerBack(String result) {
                                    System.out.println(result + "----------------result");
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String code = jsonObject.getString("code");
                                        // Only 200 counts as success; finishing returns to the
                                        // screen that opened registration.
                                        if(Integer.parseInt(code)==200){
                                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // An unparsable reply is reported to the user the same way
                                        // as a rejected one.
                                        Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    }

    /**
     * Binds the view fields by ID; findViewById only finds them once setContentView has run.
     */
    private void initView() {
        et_reg_phone = (EditText) findViewById(R.id.et_reg_phone);
        et_reg_yanzhengma = (EditText) findViewById(R.id.et_reg_yanzhengma);
        et_reg_pass = (EditText) findViewById(R.id.et_reg_pass);
        btn_access_yzm = (Button) findViewById(R.id.btn_access_yzm);
        btn_register = (Button) findViewById(R.id.btn_register);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_register_konwn = (TextView) findViewById(R.id.tv_register_konwn);
    }
}
