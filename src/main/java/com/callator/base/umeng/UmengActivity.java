package com.callator.base.umeng;

import com.callator.base.common.utl.BaseActivity;

/**
 * A screen that Umeng counts (its resume and pause), with the base's preferences.
 */
public class UmengActivity extends BaseActivity {
}
