// Stand-in for Umeng social's UMSocialService: the object exists; nothing calls it.
package com.umeng.socialize.controller;

public class UMSocialService {
}
