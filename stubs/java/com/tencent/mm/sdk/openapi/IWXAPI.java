/*
 * Stand-in for the old WeChat SDK, which no registry serves: only the members the app calls.
 * There is no WeChat here.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
