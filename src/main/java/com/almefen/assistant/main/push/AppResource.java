package com.almefen.assistant.main.push;

import com.almefen.assistant.main.R;

/**
 * The push screens' layouts and views.
 */
public final class AppResource {

	public static final class AppLayout {
		public static final int main = R.layout.push_main;
		public static final int push_grid = R.layout.push_grid;
		public static final int push_category = R.layout.push_category;
		public static final int push_view = R.layout.push_view;
		public static final int push_config = R.layout.push_config;
		public static final int push_time_range = R.layout.push_time_range;
		public static final int push_set = R.layout.push_set;
	}

	public static final class AppId {
		public static final int grid = R.id.push_grid;
		public static final int add_button = R.id.push_add_button;
		public static final int setting_button = R.id.push_setting_button;
		public static final int category_list = R.id.push_category_list;
		public static final int category_title = R.id.push_category_title;
		public static final int category_back = R.id.push_category_back;
		public static final int web_view = R.id.push_web_view;
		public static final int config_back = R.id.push_config_back;
		public static final int voice_check = R.id.push_voice_check;
		public static final int time_range_layout = R.id.push_time_range_layout;
		public static final int time_range_text = R.id.push_time_range_text;
		public static final int start_time_picker = R.id.push_start_time_picker;
		public static final int end_time_picker = R.id.push_end_time_picker;
		public static final int set_list = R.id.push_set_list;
		public static final int set_back = R.id.push_set_back;
	}
}
