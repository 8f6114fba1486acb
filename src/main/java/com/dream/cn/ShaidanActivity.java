/*
 * Lists winning-share posts in a pull-to-refresh list backed by one shared data list and adapter.
 * onCreate seeds the list with one fixed entry, chooses between the empty panel and the list,
 * attaches the adapter and requests page 1 with 10 entries. The reply callback parses each item
 * into a map of its fields and appends it to data. It then always rebinds the adapter, refreshes
 * it and ends any refresh indicator. The buy button opens MainActivity with the zjrecordtotaobao
 * extra set to 1.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dream.cn.adapter.ShareShaidanAdapter;
import com.dream.cn.manager.ShareShaiDanMgr;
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

public class ShaidanActivity extends Activity {
    private Button btn_goBuy;
    private ImageView iv_back;
    private PullToRefreshListView lv_share_shaidan;
    private ShareShaiDanMgr shareShaiDanMgr;
    private ShareShaidanAdapter shareShaidanAdapter;
    private LinearLayout lay_db_empty;
    /**
     * The adapter holds this same list, so appending maps and calling notifyDataSetChanged is how
     * new rows appear.
     */
    List<Map<String,Object>>data = new ArrayList<Map<String,Object>>();
    /**
     * Requests start at page 1 with 10 entries. The callback reads the reply's paging values into
     * locals of the same names, so these fields stay unchanged.
     */
    private int pageindex=1;
    private int pagesize=10;
    private boolean next=true;
    private boolean flag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉应用的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shaidans);
        //初始化晒单界面
        initView();
        // Created before the list is filled; it sees later additions because it shares the list.
        shareShaidanAdapter = new ShareShaidanAdapter(data,this);
        // Runs exactly once, adding one entry with fixed texts.
        for (int i=0;i<1;i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user_nickname","13800000000");
            map.put("time", "2015-12-24");
            map.put("address","南京市鼓楼区");
            map.put("winbill_title","中了个苹果6，好开心 ");
            map.put("goods_qishu","二");
            map.put("goods_name","iPhone 6Plus5.5英寸64G");
            map.put("winbill_content","超级棒，和想象中的一样一样的，没想到我运气这么的好！！！");
            data.add(map);
        }
        // With the entry just added, size is 1 here, so the list is shown and the empty panel
        // hidden.
        if(data.size()==0){
            lay_db_empty.setVisibility(View.VISIBLE);
            lv_share_shaidan.setVisibility(View.GONE);
        }else{
            lay_db_empty.setVisibility(View.GONE);
            lv_share_shaidan.setVisibility(View.VISIBLE);
        }
        lv_share_shaidan.setAdapter(shareShaidanAdapter);
        // The list view is passed so the callback can end its refresh indicator.
        getGoodsData(pageindex, pagesize, lv_share_shaidan);
        //点击返回，本次页面结束
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShaidanActivity.this.finish();
            }
        });
        btn_goBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShaidanActivity.this,MainActivity.class);
                intent.putExtra("zjrecordtotaobao", 1);
                startActivity(intent);
            }
        });
    }

    //初始化界面
    private void initView() {
        lv_share_shaidan = (PullToRefreshListView) findViewById(R.id.lv_share_shaidan);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lay_db_empty = (LinearLayout) findViewById(R.id.lay_db_empty);
        //立刻去购买
        btn_goBuy = (Button) findViewById(R.id.btn_goBuy);

    }
    //获取listview数据
    public void getGoodsData(int pageindex, int pagesize, final PullToRefreshListView view) {
        //加入联网判断
        if (HttpUtil.getInstance().isNetWorkAccess(this)) {//网络是否连接
            try {
                // For page 1 and size 10 this builds "pageIndex=1&pageSize=10".
                String params = "pageIndex=" + URLEncoder.encode(Integer.toString(pageindex), "UTF-8")
                        + "&pageSize=" + URLEncoder.encode(Integer.toString(pagesize), "UTF-8");
                RequestTask.getInstance().requestBase("http://203.0.113.10:82/winbill/findWin_BillGoods?" + params, null, new IHandlerBack() {

                    @Override
                    public void iHandlerBack(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The reply's paging values are copied into every row map under
                            // pageindex, pagesize and next.
                            int pagesize = jsonObject.getInt("pagesize");
                            int pageindex = jsonObject.getInt("pageindex");
                            boolean next = jsonObject.getBoolean("next");
                            JSONArray list = jsonObject.getJSONArray("list");
                            // Each field is read with getString or getInt; a missing key or wrong
                            // type throws JSONException and stops the loop, keeping the rows
                            // already appended.
                            for (int i = 0; i < list.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                String goods_name = list.getJSONObject(i).getString("goods_name");
                                String time = list.getJSONObject(i).getString("time");
                                String address = list.getJSONObject(i).getString("address");
                                int goods_id = list.getJSONObject(i).getInt("goods_id");
                                int goods_qishu = list.getJSONObject(i).getInt("goods_qishu");
                                String open_time = list.getJSONObject(i).getString("open_time");
                                int user_id = list.getJSONObject(i).getInt("user_id");
                                int bill_id = list.getJSONObject(i).getInt("bill_id");
                                String winbill_content = list.getJSONObject(i).getString("winbill_content");
                                int winn_num = list.getJSONObject(i).getInt("winn_num");
                                String winbill_title = list.getJSONObject(i).getString("winbill_title");
                                String user_nickname = list.getJSONObject(i).getString("user_nickname");
                                int join_times = list.getJSONObject(i).getInt("join_times");
                                String user_photo = list.getJSONObject(i).getString("user_photo");
                                map.put("pageindex", pageindex);
                                map.put("pagesize", pagesize);
                                map.put("next", next);
                                map.put("address", address);
                                map.put("time", time);
                                map.put("goods_name", goods_name);
                                map.put("goods_id", goods_id);
                                map.put("goods_qishu", goods_qishu);
                                map.put("open_time", open_time);
                                map.put("user_id", user_id);
                                map.put("bill_id", bill_id);
                                map.put("winbill_content", winbill_content);
                                map.put("winn_num", winn_num);
                                map.put("winbill_title", winbill_title);
                                map.put("user_nickname", user_nickname);
                                map.put("join_times", join_times);
                                map.put("user_photo", user_photo);
                                // Rows are appended, never replaced, so each call adds after the
                                // existing ones, including the seeded entry.
                                data.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs even after a parse failure; the empty panel
                            // is shown only when data holds no rows at all.
                            if (data.size() > 0) {

                            } else {
                                lay_db_empty.setVisibility(View.VISIBLE);
                                lv_share_shaidan.setVisibility(View.GONE);
                            }

                            // Rebinds the same adapter before notifying it of the appended rows.
                            lv_share_shaidan.setAdapter(shareShaidanAdapter);
                            //隐藏下拉刷新
                            if(view!=null){
                                // A null view means the caller has no refresh indicator to stop.
                                view.onRefreshComplete();
                            }
                            shareShaidanAdapter.notifyDataSetChanged();
                        }
                    }

                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (view != null) {
            // Ends the refresh indicator even without network, so a pull does not keep spinning.
            view.onRefreshComplete();
        }
    }
}
