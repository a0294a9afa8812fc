/*
 * Shows a titled list card with a close button, whose height follows its content up to a cap.
 * Callers hand in an adapter and listeners. The card wraps the item-click listener so it can first
 * remove itself from the view container when auto-destroy is on. init, run from
 * findViewAndAddListener, finds the views and wires the listeners, so it must have run before
 * setAdapter or any other setter that uses mLvContent.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;

public class WidgetGenericList extends AbstractVoiceWidget {

    protected ListView mLvContent;
    /**
     * The caller's item listener, called from ListItemClickListener rather than set on the list
     * directly, so the auto-destroy step runs first.
     */
    AdapterView.OnItemClickListener mClickListener;

    public WidgetGenericList(Context context)
	{
		super(context, R.layout.main_generic_list);
	}

	/**
	 * Default cap on the list height in pixels; setMaxHight replaces it for this card only.
	 */
	private static final int MAX_HIGHT = 270;// 最大高度，像素
	private int mMaxHight = MAX_HIGHT;// 最大高度，像素
	private TextView mTvTitle;
	private ImageButton mImgClose;
	
	boolean mIsAutoDestoy = false;


	private void init()
	{
		mLvContent = (ListView) findViewById(R.id.lvContent);
		mTvTitle = (TextView) findViewById(R.id.widget_header_title_tv);//标题
		mImgClose = (ImageButton) findViewById(R.id.widget_header_close_imgbtn);
		
		mTvTitle.setText("列表");
		mImgClose.setVisibility(View.VISIBLE);
		mImgClose.setOnClickListener(new CloseClickListener(this));
		mLvContent.setOnTouchListener(new ListTouchListener(this));

		mLvContent.setOnScrollListener(new ListScrollListener(this));
		mLvContent.setOnItemClickListener(new ListItemClickListener(this));
	}

	
	final void setInfo() {
		int position = mLvContent.getLastVisiblePosition(); //获取最后可见的ITEM位置
		ListAdapter adapter = mLvContent.getAdapter();		//获取适配器
    }
	
	
	
	
	
	
	
	private void autoAdjustHight()
	{
		ListAdapter listAdapter = mLvContent.getAdapter();
		// With no adapter, the height is left as laid out.
		if (listAdapter == null)
		{
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++)
		{ // listAdapter.getCount()返回数据项的数目
			// Each item is measured with unspecified width and height, so it reports its natural
			// height.
			View listItem = listAdapter.getView(i, null, mLvContent);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = mLvContent.getLayoutParams();
		// Example: 3 items of 60 px with 2 px dividers give 180+2*2=184 px, while 6 such items
		// give 370 px, capped to 270. An empty adapter gives 0.
		params.height = totalHeight
				+ (mLvContent.getDividerHeight() * Math.max(len - 1, 0));// listView.getDividerHeight()获取子项间分隔符占用的高度
		if (params.height > mMaxHight)
		{
			params.height = mMaxHight;
		}
		// 尝试考虑Margins
        ViewGroup.MarginLayoutParams marginP = (ViewGroup.MarginLayoutParams)params;
        marginP.setMargins(0, 0, 0, 10);
        mLvContent.setLayoutParams(params);
	}

    class ListItemClickListener implements AdapterView.OnItemClickListener
    {
        private WidgetGenericList _this;
        
        public ListItemClickListener(WidgetGenericList context) {
            _this = context;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        	// With auto-destroy on, the list (the widget on top when it is tapped) is removed first
        	// and the caller's listener still runs afterwards.
        	if (mIsAutoDestoy)
        	{
        		getUnion().getViewContainer().removeWidget(_this);
        	}
            if (_this.mClickListener != null)
            {
                _this.mClickListener.onItemClick(parent, view, position, id);
            }
        }
    }
	

    class ListTouchListener implements View.OnTouchListener
    {

        private WidgetGenericList _this;
        
        public ListTouchListener(WidgetGenericList context) {
            _this = context;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                _this.setInfo();
            }
            return false;
        }
    }
	
    class ListScrollListener implements AbsListView.OnScrollListener
    {

        private WidgetGenericList _this;
        public ListScrollListener(WidgetGenericList context) {
            _this = context;
        }
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        	
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount)
        {
        	_this.setInfo();
        }
    }
    
    class CloseClickListener implements View.OnClickListener {

        private WidgetGenericList _this;
        
        public CloseClickListener(WidgetGenericList context) {
            _this = context;
        }
        @Override
        public void onClick(View v)
        {
        	_this.destory();
        }
    }


	
	@Override
	protected void initHeader() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void findViewAndAddListener() {
		init();
	}
	
	/**
	 * The height is computed only here. setMaxHight must therefore be called before setAdapter to
	 * take effect, and later data changes do not resize the list.
	 */
	public void setAdapter(BaseAdapter adapter) {
		mLvContent.setAdapter(adapter);
		this.setInfo();
		autoAdjustHight();
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		mClickListener = listener;
	}
	
	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		mLvContent.setOnItemLongClickListener(listener);
	}

	/**
	 * Replaces the internal scroll listener set in init.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mLvContent.setOnScrollListener(listener);
	}

	public void setMaxHight(int maxHight) {
		this.mMaxHight = maxHight;
	}

	@Override
    protected void setAnimation() {
	    setShowAnimation(R.anim.scale_out);
	    setDestroyAnimation(R.anim.scale_in);
	}
	
	public void setAutoDestoy(boolean isDestoy) {
		mIsAutoDestoy = isDestoy;
	}
}
