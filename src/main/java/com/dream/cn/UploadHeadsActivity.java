/*
 * Shows and replaces the user's head picture. onCreate reads user_id from the "test" preferences
 * and asks the server for the user record to show the current picture. Picking an image starts the
 * system picker. The result is read fully into memory, shown at once in iv_head, and posted as the
 * raw request body with its content type on a background thread. A toast appears on the UI thread
 * when the server answers success. userid must be set in onCreate before either network call uses
 * it.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dream.cn.util.GetImage;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像
 */
public class UploadHeadsActivity extends Activity {

	/**
	 * Request code that ties the picker's result back to this screen in onActivityResult.
	 */
	private static final int PICK_IMAGE = 1;

	private ImageView iv_back;
	private ImageView iv_head;
	private Button btn_pick_head;
	/**
	 * 0 when no user_id is stored in the preferences.
	 */
	private int userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_upload_heads);
		initView();
		userid = getSharedPreferences("test", MODE_PRIVATE).getInt("user_id", 0);
		// 显示当前头像
		getHead(userid);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 选择图片
		btn_pick_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		btn_pick_head = (Button) findViewById(R.id.btn_pick_head);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a different request code does nothing, and iv_head keeps its old
		// picture.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			try {
				// 读取所选图片
				InputStream in = getContentResolver().openInputStream(uri);
				// The whole image is buffered so that the same bytes can be decoded for display
				// and also sent as the body.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				byte[] bytes = out.toByteArray();
				// decodeByteArray returns null for bytes it cannot decode. That clears the view,
				// but the upload still goes ahead.
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				iv_head.setImageBitmap(bitmap);
				// The resolver's MIME type becomes the body's Content-Type; when it is unknown,
				// image/png is used.
				String type = getContentResolver().getType(uri);
				if (type == null) {
					type = "image/png";
				}
				uploadHead(bytes, type);
			} catch (IOException e) {
				// Reached when opening or reading the picked image fails. Both display and upload
				// are skipped.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadHead(byte[] bytes, String type) {
		// The uid query parameter, not the body, tells the server whose picture this is.
		String url = HttpUtil.toServer("http://203.0.113.10:82/user/uploadHead?uid=" + userid);
		final HttpPost request = new HttpPost(url);
		ByteArrayEntity entity = new ByteArrayEntity(bytes);
		entity.setContentType(type);
		request.setEntity(entity);
		final HttpClient client = new DefaultHttpClient();
		// client.execute blocks, so it runs on its own thread, and the toast must be posted back
		// with runOnUiThread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					HttpResponse response = client.execute(request);
					// Non-200 replies and results other than success end silently, with no message
					// to the user.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String data = EntityUtils.toString(response.getEntity());
						JSONObject jsonobject = new JSONObject(data);
						if ("success".equals(jsonobject.getString("result"))) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(UploadHeadsActivity.this, "上传成功", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * 获取当前头像
	 */
	private void getHead(int uid) {
		// With no network access nothing is requested, and iv_head keeps its layout image.
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
			try {
				// Encoding a decimal integer leaves it as is (42 stays 42); it only keeps the
				// query well formed.
				String params = "uid=" + URLEncoder.encode(Integer.toString(uid), "UTF-8");
				RequestTask.getInstance().requestBase("http://203.0.113.10:82/user/refershUser?" + params, null, new IHandlerBack() {

					@Override
					public void iHandlerBack(String result) {
						try {
							JSONObject object = new JSONObject(result);
							String user_pho = object.getString("user_pho");
							// Android's JSONObject.getString turns a JSON null into the text null,
							// so a user without a picture is caught by this string comparison.
							if (!user_pho.equals("null")) {
								String imageUrl = "http://" + user_pho.replace('\\', '/');
								new GetImage().getData(iv_head, imageUrl);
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
}
