// Stand-in for Umeng social's SocializeConfig: there is no SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static SocializeConfig instance = new SocializeConfig();

	public static SocializeConfig getSocializeConfig() {
		return instance;
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
