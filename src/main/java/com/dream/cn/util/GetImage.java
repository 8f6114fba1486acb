/*
 * Downloads an image on a new thread for each call and posts the decoded bitmap to the main
 * thread, where the ImageView is updated.
 */
package com.dream.cn.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载网络图片: off the main thread, set on the view on the main thread.
 */
public class GetImage {
	/**
	 * Bound to the main looper, so posted work runs on the UI thread wherever GetImage was
	 * created.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void getData(final ImageView view, final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							HttpUtil.toServer(url)).openConnection();
					// Only the connect step is limited, to 15 seconds.
					conn.setConnectTimeout(15000);
					InputStream in = conn.getInputStream();
					// decodeStream returns null for data it cannot decode, and setting that null
					// clears the view's image.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					// A failed download is only logged; the view keeps its previous image.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
