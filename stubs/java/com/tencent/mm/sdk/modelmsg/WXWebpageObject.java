/* Stand-in for the old WeChat SDK, which no registry serves: only the members the app uses. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
