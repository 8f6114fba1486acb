/*
 * Fetches one page of the user's purchase list with condition 1 and shows it in a pull-to-refresh
 * list, showing the empty layout when nothing comes back. onCreateView binds the views and reads
 * the user id from preferences. It builds the adapter and Tb_quanbuMgr over the shared data list
 * and starts the first load. The callback of getGoodsData refills that list in place, reattaches
 * the adapter and notifies it. The button opens MainActivity.
 */
package com.dream.cn.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.dream.cn.adapter.Tb_quanbuAdapter;
import com.dream.cn.manager.Tb_quanbuMgr;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tb_QuanbuFragment extends Fragment {

    private int userid;
    /**
     * Shared by reference with the adapter and Tb_quanbuMgr; it is cleared and refilled, never
     * reassigned, so they keep the current rows.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Sent as the condition query parameter; this fragment always uses 1.
     */
    private int condition = 1;
    private int pageindex = 1;
    /**
     * With pageindex 1 only the first 100 rows are asked for.
     */
    private int pagesize = 100;
    private Tb_quanbuAdapter tb_quanbuAdapter;
    private Tb_quanbuMgr tb_quanbuMgr;
    private PullToRefreshListView lv_tb_quanbu_goods;
    private LinearLayout lay_db_empty;
    private Button btn_goBuy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tb_quanbu, null);
        InitView(view);
        // The user id defaults to 0 when none is stored, and that 0 is what is sent.
        userid = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE).getInt("user_id", 0);
        tb_quanbuAdapter = new Tb_quanbuAdapter(data, getActivity());
        tb_quanbuMgr = new Tb_quanbuMgr(getActivity(), tb_quanbuAdapter, data);
        // A null refresh view marks the initial load, so no refresh indicator is stopped
        // afterwards.
        getGoodsData(userid, condition, pageindex, pagesize, null);
        lv_tb_quanbu_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        btn_goBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Opens MainActivity with the zjrecordtotaobao extra set to 1.
                intent.putExtra("zjrecordtotaobao", 1);
                startActivity(intent);
            }
        });
        return view;
    }

    private void InitView(View view) {

        lv_tb_quanbu_goods = (PullToRefreshListView) view.findViewById(R.id.lv_tb_quanbu_goods);
        lay_db_empty = (LinearLayout) view.findViewById(R.id.lay_db_empty);
        btn_goBuy = (Button) view.findViewById(R.id.btn_goBuy);
    }

    /**
     * Same flow as the other fragment: encode the four integers, request, and refill data when the
     * reply arrives. The view argument is only used to end a pull refresh, including when there is
     * no network.
     */
    public void getGoodsData(int userid, int condition, int pageindex, int pagesize, final PullToRefreshListView view){
        if (HttpUtil.getInstance().isNetWorkAccess(getActivity())){
            try {
                String param = "userId=" + URLEncoder.encode(Integer.toString(userid), "UTF-8") +
                        "&condition=" + URLEncoder.encode(Integer.toString(condition), "UTF-8") +
                        "&pageIndex=" + URLEncoder.encode(Integer.toString(pageindex), "UTF-8") +
                        "&pageSize=" + URLEncoder.encode(Integer.toString(pagesize), "UTF-8");
                // The reply arrives later through iHandlerBack, so data is unchanged when this
                // call returns.
                RequestTask.getInstance().requestBase("http://203.0.113.1:82/order/findBuyList?" + param, null, new IHandlerBack() {
                    @Override
                    public void iHandlerBack(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray list = jsonObject.getJSONArray("list");
                            // The existing rows are cleared only after the list array was read, so
                            // a reply without list leaves the old rows visible.
                            data.clear();
                            for (int i = 0; i <list.length() ; i++) {

                                Map<String, Object> map = new HashMap<>();
                                int goods_qishu = list.getJSONObject(i).getInt("goods_qishu");
                                String goods_name = list.getJSONObject(i).getString("goods_name");
                                String goods_money = list.getJSONObject(i).getString("goods_money");
                                // Here synum is read as a String and stored that way in the map,
                                // unlike canyucishu, which stays an int.
                                String synum = list.getJSONObject(i).getString("synum");
                                int canyucishu = list.getJSONObject(i).getInt("canyucishu");
                                String goods_smimg = list.getJSONObject(i).getString("goods_smimg");
                                String canyunum = list.getJSONObject(i).getString("canyunum");
                                // The winner fields and open_time are kept as raw strings for the
                                // adapter to show.
                                String win_username = list.getJSONObject(i).getString("win_username");
                                String phone = list.getJSONObject(i).getString("phone");
                                String win_canyucishu = list.getJSONObject(i).getString("win_canyucishu");
                                String win_num = list.getJSONObject(i).getString("win_num");
                                String open_time = list.getJSONObject(i).getString("open_time");

                                // share of the total already bought, rounded to two decimals, as a percentage
                                int alls = Integer.parseInt(goods_money);
                                // The String synum is parsed here so the remaining count can be
                                // subtracted from the total.
                                int sy = Integer.parseInt(synum);
                                int join_times = alls - sy;
                                float num = (float) join_times / alls;
                                // The Locale.US symbols keep a point as separator so the formatted
                                // text parses back. For example, total 100 with 25 left gives
                                // 75/100 = 0.75, which yields percent 75.
                                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                                Double s = Double.valueOf(df.format(num));
                                int percent = (int) Math.round(s * 100);
                                // Keeps only the first entry of the comma-separated image list.
                                String simg = goods_smimg.split(",")[0];

                                map.put("goods_qishu", goods_qishu);
                                map.put("goods_name", goods_name);
                                map.put("goods_money", goods_money);
                                map.put("synum", synum);
                                map.put("canyucishu", canyucishu);
                                map.put("win_username", win_username);
                                map.put("phone", phone);
                                map.put("win_canyucishu", win_canyucishu);
                                map.put("simg", simg);
                                map.put("canyunum", canyunum);
                                map.put("win_num", win_num);
                                map.put("open_time", open_time);
                                map.put("percent", percent);
                                data.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs whether parsing succeeded or not, so an empty
                            // or failed reply still switches to the empty layout.
                            if (data.size() <= 0){

                                lay_db_empty.setVisibility(View.VISIBLE);
                                lv_tb_quanbu_goods.setVisibility(View.GONE);
                            }
                            // The adapter is attached again after each reply and then notified of
                            // the refilled list.
                            lv_tb_quanbu_goods.setAdapter(tb_quanbuAdapter);
                            if (view != null)
                                view.onRefreshComplete();
                            tb_quanbuAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (view != null) {
            // Without network only the refresh indicator, if any, is stopped; the list keeps its
            // current rows.
            view.onRefreshComplete();
        }
    }
}
