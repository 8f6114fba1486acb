/*
 * Shows one round of a goods item: onCreate reads the item's id, round, name, price, images,
 * description and participation figures from the launching intent's extras, fills the header
 * views, and sends two HTTP requests whose callbacks fill the purchase-record list and the user's
 * participation message. The comma-separated small-image list becomes ViewPager pages whose images
 * AsyncImageLoader downloads on background threads and caches by URL, while MyListener keeps a row
 * of indicator dots in step with the selected page. The buy button opens a dialog where a count is
 * chosen. Its confirm button sends the user to LoginActivity when no session id is stored, or to
 * OrderActivity when the count lies between 1 and the remaining count. Other handlers open the
 * picture-detail and past-results screens or share a link through the WeChat API.
 */
package com.dream.cn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.cn.adapter.AlljoinRecoredAdapter;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends Activity {
	private MyListView lv_alljoin_records;
	private TextView tv_buyState, tv_yicanyu;
	private LinearLayout lay_pic_content_detail, lay_old_jiexiao;
	private ViewPager view_pager;
	private List<View> list;
	private View item;
	private ImageView image;
	private LayoutInflater inflater;
	/**
	 * Handed to AlljoinRecoredAdapter in onCreate; getGoodsBuyRecordData appends one map per
	 * record and then calls notifyDataSetChanged on that adapter.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private RelativeLayout ff;
	private TextView tv_qishu, tv_name, tv_money, tv_leave, tv_introduce,
			tv_win_time, tv_cishu;
	private LinearLayout background;
	private Button btn_buy, btn_addlist, btn_date;
	private ImageView iv_back, iv_share;
	/**
	 * One full image URL per page, index-aligned with list; MyAdapter and initIndicator both take
	 * their sizes from these.
	 */
	private String[] srcImgs;
	private AlljoinRecoredAdapter alljoinRecoredAdapter;
	private MyAdapter adapter;
	private Intent intent;
	private String imageUrl, bimg, goods_name, goods_money, goods_img,
			goods_smimg, simg, goods_introduce;
	/**
	 * join_times, percent and leave come from the launching intent; pageindex and pagesize stay 1
	 * and 10 for the single record request sent in onCreate.
	 */
	private int pageindex = 1, join_times, percent, leave, pagesize = 10,
			goodsqishu, goodsid;
	private EditText et_num_renci;
	private String num_a;
	/**
	 * One dot per page, built by initIndicator and repainted by MyListener.
	 */
	private ImageView[] indicator_imgs = null;
	/**
	 * Count chosen in the buy dialog; the plus and minus buttons and the text watcher all write
	 * it, and the confirm button reads it.
	 */
	private int number = 1;
	private Button btn_add_renci, btn_decrease_renci;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	private String ticket_times;
	private ProgressBar my_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goods_detail);

		// The client is created and registered here so that wechatShare can send through it when
		// the share icon is tapped.
		api = WXAPIFactory.createWXAPI(GoodsDetailActivity.this, APP_ID);
		api.registerApp(APP_ID);
		my_progress = (ProgressBar) findViewById(R.id.my_progress);
		view_pager = (ViewPager) findViewById(R.id.adv_pager);
		list = new ArrayList<View>();
		this.inflater = LayoutInflater.from(this);
		// Must run before any view field below is used, since it fills those fields with
		// findViewById.
		initView();
		// getExtras returns null when the intent carries no extras, so this screen has to be
		// started with them.
		Bundle bundle = getIntent().getExtras();
		goodsqishu = bundle.getInt("goods_qishu");
		goodsid = bundle.getInt("goods_id");
		goods_name = bundle.getString("goods_name");// 商品名称
		goods_money = bundle.getString("goods_money");// 商品金额
		goods_img = bundle.getString("goods_img");
		goods_smimg = bundle.getString("goods_smimg");
		simg = bundle.getString("simg");
		goods_introduce = bundle.getString("goods_introduce");
		join_times = bundle.getInt("join_times");
		leave = bundle.getInt("leave");
		percent = bundle.getInt("percent");
		final String leave_v = String.valueOf(leave);// 距离开奖是剩余

		getGoodsBuyRecordData(goodsid, goodsqishu, pageindex, pagesize);
		SharedPreferences share_uid = getSharedPreferences("test",
				Activity.MODE_PRIVATE);
		// 0 is used when no user id has been stored; the state request is still sent with that
		// value.
		int uid = share_uid.getInt("user_id", 0);
		System.out.println("uid=" + uid);
		getUserBuyState(uid, goodsid, goodsqishu);
		alljoinRecoredAdapter = new AlljoinRecoredAdapter(data,
				GoodsDetailActivity.this);
		lv_alljoin_records.setAdapter(alljoinRecoredAdapter);

		// percent goes straight in as the bar's progress.
		my_progress.setProgress(percent);
		tv_money.setText("总需 " + goods_money + " 人次");
		tv_yicanyu.setText(join_times + "");
		tv_name.setText("  (第" + goodsqishu + "期)" + "  " + goods_name);
		tv_leave.setText(leave_v);
		// An empty description hides its view instead of showing a blank line.
		if (goods_introduce.equals("")) {
			tv_introduce.setVisibility(View.GONE);
		} else {
			tv_introduce.setText(goods_introduce);
		}
		final String[] goods_smimgs = goods_smimg.split(",");
		this.srcImgs = new String[goods_smimgs.length];
		for (int k = 0; k < goods_smimgs.length; k++) {
			this.bimg = goods_smimgs[k];
			this.item = inflater.inflate(R.layout.item_avds, null);
			this.list.add(item);
			this.srcImgs[k] = "http://" + this.bimg.replace('\\', '/');
		}
		this.adapter = new MyAdapter(this.list, this.srcImgs);
		view_pager.setAdapter(this.adapter);
		view_pager.setOnPageChangeListener(new MyListener());
		// 初始化移动的圆点
		initIndicator();
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 分享给微信好友
		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(0);
			}
		});
		btn_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LayoutInflater factory = LayoutInflater.from(GoodsDetailActivity.this);
				final View myView = factory.inflate(R.layout.buy_hddialog, null);
				btn_add_renci = (Button) myView.findViewById(R.id.btn_add_renci);
				btn_decrease_renci = (Button) myView.findViewById(R.id.btn_decrease_renci);
				et_num_renci = (EditText) myView.findViewById(R.id.et_num_renci);
				// Each dialog opening starts the count at 1 again, whatever an earlier dialog left
				// in number.
				number = 1;
				// 人次加一
				btn_add_renci.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// number follows the field (see afterTextChanged), so hand-typed values are
						// counted; an empty field counts 0.
						number = number + 1;
						// Example: typing 5 sets number to 5; plus makes it 6, and setText fires
						// afterTextChanged, which parses "6" back into number.
						et_num_renci.setText("" + number + "");
					}
				});
				// 人次减一，最少为1
				btn_decrease_renci.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The count never drops below 1: from 1 it goes to 0 and is raised back;
						// from an empty field (0) it goes to -1 and is raised to 1 as well.
						number = number - 1;
						if (number <= 1) {
							number = 1;
						}
						et_num_renci.setText("" + number + "");
					}
				});
				et_num_renci.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (et_num_renci.getText() != null) {
							String.valueOf(number);
							String n = et_num_renci.getText().toString();
							// 设置光标的位置
							Editable ea = et_num_renci.getText();
							// Moves the caret to the end so that after a button's setText it sits
							// after the digits.
							et_num_renci.setSelection(ea.length());
							// An empty field gives 0, which the confirm button rejects with its
							// toast.
							if (n.equals("") || n.equals(null)) {
								// 没有填写人次
								number = 0;
							} else {
								number = Integer.parseInt(n);
								number = Integer.parseInt(et_num_renci
										.getText().toString());
							}
						}
					}
				});
				new AlertDialog.Builder(GoodsDetailActivity.this).
				setTitle("人次期数选择").
				setView(myView).
				setPositiveButton("立即参与", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"test", Activity.MODE_PRIVATE);
						String sessionid = sharedPreferences.getString(
								"sessionid", "");
						// With no stored session id the user is only sent to login; no order is
						// started.
						if (sessionid == null || sessionid.length() == 0) {
							// 跳转到登录页面
							Intent intent = new Intent(GoodsDetailActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							// leave is the value from the launching intent and is not refreshed
							// here. Only the count, at least 1, is passed to OrderActivity.
							if (number >= 1 && number <= leave) {
								// 进入订单
								Intent intent = new Intent(
										GoodsDetailActivity.this,
										OrderActivity.class);
								// Reached only when 1 <= number <= leave; with leave 3, counts 1
								// to 3 get here while 0 or 4 fall to the toast below.
								Bundle bundle = new Bundle();
								int num = number;
								bundle.putInt("num", num);
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								// 重新选择
								Toast.makeText(
										GoodsDetailActivity.this,
										"距离开奖还差" + leave + "人次,请重新选择",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Cancelling closes this whole screen, not only the dialog.
						finish();
					}
				}).show();
			}
		});
		// 图文详情
		lay_pic_content_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(GoodsDetailActivity.this,
						PictureContentActivity.class);
				Bundle bundle = new Bundle();
				// Only the image string is passed; PictureContentActivity gets no other goods
				// data.
				bundle.putString("goods_img", goods_img);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 往期揭晓
		lay_old_jiexiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(GoodsDetailActivity.this,
						OldJiexiaoActivity.class);
				Bundle bundle = new Bundle();
				// Past results are looked up by goods id alone, without the round number.
				bundle.putInt("goods_id", goodsid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/*
	 * 购买记录
	 */
	public void getGoodsBuyRecordData(int goodsid, int goodsqishu, int pageindex, int pagesize) {
		// Without network access no request is made and the record list stays empty.
		if (HttpUtil.getInstance().isNetWorkAccess(GoodsDetailActivity.this)) {
			String params = null;
			try {
				// Each value is a decimal integer string, so URL encoding leaves it unchanged; the
				// parameter names are what the server reads.
				params = "goodsId=" + URLEncoder.encode(Integer.toString(goodsid), "UTF-8") + 
						"&goodsqishu=" + URLEncoder.encode(Integer.toString(goodsqishu), "UTF-8") + 
						"&pageIndex=" + URLEncoder.encode(Integer.toString(pageindex), "UTF-8") + 
						"&pageSize=" + URLEncoder.encode(Integer.toString(pagesize), "UTF-8");
				RequestTask.getInstance().requestBase("http://203.0.113.10:82/winn/findHistoryBuyList?" + params, null, new IHandlerBack() {
					private SharedPreferences.Editor edit;

					@Override
					public void iHandlerBack(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONArray list = jsonObject.getJSONArray("list");
							// Each element must carry all nine string fields; getString throws
							// JSONException for a missing key, which ends the loop in the catch
							// below.
							for (int i = 0; i < list.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								String user_photo = list.getJSONObject(i).getString("user_photo");
								String phone = list.getJSONObject(i).getString("phone");
								String user_nickname = list.getJSONObject(i).getString("user_nickname");
								String city = list.getJSONObject(i).getString("city");
								String user_ip = list.getJSONObject(i).getString("user_ip");
								String buy_times = list.getJSONObject(i).getString("buy_times");
								String open_time = list.getJSONObject(i).getString("open_time");
								String buy_date = list.getJSONObject(i).getString("buy_date");
								String winn_time = list.getJSONObject(i).getString("winn_time");

								map.put("user_photo", user_photo);
								map.put("user_nickname", user_nickname);
								map.put("city", city);
								map.put("phone", phone);
								map.put("user_ip", user_ip);
								map.put("buy_times", buy_times);
								map.put("open_time", open_time);
								map.put("buy_date", buy_date);
								map.put("winn_time", winn_time);
								// Records are appended, not replaced, so rows from any earlier
								// call stay in the list.
								data.add(map);

								// The first 10 characters of winn_time go on the date button and
								// the first 19 into the caption; each record overwrites both, so
								// the last record's values remain shown.
								String date = winn_time.substring(0, 10);
								String dates = winn_time.substring(0, 19);
								btn_date.setText(date);
								tv_win_time.setText("自" + dates + "开始");
							}
							// Called once after the loop so the list redraws a single time for the
							// whole batch.
							alljoinRecoredAdapter.notifyDataSetChanged();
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

	/*
	 * 判断参与过程状态
	 */
	public void getUserBuyState(int uid, int goods_id, int goods_qishu) {
		// Without network access the state text keeps whatever the layout gives it.
		if (HttpUtil.getInstance().isNetWorkAccess(GoodsDetailActivity.this)) {
			String params = null;
			try {
				params = "uid=" + URLEncoder.encode(Integer.toString(uid), "UTF-8") + 
						"&goods_id=" + URLEncoder.encode(Integer.toString(goods_id), "UTF-8") + 
						"&goods_qishu=" + URLEncoder.encode(Integer.toString(goods_qishu), "UTF-8");
				RequestTask.getInstance().requestBase("http://203.0.113.10:82/order/findUserJoin?" + params, null, new IHandlerBack() {
					@Override
					public void iHandlerBack(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String join_num = jsonObject.getString("join_num");
							// Only the exact text "0" counts as not joined and gives the orange
							// prompt; any other join_num gives the green message.
							if (join_num.equals("0") || join_num == "0") {
								tv_buyState.setText("您还没有参加本期夺宝,快来参与吧");
								tv_buyState.setTextColor(Color.parseColor("#ff7744"));
							} else {
								tv_buyState.setText("您已参加过本期夺宝,购买人次越多，您得宝贝几率越大");
								tv_buyState.setTextColor(Color.parseColor("#228B22"));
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

	// 初始化组件
	private void initView() {
		this.iv_back = (ImageView) findViewById(R.id.iv_back);
		this.tv_qishu = (TextView) findViewById(R.id.tv_qishu);
		this.tv_name = (TextView) findViewById(R.id.tv_name);
		this.tv_money = (TextView) findViewById(R.id.tv_money);
		this.tv_leave = (TextView) findViewById(R.id.tv_leave);
		this.tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		this.tv_win_time = (TextView) findViewById(R.id.tv_win_time);
		this.btn_buy = (Button) findViewById(R.id.btn_buy);
		this.btn_addlist = (Button) findViewById(R.id.btn_addlist);
		this.btn_date = (Button) findViewById(R.id.btn_date);
		this.tv_cishu = (TextView) findViewById(R.id.tv_cishu);
		this.ff = (RelativeLayout) findViewById(R.id.ff);
		this.background = (LinearLayout) findViewById(R.id.background);
		this.lay_pic_content_detail = (LinearLayout) findViewById(R.id.lay_pic_content_detail);
		this.lay_old_jiexiao = (LinearLayout) findViewById(R.id.lay_old_jiexiao);
		this.lv_alljoin_records = (MyListView) findViewById(R.id.lv_alljoin_records);
		this.tv_buyState = (TextView) findViewById(R.id.tv_buyState);
		this.tv_yicanyu = (TextView) findViewById(R.id.tv_yicanyu);
		this.iv_share = (ImageView) findViewById(R.id.iv_share);
	}



	/**
	 * Gives a millisecond-timestamp id, prefixed with type when type is not null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}

	/**
	 * 初始化移动的圆点
	 */
	private void initIndicator() {
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		indicator_imgs = new ImageView[srcImgs.length];
		for (int i = 0; i < srcImgs.length; i++) {
			ImageView imgView = new ImageView(this);

			// These LayoutParams values are raw pixels: 20 by 20 dots with 7 left and right and 10
			// top and bottom.
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(20, 20);
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs[i] = imgView;
			// The first dot starts focused to match the ViewPager, which opens on page 0.
			if (i == 0) {
				// 默认选中第一张图片
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.indicator_focused);
			} else {
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.indicator);
			}
			group.addView(indicator_imgs[i]);
		}
	}

	/**
	 * Pages are the pre-inflated views in mList, keyed by the views themselves; each page's image
	 * comes from urls at the same index via AsyncImageLoader.
	 */
	private class MyAdapter extends PagerAdapter {
		private List<View> mList;
		private String[] urls;
		private AsyncImageLoader asyncImageLoader;

		public MyAdapter(List<View> list, String[] urls) {
			this.mList = list;
			this.urls = urls;
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		public int getCount() {
			return this.mList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in mList and is reattached when the page is
			// instantiated again.
			container.removeView(mList.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is enough to match a view
			// to its key.
			return view == object;
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {
			// 首先从缓存中加载图片
			Drawable cachedImage = asyncImageLoader.loadDrawable(urls[position],
					new AsyncImageLoader.ImageCallback() {
						@SuppressLint("NewApi")
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							View view1 = mList.get(position);
							// The shared image field is overwritten by whichever page loads last;
							// here it only holds this page's ImageView.
							image = (ImageView) view1.findViewById(R.id.image);
							image.setBackground(imageDrawable);
							// Reattaching the page after the download finishes makes the new
							// background show, unless the page was destroyed meanwhile. On a
							// cache hit this callback runs inside loadDrawable, before the code
							// below it.
							if (view1.getParent() == container) {
								container.removeView(mList.get(position));
								container.addView(mList.get(position));
							}
						}
					});

			// On a cache miss cachedImage is null, so the page shows no background until the
			// callback sets one.
			View view = mList.get(position);
			image = (ImageView) view.findViewById(R.id.image);
			image.setBackground(cachedImage);
			// Removing first keeps addView from throwing when this view is still attached to the
			// container.
			container.removeView(mList.get(position));
			container.addView(mList.get(position));
			return mList.get(position);
		}
	}

	/**
	 * 异步加载图片类
	 */
	static class AsyncImageLoader {
		/**
		 * Soft references let the garbage collector drop cached drawables under memory pressure;
		 * the URL key then stays with an empty reference.
		 */
		Map<String, SoftReference<Drawable>> imageCache;

		public AsyncImageLoader() {
			// written by the download threads, read on the UI thread
			imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
		}

		public Drawable loadDrawable(final String imageUrl,
				final ImageCallback imageCallback) {
			// A cache hit both calls the callback at once and returns the drawable.
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache
						.get(imageUrl);
				Drawable drawable = softReference.get();
				// A reference cleared by the collector falls through to a fresh download.
				if (drawable != null) {
					imageCallback.imageLoaded(drawable, imageUrl);
					return drawable;
				}

			}

			// new Handler() binds to the calling thread's Looper, so when called from the UI
			// thread the callback runs there, not on the download thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
				}
			};
			// Each miss starts its own thread; two misses for the same URL both download it.
			new Thread() {
				@Override
				public void run() {
					Drawable drawable = loadImageFromUrl(imageUrl);
					// A failed download stores a reference to null, so the next call for that URL
					// downloads again.
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}.start();
			// null here means the image is still loading and will arrive through the callback.
			return null;
		}

		public Drawable loadImageFromUrl(String url) {
			Drawable draw = null;
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				// Only the connect timeout, 15000 ms, is set; reading the response uses the
				// client's defaults.
				httpclient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);// 连接超时
				HttpGet get = new HttpGet(url);
				HttpResponse response = httpclient.execute(get);

				// Any status other than 200 leaves draw null.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					final HttpEntity entity = response.getEntity();
					draw = Drawable.createFromStream(entity.getContent(), "src");
				}
				// createFromStream has already read the body, so the connections can be released
				// here.
				httpclient.getConnectionManager().shutdown();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return draw;
		}

		public interface ImageCallback {
			public void imageLoaded(Drawable imageDrawable, String imageUrl);
		}

		/**
		 * Drops every cached entry, so the next loadDrawable for any URL downloads again.
		 */
		public void clearCache() {
			if (imageCache.size() > 0) {
				imageCache.clear();
			}
		}

	}

	private class MyListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Every dot is reset before the selected one is marked, so exactly one dot shows as
			// focused; position is always in range because pages and dots share one count.
			for (int i = 0; i < indicator_imgs.length; i++) {
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.indicator);
			}
			indicator_imgs[position]
					.setBackgroundResource(R.drawable.indicator_focused);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	// 微信分享
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The shared page is told which goods to show through the gid query value.
		webpage.webpageUrl = "http://www.share.example:82/res/H5/index.html?gid=" + goodsid;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "这里填写标题";
		msg.description = "这里填写内容";

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A millisecond timestamp serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 sends to a single chat session, any other value to the timeline; the share icon
		// always passes 0.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
}
