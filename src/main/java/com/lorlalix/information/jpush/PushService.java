/*
 * Declares an empty subclass of JPush's JCommonService, inheriting all of its behaviour unchanged.
 */
package com.lorlalix.information.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
