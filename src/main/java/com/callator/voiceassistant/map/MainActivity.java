/*
 * Test screen for the map features. Its buttons start and stop a Locate client, or open the
 * my-location, POI search list, route and map-centre activities. The Locate is created in onCreate
 * after the views are wired, and it is torn down in onDestroy, together with auto when that field
 * is set.
 */
package com.callator.voiceassistant.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.callator.voiceassistant.map.center.BdMapCenter;
import com.callator.voiceassistant.map.locate.AutoLocate;
import com.callator.voiceassistant.map.locate.Locate;
import com.callator.voiceassistant.map.myloc.MyLocWidgetActivity;
import com.callator.voiceassistant.map.poisearch.PoiSearchListActivity;
import com.callator.voiceassistant.map.route.BdMapRouteWidgetActivity;

public class MainActivity extends Activity implements View.OnClickListener {
	private Button mStartLocate;
	private Button mStopLocate;
	private Button mMyLocate;
	private Button mHotLocate;
	private Button mMethod;
	private Button mCenter;
	/**
	 * Created in onCreate and used by both locate buttons and by onDestroy.
	 */
	Locate locate;
	AutoLocate auto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initView();
		locate = new Locate(this);
	}

	private void initView() {
		mStartLocate = (Button) findViewById(R.id.startLocte);
		mStopLocate = (Button) findViewById(R.id.stopLocte);
		mStartLocate.setOnClickListener(this);
		mStopLocate.setOnClickListener(this);

		mMyLocate = (Button) findViewById(R.id.myLocate);
		mMyLocate.setOnClickListener(this);

		mHotLocate = (Button) findViewById(R.id.hotLocate);
		mHotLocate.setOnClickListener(this);
		mMethod = (Button) findViewById(R.id.method);
		mMethod.setOnClickListener(this);
		mCenter = (Button) findViewById(R.id.center);
		mCenter.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatch is by view id; clicks from any id not listed here are ignored.
		int id = view.getId();
		if (id == R.id.startLocte) {

			locate.startLcate();
			locate.setLocateComplete(new CallEndCheckTask(this));

		} else if (id == R.id.stopLocte) {

			// Stopping keeps the same Locate object, so a later start press calls startLcate on it
			// again.
			locate.destoryLocate(locate.getLocClient());

		} else if (id == R.id.myLocate) {
			Intent intent = new Intent(this, MyLocWidgetActivity.class);
			startActivity(intent);
		} else if (id == R.id.hotLocate) {
			Intent intent1 = new Intent(this, PoiSearchListActivity.class);
			startActivity(intent1);
		} else if (id == R.id.method) {
			Intent intent2 = new Intent(this, BdMapRouteWidgetActivity.class);
			startActivity(intent2);
		} else if (id == R.id.center) {
			Intent intent3 = new Intent(this, BdMapCenter.class);
			startActivity(intent3);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// auto is torn down only when set, whereas locate is always created in onCreate and so is
		// released unconditionally.
		if (auto != null) {
			auto.destoryLocate(auto.getLocClient());
		}
		locate.destoryLocate(locate.getLocClient());
	}
}
