/*
 * Checks head-picture upload: the pick intent, a cancelled pick, a picked PNG shown at once and
 * uploaded, the server's copy matching those bytes, and a fresh screen showing the stored picture.
 * Native graphics mode gives bitmaps real pixels, so colours can be read.
 */
package com.dream.cn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadPictureTest extends AppTest {

	private static byte[] fetch(String url) throws Exception {
		// Reads the whole body at the address over a plain connection, outside the app's code.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static boolean shows(ImageView view, int color) {
		// Only the top-left pixel is compared, enough for a picture filled with one colour.
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == color;
	}

	@Test
	public void pickedPictureIsUploadedAndShown() throws Exception {
		login(2);
		UploadHeadsActivity activity = Robolectric.setupActivity(UploadHeadsActivity.class);
		activity.findViewById(R.id.btn_pick_head).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// a cancelled pick brings no data
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);

		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://com.dream.cn.test/pictures/7");
		// The shadow content resolver returns these PNG bytes when the activity opens the picked
		// address.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		ImageView head = activity.findViewById(R.id.iv_head);
		assertTrue(shows(head, Color.RED));
		await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject user = new JSONObject(new String(fetch(server.base() + "/user/refershUser?uid=2"), "UTF-8"));
		assertArrayEquals(png.toByteArray(), fetch("http://" + user.getString("user_pho")));
		ImageView shown = Robolectric.setupActivity(UploadHeadsActivity.class).findViewById(R.id.iv_head);
		// A new screen loads the stored picture itself, hence the wait.
		await(() -> shows(shown, Color.RED));
	}
}
