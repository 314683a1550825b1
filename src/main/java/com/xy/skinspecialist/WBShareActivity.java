/*
 * Declares an activity that inherits all behavior from the Umeng Weibo share callback activity.
 */
package com.xy.skinspecialist;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
