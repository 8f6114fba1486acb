/*
 * Shows goods for a category id kept in the "test" preferences. ZhuanchangMgr loads pages into the
 * shared data list, and ZhuanchangAdapter renders them. A pull on the list asks ZhuanchangMgr for
 * the next page until the page count derived from ZhuanchangMgr.count is reached. A short
 * AsyncTask then notifies the adapter. Tapping a row stores the goods id and issue in the "buy"
 * preferences and opens GoodsDetailActivity with the row's fields and a completion percentage.
 * onResume sets the category title from the same preferences.
 */
package com.dream.cn.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.cn.GoodsDetailActivity;
import com.dream.cn.R;
import com.dream.cn.adapter.ZhuanchangAdapter;
import com.dream.cn.manager.ZhuanchangMgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ZhuanchangFragment extends Fragment{

    private PullToRefreshListView lv_zhuanchang_goods;
    private ZhuanchangAdapter zhuanchangAdapter;
    private ZhuanchangMgr zhuanchangMgr;
    /**
     * Shared by reference with the adapter and ZhuanchangMgr, so rows the manager adds become
     * visible once the adapter is notified.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Current page; it only grows, one step per successful pull, and is never reset.
     */
    private int pageindex = 1;
    private int pagesize = 5;
    private TextView tv_catename;
    private int count;
    /**
     * Survives view recreation on the same fragment instance, so the first page is requested only
     * once per instance.
     */
    private boolean flag = true;
    private int CateId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhuanchang, null);
        initView(view);
        SharedPreferences loginfo = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
        // Falls back to 14 when no CateId has been saved.
        CateId = loginfo.getInt("CateId", 14);
        System.out.println("----------CateId-----------" + CateId);
        zhuanchangAdapter = new ZhuanchangAdapter(data, getActivity());
        zhuanchangMgr = new ZhuanchangMgr(getActivity(),zhuanchangAdapter,data);
        //第一次所有数据
        if (flag) {
            zhuanchangMgr.getGoodsData(pageindex,pagesize,CateId,null);
            flag = false;
        }
        lv_zhuanchang_goods.setAdapter(zhuanchangAdapter);
        lv_zhuanchang_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads at position - 1 because PullToRefreshListView's header occupies row 0. The
                // casts expect the manager to have stored these keys as int.
                int goodsqishu= (int) data.get(position-1).get("goods_qishu");
                String goodsname= data.get(position-1).get("goods_name").toString();
                String goodsmoney= data.get(position-1).get("goods_money").toString();
                String goods_img= data.get(position-1).get("goods_img").toString();
                String goods_smimg= data.get(position-1).get("goods_smimg").toString();
                String simg= data.get(position-1).get("simg").toString();
                String goods_introduce= data.get(position-1).get("goods_introduce").toString();
                String goods_share_img= data.get(position-1).get("goods_share_img").toString();
                int join_times= (int) data.get(position-1).get("join_times");
                int leave= (int) data.get(position-1).get("leave");
                int goods_id=(int) data.get(position-1).get("goods_id");

                // commit writes good_id and good_qishu synchronously, so they are saved before
                // GoodsDetailActivity starts.
                SharedPreferences sp=getActivity().getSharedPreferences("buy", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit=sp.edit();
                edit.putInt("good_id",goods_id);
                edit.putInt("good_qishu",goodsqishu);
                edit.commit();

                //保留两位小数
                int alls = Integer.parseInt(goodsmoney);
                // Rounds the ratio to two decimals and then scales it. For example, 37 of 120
                // gives 0.3083, then "0.31", then 31. DecimalFormat rounds half-even, so 1 of 8
                // (0.125) gives "0.12" and then 12.
                float num = (float)join_times/alls;
                // Locale.US forces a dot as the decimal separator, so Double.valueOf can parse the
                // formatted text whatever the device locale is.
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                Double s = Double.valueOf(df.format(num));
                int percent = (int) Math.round(s*100);

                Bundle bundle=new Bundle();
                bundle.putInt("goods_qishu",goodsqishu);
                bundle.putString("goods_name",goodsname);
                bundle.putString("goods_money",goodsmoney);
                bundle.putString("goods_img",goods_img);
                bundle.putString("goods_smimg",goods_smimg);
                bundle.putString("simg",simg);
                bundle.putString("goods_introduce",goods_introduce);
                bundle.putString("goods_share_img",goods_share_img);
                bundle.putInt("join_times",join_times);
                bundle.putInt("leave",leave);
                bundle.putInt("goods_id",goods_id);
                bundle.putInt("percent", percent);

                Intent intent=new Intent(getActivity(),GoodsDetailActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);

            }
        });
        lv_zhuanchang_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Shows the refresh time, formatted with date and abbreviated month, as the
                // last-updated label.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);//设置最后更新的时间
                //延时两秒刷新
                new GetDataTask().execute();
                    /*判断是否有数据*/
                int total = ZhuanchangMgr.count;

                int pages;
                if (total % pagesize == 0) {
                    pages = total / pagesize;
                } else {
                    pages = total / pagesize + 1;
                }
                // When a further page exists, pageindex is advanced before the request. On the
                // last page a toast is shown instead, and nothing is requested.
                if (pageindex < pages ) {
                    pageindex++;
                    zhuanchangMgr.getGoodsData(pageindex, pagesize, CateId, null);
                } else {
                    Toast.makeText(getActivity(), "已加载所有数据了", Toast.LENGTH_LONG).show();
                }
                // Stops the spinner at once; GetDataTask ends it again when it finishes.
                lv_zhuanchang_goods.onRefreshComplete();
            }
        });

        return view;
    }

    private void initView(View view) {
        lv_zhuanchang_goods = (PullToRefreshListView) view.findViewById(R.id.lv_zhuanchang_goods);
        tv_catename = (TextView) view.findViewById(R.id.tv_catename);
    }

    //要向sh中存储CateName值，传值
    @Override
    public void onResume() {
        SharedPreferences loginfo = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
        // Falls back to the built-in category name when no CateName is stored. Running in onResume
        // refreshes the title each time the fragment returns to the foreground.
        String  CateName= loginfo.getString("CateName","绿松石专场");
        tv_catename.setText(CateName);
        super.onResume();
    }

    //延迟更新
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // Waits two seconds off the main thread; an interrupt just ends the wait early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Call onRefreshComplete when the list has been refreshed.
            zhuanchangAdapter.notifyDataSetChanged();
            // onPostExecute runs on the main thread, so the adapter and list can be touched here.
            lv_zhuanchang_goods.onRefreshComplete();
        }
    }
}
