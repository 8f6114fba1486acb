/*
 * Fetches one page of the user's purchase list with condition 2 and shows it in a pull-to-refresh
 * list, with an empty layout shown when no rows come back. onCreateView binds the views and reads
 * the user id. It then builds the adapter and Tb_JinxingzhongMgr over the shared data list and
 * starts the first load. The asynchronous callback of getGoodsData refills that same list in
 * place, reattaches the adapter and notifies it. Tapping a row writes its id and qishu to
 * preferences, copies its fields into a Bundle and opens GoodsDetailActivity, while the button
 * opens MainActivity.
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

import com.dream.cn.GoodsDetailActivity;
import com.dream.cn.MainActivity;
import com.dream.cn.R;
import com.dream.cn.adapter.Tb_jinxingzhongAdapter;
import com.dream.cn.manager.Tb_JinxingzhongMgr;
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

public class Tb_JinxingzhongFragment extends Fragment {

    private int userid;
    private Intent intent;
    /**
     * The one list instance handed to the adapter, to Tb_JinxingzhongMgr and read by the click
     * handler; getGoodsData only clears and refills it, never replaces it, so every holder keeps
     * seeing the current rows.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Sent as the condition query parameter; this fragment always requests with 2.
     */
    private int condition = 2;
    private int pageindex = 1;
    /**
     * With pageindex 1 this asks for a single page of at most 100 rows, and no other page is
     * requested here.
     */
    private int pagesize = 100;
    private Tb_jinxingzhongAdapter tb_jinxingzhongAdapter;
    private Tb_JinxingzhongMgr tb_jinxingzhongMgr;
    private PullToRefreshListView lv_tb_jixingzhong_goods;
    private LinearLayout lay_db_empty;
    private Button btn_goBuy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tb_jinxingzhong, null);
        InitView(view);
        // When no user_id has been stored the default 0 is used and then sent as userId.
        userid = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE).getInt("user_id", 0);
        // The adapter and manager must exist before the load starts, because the callback attaches
        // and notifies this adapter.
        tb_jinxingzhongAdapter = new Tb_jinxingzhongAdapter(data, getActivity());
        tb_jinxingzhongMgr = new Tb_JinxingzhongMgr(getActivity(), tb_jinxingzhongAdapter, data);
        // Passes null because this first load is not started by a pull gesture, so there is no
        // refresh indicator to stop.
        getGoodsData(userid, condition, pageindex, pagesize, null);
        lv_tb_jixingzhong_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the pull-to-refresh header takes position 0
                int goodsqishu =(int) data.get(position - 1).get("goods_qishu");
                String goodsname = data.get(position - 1).get("goods_name").toString();
                String goodsmoney = data.get(position - 1).get("goods_money").toString();
                String goods_img = data.get(position - 1).get("goods_img").toString();
                String goods_smimg = data.get(position - 1).get("goods_smimg").toString();
                String goods_introduce = data.get(position - 1).get("goods_introduce").toString();
                // These casts depend on getGoodsData storing canyucishu, synum, percent, goods_id
                // and goods_qishu as Integer and the other keys as String.
                int join_times = (int) data.get(position - 1).get("canyucishu");
                int leave = (int) data.get(position - 1).get("synum");
                int percent = (int) data.get(position - 1).get("percent");
                int goods_id = (int) data.get(position - 1).get("goods_id");
                // The chosen id and qishu are saved under good_id and good_qishu in the buy
                // preferences; commit writes synchronously, so both are stored before the detail
                // screen is started.
                SharedPreferences sp = getActivity().getSharedPreferences("buy", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("good_id", goods_id);
                edit.putInt("good_qishu", goodsqishu);
                edit.commit();
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // The Bundle repeats the row's fields, with canyucishu sent as join_times and
                // synum as leave.
                Bundle bundle = new Bundle();
                bundle.putInt("goods_id", goods_id);
                bundle.putInt("goods_qishu", goodsqishu);
                bundle.putString("goods_name", goodsname);
                bundle.putString("goods_money", goodsmoney);
                bundle.putString("goods_img",goods_img);
                bundle.putString("goods_smimg",goods_smimg);
                bundle.putString("goods_introduce",goods_introduce);
                bundle.putInt("join_times", join_times);
                bundle.putInt("leave", leave);
                bundle.putInt("percent", percent);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        btn_goBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Opens MainActivity with the zjrecordtotaobao extra set to 1.
                intent.putExtra("zjrecordtotaobao", 1);
                startActivity(intent);
            }
        });
        return view;
    }

    private void InitView(View view) {

        lv_tb_jixingzhong_goods = (PullToRefreshListView) view.findViewById(R.id.lv_tb_jixingzhong_goods);
        lay_db_empty = (LinearLayout) view.findViewById(R.id.lay_db_empty);
        btn_goBuy = (Button) view.findViewById(R.id.btn_goBuy);
    }

    /**
     * Builds the query, sends it and fills data in the callback; view is the list whose refresh
     * indicator to stop, or null for the first load. Without network no request is made and only a
     * given view has its refresh stopped.
     */
    public void getGoodsData(int userid, int condition, int pageindex, int pagesize, final PullToRefreshListView view){
        if (HttpUtil.getInstance().isNetWorkAccess(getActivity())){
            try {
                // Java guarantees UTF-8 support, so the UnsupportedEncodingException branch is not
                // reached for these integer values.
                String param = "userId=" + URLEncoder.encode(Integer.toString(userid), "UTF-8") +
                        "&condition=" + URLEncoder.encode(Integer.toString(condition), "UTF-8") +
                        "&pageIndex=" + URLEncoder.encode(Integer.toString(pageindex), "UTF-8") +
                        "&pageSize=" + URLEncoder.encode(Integer.toString(pagesize), "UTF-8");
                // The reply is handled in iHandlerBack, so data changes only after this method has
                // already returned.
                RequestTask.getInstance().requestBase("http://203.0.113.1:82/order/findBuyList?" + param, null, new IHandlerBack() {
                    @Override
                    public void iHandlerBack(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray list = jsonObject.getJSONArray("list");
                            // The old rows are dropped only once the list array has been found, so
                            // a reply without it keeps the previous rows. A JSON error partway
                            // through the loop keeps the entries added up to that point.
                            data.clear();
                            for (int i = 0; i <list.length() ; i++) {

                                Map<String, Object> map = new HashMap<>();
                                int goods_qishu = list.getJSONObject(i).getInt("goods_qishu");
                                String goods_name = list.getJSONObject(i).getString("goods_name");
                                String goods_money = list.getJSONObject(i).getString("goods_money");
                                int synum = list.getJSONObject(i).getInt("synum");
                                int canyucishu = list.getJSONObject(i).getInt("canyucishu");
                                String goods_smimg = list.getJSONObject(i).getString("goods_smimg");
                                String canyunum = list.getJSONObject(i).getString("canyunum");
                                int goods_id = list.getJSONObject(i).getInt("goodsId");
                                String goods_img = list.getJSONObject(i).getString("goods_img");
                                String goods_introduce = list.getJSONObject(i).getString("goods_introduce");

                                // share of the total already bought, rounded to two decimals, as a percentage
                                int alls = Integer.parseInt(goods_money);
                                int join_times = alls - synum;
                                float num = (float) join_times / alls;
                                // Locale.US fixes the decimal separator to a point, so
                                // Double.valueOf can parse the formatted text. For example,
                                // goods_money 3 and synum 1 give 2/3 = 0.6667, which formats as
                                // 0.67 and gives percent 67.
                                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                                Double s = Double.valueOf(df.format(num));
                                int percent = (int) Math.round(s * 100);
                                // Uses the first comma-separated image name; a value without
                                // commas is used whole.
                                String simg = goods_smimg.split(",")[0];

                                map.put("goods_id", goods_id);
                                map.put("goods_qishu", goods_qishu);
                                map.put("goods_name", goods_name);
                                map.put("goods_money", goods_money);
                                map.put("synum", synum);
                                map.put("canyucishu", canyucishu);
                                map.put("simg", simg);
                                map.put("goods_smimg", goods_smimg);
                                map.put("canyunum", canyunum);
                                map.put("percent", percent);
                                map.put("goods_img", goods_img);
                                map.put("goods_introduce", goods_introduce);
                                data.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // This runs after success and after a JSON error alike, so the list is
                            // always reattached and any refresh indicator is always stopped.
                            if (data.size() <= 0){

                                lay_db_empty.setVisibility(View.VISIBLE);
                                lv_tb_jixingzhong_goods.setVisibility(View.GONE);
                            }
                            // Setting the adapter again on each reply ties the list view to the
                            // refilled data before notifyDataSetChanged.
                            lv_tb_jixingzhong_goods.setAdapter(tb_jinxingzhongAdapter);
                            if (view != null)
                                view.onRefreshComplete();
                            tb_jinxingzhongAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (view != null) {
            // With no network and a refresh view given, the indicator is stopped so it does not
            // keep spinning.
            view.onRefreshComplete();
        }
    }
}
