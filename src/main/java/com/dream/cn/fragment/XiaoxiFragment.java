/*
 * Shows a message list screen whose PullToRefreshListView is bound to a XiaoxiAdapter over the
 * data list. When the view is created it checks whether data holds entries and makes either the
 * empty layout or lay_much visible. Tapping any row opens XiaoxiDetailActivity without extras, and
 * the button returns to MainActivity with the faxiantotaobao extra.
 */
package com.dream.cn.fragment;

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
import com.dream.cn.XiaoxiDetailActivity;
import com.dream.cn.adapter.XiaoxiAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XiaoxiFragment extends Fragment{
    private PullToRefreshListView lv_xiaoxi;
    private XiaoxiAdapter xiaoxiAdapter;
    /**
     * Backing list handed to XiaoxiAdapter; nothing in this class adds entries to it.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    private Button btn_faxian;
    private LinearLayout lay_empty;
    private LinearLayout lay_much;
    private int pageindex = 1;
    private int pagesize = 5;
    private int count;
    private boolean flag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xiaoxi, null);
        initView(view);
        xiaoxiAdapter = new XiaoxiAdapter(data, getActivity());
        // An empty list shows lay_empty and a non-empty one shows lay_much. Neither layout is
        // hidden here, so their starting visibility comes from the layout file.
        if (data.size() <= 0) {
            lay_empty.setVisibility(view.VISIBLE);
        } else {
            lay_much.setVisibility(view.VISIBLE);
        }
        lv_xiaoxi.setAdapter(xiaoxiAdapter);
        lv_xiaoxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same detail screen; the tapped position is not passed on.
                Intent intent = new Intent(getActivity(), XiaoxiDetailActivity.class);
                startActivity(intent);
            }
        });
        btn_faxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                // Extra faxiantotaobao = 1 is set on the Intent that returns to MainActivity.
                intent1.putExtra("faxiantotaobao", 1);
                startActivity(intent1);
            }
        });
        return view;
    }

    private void initView(View view) {
        lv_xiaoxi = (PullToRefreshListView) view.findViewById(R.id.lv_xiaoxi);
        btn_faxian = (Button) view.findViewById(R.id.btn_faxian);
        lay_empty = (LinearLayout) view.findViewById(R.id.lay_empty);
        lay_much = (LinearLayout) view.findViewById(R.id.lay_much);
    }
}
