/*
 * Shows the user login card from the widget_user layout and passes the map on to the base widget.
 * Every lifecycle hook is left empty.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;

import com.almefen.assistant.main.R;

import java.util.Map;

/**
 * 用户登陆界面类
 */
public class WidgetLogin extends AbstractCustomWidget
{

	public WidgetLogin(Context context, Map<String, Object> map)
	{
		super(context, R.layout.widget_user, map);
	}

	@Override
	protected void initHeader()
	{
		
	}

	@Override
	protected void findViewAndAddListener()
	{
		
	}

	@Override
	protected void initViews()
	{
		
	}

	@Override
	protected void setAnimation()
	{
		
	}
	
	

}
