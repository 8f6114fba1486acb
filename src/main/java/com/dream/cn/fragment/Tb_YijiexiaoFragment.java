/*
 * Loads a list for the user id saved in the "test" preferences, turns each JSON entry into a map
 * in the shared data list, and shows those rows through Tb_yijiexiaoAdapter in a pull-to-refresh
 * list. onCreateView wires everything in order: it finds the views, builds the adapter and
 * Tb_YijiexiaoMgr over data, starts the first getGoodsData request, and then attaches the click
 * listeners. The request callback clears data and refills it, then rebinds and notifies the
 * adapter. The row click listener reads the same maps by position and forwards their fields to
 * Tb_yijiexiaoGoodsDetailActivity.
 */
package com.dream.cn.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dream.cn.MainActivity;
import com.dream.cn.R;
import com.dream.cn.Tb_yijiexiaoGoodsDetailActivity;
import com.dream.cn.adapter.Tb_yijiexiaoAdapter;
import com.dream.cn.manager.Tb_YijiexiaoMgr;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tb_YijiexiaoFragment extends Fragment {

    private PullToRefreshListView lv_tb_yijiexiao_goods;
    /**
     * Row maps shared by reference with the adapter and Tb_YijiexiaoMgr; getGoodsData refills this
     * same list in place instead of replacing it, so both keep seeing the current rows.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    private Tb_yijiexiaoAdapter tb_yijiexiaoAdapter;
    private Tb_YijiexiaoMgr tb_YijiexiaoMgr;
    private LinearLayout lay_db_empty;
    private Button btn_goBuy;
    private Intent intent;
    /**
     * Filled from preferences in onCreateView and passed as the userId query parameter.
     */
    private int userid;
    /**
     * Request parameters passed unchanged to getGoodsData; nothing in this class changes them
     * after initialisation.
     */
    private int condition = 3;
    private int pageindex = 1;
    private int pagesize = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tb_yijiexiao, null);
        InitView(view);
        SharedPreferences loginfo = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
        // Falls back to 0 when no user_id was saved, and that 0 is still sent in the request.
        userid = loginfo.getInt("user_id", 0);
        // The adapter must exist before getGoodsData runs, because the request callback calls
        // setAdapter and notifyDataSetChanged on this instance.
        tb_yijiexiaoAdapter = new Tb_yijiexiaoAdapter(data, getActivity());
        tb_YijiexiaoMgr = new Tb_YijiexiaoMgr(getActivity(), tb_yijiexiaoAdapter, data);
        //第一次所有数据
        getGoodsData(userid, condition, pageindex, pagesize, null);
        btn_goBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                // Sends the user back to MainActivity with the extra zjrecordtotaobao set to 1.
                intent1.putExtra("zjrecordtotaobao", 1);
                startActivity(intent1);
            }
        });
        /**
         * 详情
         */
        lv_tb_yijiexiao_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read at position - 1 because PullToRefreshListView puts its header
                // above the items. The Integer casts hold because getGoodsData stored goods_qishu,
                // join_times and user_id as int. A key missing from the map would make the cast or
                // the toString call fail.
                int goods_qishu = (Integer) data.get(position - 1).get("goods_qishu");
                String goodsname = data.get(position - 1).get("goods_name").toString();
                // win_num was stored as an int, so toString gives its decimal text, and the detail
                // screen receives it as a string.
                String win_num = data.get(position - 1).get("win_num").toString();
                String goods_smimg = data.get(position - 1).get("goods_smimg").toString();
                String goods_introduce = data.get(position - 1).get("goods_introduce").toString();
                String win_username = data.get(position - 1).get("win_username").toString();
                String open_time = data.get(position - 1).get("open_time").toString();
                int join_times = (Integer) data.get(position - 1).get("join_times");
                String user_code = data.get(position - 1).get("user_code").toString();
                String user_pho = data.get(position - 1).get("user_pho").toString();
                String num_a = data.get(position - 1).get("num_a").toString();
                String ticket_times = data.get(position - 1).get("ticket_times").toString();
                int user_id = (Integer) data.get(position - 1).get("user_id");

                intent = new Intent(getActivity(), Tb_yijiexiaoGoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("goods_qishu", goods_qishu);
                bundle.putString("goods_name", goodsname);
                bundle.putString("win_num", win_num);
                bundle.putString("goods_smimg", goods_smimg);
                bundle.putString("goods_introduce", goods_introduce);
                // The winner's name is stored under the user_nickname key, not under win_username.
                bundle.putString("user_nickname", win_username);
                bundle.putString("user_pho", user_pho);
                bundle.putString("user_code", user_code);
                bundle.putString("open_time", open_time);
                bundle.putInt("join_times", join_times);
                bundle.putInt("user_id", user_id);
                bundle.putString("num_a", num_a);
                bundle.putString("ticket_times", ticket_times);
                intent.putExtras(bundle);
                // The Intent is kept in the field, and each click replaces it.
                startActivity(intent);
            }
        });
        return view;
    }

    private void InitView(View view) {
        lv_tb_yijiexiao_goods = (PullToRefreshListView) view.findViewById(R.id.lv_tb_yijiexiao_goods);
        lay_db_empty = (LinearLayout) view.findViewById(R.id.lay_db_empty);
        btn_goBuy = (Button) view.findViewById(R.id.btn_goBuy);
    }

    /**
     * 获取商品列表数据
     */
    public void getGoodsData(int userid, int condition, int pageindex, int pagesize, final PullToRefreshListView pullToRefreshListView) {
        // Without network access no request is made. Only a pending pull-to-refresh is ended, at
        // the bottom of this method.
        if (HttpUtil.getInstance().isNetWorkAccess(getActivity())) {
            try {
                // Builds the query from the four arguments. For example, userid 5 with the
                // defaults gives userId=5&condition=3&pageIndex=1&pageSize=100.
                String params = "userId=" + URLEncoder.encode(Integer.toString(userid), "UTF-8")
                        + "&condition=" + URLEncoder.encode(Integer.toString(condition), "UTF-8")
                        + "&pageIndex=" + URLEncoder.encode(Integer.toString(pageindex), "UTF-8")
                        + "&pageSize=" + URLEncoder.encode(Integer.toString(pagesize), "UTF-8");
                RequestTask.getInstance().requestBase("http://203.0.113.10:82/order/findBuyList?" + params, null, new IHandlerBack() {
                    @Override
                    public void iHandlerBack(String body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // data is cleared only after the body parses and holds a list array. A
                            // malformed body therefore leaves the previous rows in place, while a
                            // failure partway through the loop keeps the rows parsed so far.
                            JSONArray list = jsonObject.getJSONArray("list");
                            data.clear();
                            for (int i = 0; i < list.length(); i++) {
                                Map<String, Object> map1 = new HashMap<String, Object>();
                                int goods_qishu = list.getJSONObject(i).getInt("goods_qishu");
                                String goods_name = list.getJSONObject(i).getString("goods_name");
                                int goods_money = list.getJSONObject(i).getInt("goods_money");
                                int synum = list.getJSONObject(i).getInt("synum");
                                // Derived count stored as join_times. For example, goods_money 100
                                // with synum 30 gives 70.
                                int join_times = goods_money - synum;
                                int canyucishu = list.getJSONObject(i).getInt("canyucishu");//用户自己买了多少次
                                String win_username = list.getJSONObject(i).getString("win_username");
                                int win_canyucishu = list.getJSONObject(i).getInt("win_canyucishu");//获得者参与次数
                                int win_num = list.getJSONObject(i).getInt("win_num");//幸运编码
                                String open_time = list.getJSONObject(i).getString("open_time");//揭晓时间
                                String goods_smimg = list.getJSONObject(i).getString("goods_smimg");//小图片
                                String canyunum = list.getJSONObject(i).getString("canyunum");//幸运编码(多个)
                                String phone = list.getJSONObject(i).getString("phone");
                                String goods_introduce = list.getJSONObject(i).getString("goods_introduce");
                                String user_code = list.getJSONObject(i).getString("user_code");
                                String user_pho = list.getJSONObject(i).getString("user_pho");
                                int user_id = list.getJSONObject(i).getInt("user_id");
                                String num_a = list.getJSONObject(i).getString("num_a");
                                String ticket_times = list.getJSONObject(i).getString("ticket_times");

                                // Keeps only the first comma-separated entry. For example,
                                // "a.jpg,b.jpg" becomes "a.jpg", and a value without a comma is
                                // kept whole.
                                String simg = goods_smimg.split(",")[0];
                                map1.put("goods_qishu", goods_qishu);
                                map1.put("goods_name", goods_name);
                                map1.put("goods_money", goods_money);
                                map1.put("synum", synum);
                                map1.put("canyucishu", canyucishu);
                                map1.put("win_username", win_username);
                                map1.put("win_canyucishu", win_canyucishu);
                                map1.put("win_num", win_num);
                                map1.put("simg", simg);
                                map1.put("open_time", open_time);
                                map1.put("goods_smimg", goods_smimg);
                                map1.put("canyunum", canyunum);
                                map1.put("phone", phone);
                                map1.put("join_times", join_times);
                                map1.put("goods_introduce", goods_introduce);
                                map1.put("user_code", user_code);
                                map1.put("user_pho", user_pho);
                                map1.put("user_id", user_id);
                                map1.put("num_a", num_a);
                                map1.put("ticket_times", ticket_times);
                                data.add(map1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs after a JSONException as well, so the empty
                            // view, the rebinding and the refresh completion happen on every
                            // response. With zero rows, lay_db_empty is shown and the list is
                            // hidden.
                            if (data.size() <= 0) {
                                lay_db_empty.setVisibility(View.VISIBLE);
                                lv_tb_yijiexiao_goods.setVisibility(View.GONE);
                            }
                            // Binds the adapter on every response, then notifies it, so the list
                            // reflects the refilled data.
                            lv_tb_yijiexiao_goods.setAdapter(tb_yijiexiaoAdapter);
                            if (pullToRefreshListView != null) {
                                // Only present when the call came from a pull gesture; the first
                                // load in onCreateView passes null.
                                pullToRefreshListView.onRefreshComplete();
                            }
                            tb_yijiexiaoAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so encode does not throw
                // here.
                e.printStackTrace();
            }
        } else if (pullToRefreshListView != null) {
            // Ends the pull spinner even though nothing was loaded, so the list does not stay in
            // its refreshing state.
            pullToRefreshListView.onRefreshComplete();
        }
    }
}
