/*
 * Shows the result of one finished period (期) of a goods item. Every value comes from the
 * launching intent's extras and fills the text views, the winner's phone code is masked, and a
 * swipeable gallery is built from a comma-separated list of small images. MyAdapter fills each
 * gallery page through AsyncImageLoader, which either hands back a softly cached Drawable at once
 * or downloads it on a new thread and delivers it through a main-thread Handler. initIndicator
 * builds one dot per page once srcImgs is filled, and MyListener moves the focused dot as pages
 * change. The two buttons open the calculation screen with the winning figures or start
 * MainActivity.
 */
package com.dream.cn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dream.cn.util.GetImage;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class Tb_yijiexiaoGoodsDetailActivity extends Activity {
	private ImageView iv_back;
	private ViewPager view_pager;
	private MyAdapter adapter;
	private LayoutInflater inflater;
	private List<View> list;
	/**
	 * One dot per gallery page, indexed like srcImgs and list; stays null until initIndicator runs
	 * near the end of onCreate.
	 */
	private ImageView[] indicator_imgs = null;
	/**
	 * Full image URLs, one per gallery page, in the same order as the views in list.
	 */
	private String[] srcImgs;
	private String bimg;
	private String win_num;
	private String num_a;
	private String ticket_times;
	
	/**
	 * Scratch references: item holds the last inflated page, and image holds the last page
	 * ImageView touched by MyAdapter; each use overwrites them.
	 */
	private View item;
	private ImageView image;

	private String goods_img;
	private ImageView iv_goods;
	private String goods_name;
	private TextView tv_goodsname;
	private TextView tv_introduce;
	private String goods_introduce;
	private String phone;
	private String user_nickname;
	private TextView tv_nickname;
	private int join_times;
	
	private String user_pho;
	private int user_id;
	private TextView tv_userid;
	private TextView tv_jointime;
	private String imageUrl;
	private String goods_smimg;
	private String simg;
	private String open_time;
	private TextView tv_opentime;
	private TextView tv_winnum;
	private String user_code;
	
	//开奖信息的button
	private Button btn_jisuan;
	//再买一期
	private Button btn_go;
	
	private int goods_qishu;
	private int goods_id;
	private int isnowqi;
	private TextView tv_isnowqi;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tb_yijiexiao_goods_detail);
		//获取ViewPager的对象
		view_pager = (ViewPager) findViewById(R.id.adv_pager);
		
		list = new ArrayList<View>();
		inflater = LayoutInflater.from(this);
		// Must run before the setText calls below, because the view fields stay null until they
		// are looked up there.
		initView();
		
		// The launching intent must carry extras; getInt yields 0 for a missing key and getString
		// yields null.
		Bundle bundle = this.getIntent().getExtras();
		num_a = bundle.getString("num_a");
		ticket_times = bundle.getString("ticket_times");
	    System.out.println("ticket_times---num_a========"+num_a+"===="+ticket_times);  
		goods_qishu = bundle.getInt("goods_qishu");
		goods_id = bundle.getInt("goods_id");
		goods_name = bundle.getString("goods_name");
		win_num = bundle.getString("win_num");
		goods_img = bundle.getString("goods_img");
		goods_smimg = bundle.getString("goods_smimg");
		simg = bundle.getString("simg");
		goods_introduce = bundle.getString("goods_introduce");
		user_nickname = bundle.getString("user_nickname");
        phone = bundle.getString("phone");
        user_code = bundle.getString("user_code");
        user_pho = bundle.getString("user_pho");
        open_time = bundle.getString("open_time");
        System.out.println("Tb_yijiexiao==========="+open_time);
        join_times = bundle.getInt("join_times");
        user_id = bundle.getInt("user_id");
        isnowqi = bundle.getInt("isnowqi");
       
        
        // For period 12 this shows "  (第12期)  " followed by the goods name.
        tv_goodsname.setText("  (第"+goods_qishu+"期)  "+goods_name);
        tv_introduce.setText(goods_introduce);
        tv_userid.setText(user_id+"");
        tv_jointime.setText(join_times+"");
        if(open_time != null){
        	// Keeps the first 19 characters, so open_time must be at least that long; anything
        	// after them is dropped.
        	tv_opentime.setText(open_time.substring(0, 19));
        }else{
        	// Reached only when open_time is null, so the view shows no text.
        	tv_opentime.setText(open_time);
        }
        
        tv_winnum.setText(win_num);
		
		// goods_introduce must not be null here; an empty text hides the view instead of leaving a
		// blank line.
		if(goods_introduce.equals("")){
			tv_introduce.setVisibility(View.GONE);
		}else{
			tv_introduce.setText(goods_introduce);
		}
		
		// 没有完整的手机号时显示昵称，否则显示隐藏中间四位的手机号
		if(user_code == null || user_code.length() < 11){
			tv_nickname.setText(user_nickname);
		}else{
			// Only the first 11 characters count: "12345678901" becomes "123****8901", which hides
			// indexes 3 to 6.
			String phoneNumber1 = user_code.substring(0, 3);
		    String phoneNumber2 = user_code.substring(7, 11);
			tv_nickname.setText(phoneNumber1+"****"+phoneNumber2);
		}
		
		if(user_pho != null){
			String imageUrl = "http://" + user_pho.replace('\\', '/');
		    GetImage getImage = new GetImage();
		    getImage.getData(iv_goods, imageUrl);
		}
		
		// goods_smimg must not be null; "a.jpg,b.jpg" yields two pages and two indicator dots.
		String[] goods_smimgs = goods_smimg.split(",");
		srcImgs = new String[goods_smimgs.length];
		
		for(int i=0;i<goods_smimgs.length;i++){
			bimg = goods_smimgs[i];
			
			// Inflated with no parent, so each page is a separate view that MyAdapter adds to the
			// pager itself; list index i pairs with srcImgs[i].
			item = inflater.inflate(R.layout.item_avd, null);
			list.add(item);
			
			srcImgs[i] = "http://"+bimg.replace('\\', '/');
		}
		
		//----实例化adapter----//
		adapter = new MyAdapter(list,srcImgs);
		//----填充adapter----//
		view_pager.setAdapter(adapter);
		//----添加事件----//
		view_pager.setOnPageChangeListener(new MyListener());
		//----初始化下面的指示 ----//
		initIndicator();
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
		//本期开奖怎么算？
		btn_jisuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The calculation screen receives the winning number plus the two values read
				 // from this screen's extras.
				 Intent intent = new Intent(Tb_yijiexiaoGoodsDetailActivity.this,Calculate_DetailActivity.class);
				  Bundle bundle = new Bundle();
				  bundle.putString("win_num",win_num);
				  bundle.putString("num_a",num_a);
				  bundle.putString("ticket_times",ticket_times);
				  intent.putExtras(bundle);

				  startActivity(intent);
			}
		});
		btn_go.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Tb_yijiexiaoGoodsDetailActivity.this,MainActivity.class);
				  
				  // The flag gototaobao = 1 is the only data passed; finish is not called, so this
				  // screen stays on the back stack.
				  intent.putExtra("gototaobao", 1);
				  startActivity(intent);
			}
		});
		
	}
	
	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_goods = (ImageView) findViewById(R.id.iv_goods);
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_jointime = (TextView) findViewById(R.id.tv_jointime);
		tv_opentime = (TextView) findViewById(R.id.tv_opentime);
		tv_winnum = (TextView) findViewById(R.id.tv_winnum);
		
		btn_jisuan = (Button) findViewById(R.id.btn_jisuan);
		btn_go = (Button) findViewById(R.id.btn_go);
		
		
	}
	
	//填充适配器
	private class MyAdapter extends PagerAdapter{
		/**
		 * Pages and URLs are parallel: mList.get(i) shows urls[i], and getCount relies on both
		 * having the same length. There is one loader per adapter, so its cache lives as long as
		 * the adapter.
		 */
		private List<View> mList;
		private AsyncImageLoader asyncImageLoader;
		private String[] urls;
		public MyAdapter(List<View> list , String[] urls) {
			mList = list;
			this.urls = urls;
			asyncImageLoader = new AsyncImageLoader();
		}
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page but keeps it in mList, so instantiateItem reuses the same view
			// later.
			container.removeView(mList.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity check is the
			// whole test.
			return arg0 == arg1;
		}

		@Override
		@SuppressLint("NewApi")
		public Object instantiateItem(final ViewGroup container, final int position) {
			//图片的缓存处理
			Drawable cachedImage = asyncImageLoader.loadDrawable(urls[position], new AsyncImageLoader.ImageCallback() {  

                    // On a cache hit this runs synchronously inside loadDrawable, before the lines
                    // below. Otherwise it runs later on the main thread once the download ends,
                    // with a null drawable if the download failed.
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {  
                    	View view = mList.get(position);
                		image = (ImageView) view.findViewById(R.id.image);
                		image.setBackground(imageDrawable);
                    	
                    	// Same remove-then-add as below: the reused view may already be attached,
                    	// and adding a view that has a parent throws IllegalStateException. A page
                    	// destroyed meanwhile stays out of the pager.
                    	if (view.getParent() == container) {
                    		container.removeView(mList.get(position));
                    		container.addView(mList.get(position));
                    	}
                    }  
            }); 
			
			// cachedImage is null while a download is pending, which leaves the page without a
			// background until the callback sets it.
			View view = mList.get(position);
			image = (ImageView) view.findViewById(R.id.image);
			image.setBackground(cachedImage);
			
			container.removeView(mList.get(position));
			container.addView(mList.get(position));
			// Returning the view itself is what makes isViewFromObject match.
			return mList.get(position);
		}
	}
	//滑动事件处理
	private class MyListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Clears every dot, then focuses the selected one; position stays in range because
			// indicator_imgs has one entry per page.
			for(int i=0;i < indicator_imgs.length; i++){
				indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
			}
			indicator_imgs[position].setBackgroundResource(R.drawable.indicator_focused);
			
		}
	}
	/**
	 * 初始化下面的指示图片
	 */
	private void initIndicator(){
		// The viewGroup view must be a ViewGroup for the cast that adds each dot.
		View v = findViewById(R.id.viewGroup);
		indicator_imgs = new ImageView[srcImgs.length];
		for(int i = 0 ; i < srcImgs.length ; i++){
			 ImageView imgView = new ImageView(Tb_yijiexiaoGoodsDetailActivity.this); 
			 // Each dot is 20 by 20 pixels, with 7 pixels of side margin and 10 above and below.
			 LayoutParams params_linear = new LayoutParams(20, 20);  
		     params_linear.setMargins(7, 10, 7, 10);
		     imgView.setLayoutParams(params_linear);
		     indicator_imgs[i] = imgView;
		     // The pager opens on page 0, so the first dot starts focused.
		     if(i == 0 ){
		    	 indicator_imgs[i].setBackgroundResource(R.drawable.indicator_focused);
		     }else{
		    	 indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
		     }
		     ((ViewGroup) v).addView(indicator_imgs[i]);
		}
	}

	
	/**
	 * 缓存图片的处理
	 *
	 */
static class AsyncImageLoader {  
		
        /**
         * Maps each URL to a soft reference, so the garbage collector may drop cached drawables
         * under memory pressure; a cleared entry stays in the map and just leads to a new
         * download.
         */
        Map<String, SoftReference<Drawable>> imageCache;  
      
        public AsyncImageLoader() {  
            // written by the download threads, read on the main thread
            imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();  
        }  
      
      
        public Drawable loadDrawable(final String imageUrl,  
                final ImageCallback imageCallback) {  
            // On a live hit the drawable reaches the caller twice, once through the callback and
            // once as the return value.
            if (imageCache.containsKey(imageUrl)) {  
                // 从缓存中获取  
                SoftReference<Drawable> softReference = imageCache.get(imageUrl);  
                Drawable drawable = softReference.get();  
                if (drawable != null) {  
                    imageCallback.imageLoaded(drawable, imageUrl);  
                    return drawable;  
                }  
            }  
      
            // Created on the calling thread, so loadDrawable must be called from a thread with a
            // Looper, and handleMessage runs there; in this screen that is the main thread.
            final Handler handler = new Handler() {  
      
                @Override  
                public void handleMessage(Message message) {  
                    imageCallback.imageLoaded((Drawable) message.obj, imageUrl);  
                }  
            };  
            // 当软引用没有时就启用线程从网络下载图片  
            new Thread() {  
                @Override  
                public void run() {  
                	//调用网络下载图片的方法  
                    Drawable drawable = loadImageFromUrl(imageUrl);  
                    // 加入到缓存  
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));  
                    // 添加到消息队列中，添加到队列中的消息就会被执行  
                    Message message = handler.obtainMessage(0, drawable);  
                    // A failed download caches and delivers null; the next lookup finds an empty
                    // reference and downloads again.
                    handler.sendMessage(message);  
                }  
            }.start();  
            // Null tells the caller the drawable will arrive later through the callback.
            return null;  
        }  
      
        /**  
         * 使用HttpClient从网络加载Drawable对象  
         */  
        public Drawable loadImageFromUrl(String url) {  
        	//初始化访问的结果是空  
            Drawable drawable = null;  
            // Only the connect timeout is set, at 15 seconds; any status other than 200, or a
            // protocol or I/O error, leaves the result null.
            try {  
            	//http访问的客户端请求  
                HttpClient httpClient = new DefaultHttpClient();  
                //设置连接超时时间  
                httpClient.getParams().setParameter(  
                        CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);  
                //http访问的get请求  
                HttpGet httpGet = new HttpGet(url);  
                //执行请求  
                HttpResponse response = httpClient.execute(httpGet);  
                //判断请求状态码是否最终成功返回  
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                    //获得服务器返回的输入流  
                	HttpEntity entity = response.getEntity(); 
                    InputStream inputStream = entity.getContent();  
                    //转换成Drawable对象  
                    drawable = Drawable.createFromStream(inputStream, "src");  
                    inputStream.close();
                }  
                // Each call builds its own client, so it is shut down once the request is done.
                httpClient.getConnectionManager().shutdown();
            } catch (ClientProtocolException e) {  
                e.printStackTrace();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
            //返回Drawable对象  
            return drawable;  
        }  
      //回调接口  
        public interface ImageCallback {  
            //接口方法  
            public void imageLoaded(Drawable imageDrawable, String imageUrl);  
        }  
      
         //清除缓存  
        public void clearCache() {  
            // Empties the cache; downloads already running still store their results afterward.
            if (imageCache.size() > 0)  
                imageCache.clear();  
        }  
    }  
}
