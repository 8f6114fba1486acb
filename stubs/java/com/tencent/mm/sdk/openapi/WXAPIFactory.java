/*
 * Stand-in for the old WeChat SDK, which no registry serves: only the members the app calls.
 * There is no WeChat here: sendReq logs what it was asked to share and answers false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				// Only logs here; the real SDK hands the request to WeChat.
				Log.i("WXAPI", "no WeChat here; asked to share "
						+ req.message.mediaObject.webpageUrl + " \""
						+ req.message.title + "\" to scene " + req.scene);
				return false;
			}
		};
	}
}
