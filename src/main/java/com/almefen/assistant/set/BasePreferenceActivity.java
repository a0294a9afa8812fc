package com.almefen.assistant.set;

import android.os.Bundle;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.activity.CommonSetActivity;

/**
 * Subclasses can use baseContext2 only after this onCreate has run.
 */
public class BasePreferenceActivity extends CommonSetActivity {
	protected BaseContext baseContext2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext2 = new BaseContext(this);
	}

}
