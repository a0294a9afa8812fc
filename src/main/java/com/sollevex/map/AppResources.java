package com.sollevex.map;

import com.almefen.assistant.main.R;

/**
 * The hotel library's resources, by the names its screens give them, in the app's R.
 */
public final class AppResources {
	public static final class Layout {
		public static final int activityCity = R.layout.hotel_activity_city;
		public static final int activityItem = R.layout.hotel_activity_item;
		public static final int activityLocation = R.layout.hotel_activity_location;
		public static final int searchItem = R.layout.hotel_search_item;
		public static final int sideBarHint = R.layout.hotel_side_bar_hint;
	}

	public static final class Layout2 {
		public static final int activity_hotel_list = R.layout.hotel_activity_list;
		public static final int filter = R.layout.hotel_filter;
		public static final int hotelChooseDate = R.layout.hotel_choose_date;
		public static final int hotel_list_item = R.layout.hotel_list_item;
		public static final int list_footer = R.layout.hotel_list_footer;
	}

	public static final class IdRes {
		public static final int back = R.id.back;
		public static final int back_button = R.id.back_button;
		public static final int bottom_bar = R.id.bottom_bar;
		public static final int categoryName = R.id.categoryName;
		public static final int checkinDateText = R.id.checkinDateText;
		public static final int clearButton = R.id.clearButton;
		public static final int confirmButton = R.id.confirmButton;
		public static final int current_date_text = R.id.current_date_text;
		public static final int dateConfirm = R.id.dateConfirm;
		public static final int decreaseNights = R.id.decreaseNights;
		public static final int filterCityLayout = R.id.filterCityLayout;
		public static final int filterCityText = R.id.filterCityText;
		public static final int filterConfirm = R.id.filterConfirm;
		public static final int filterDateLayout = R.id.filterDateLayout;
		public static final int filterDateText = R.id.filterDateText;
		public static final int filterItemLayout = R.id.filterItemLayout;
		public static final int filterItemText = R.id.filterItemText;
		public static final int filterLocationLayout = R.id.filterLocationLayout;
		public static final int filterLocationText = R.id.filterLocationText;
		public static final int filterPreferredCheck = R.id.filterPreferredCheck;
		public static final int firstRadio = R.id.firstRadio;
		public static final int hotel_list = R.id.hotel_list;
		public static final int increaseNights = R.id.increaseNights;
		public static final int itemImage = R.id.itemImage;
		public static final int itemList = R.id.itemList;
		public static final int item_address = R.id.item_address;
		public static final int item_badge_four = R.id.item_badge_four;
		public static final int item_badge_one = R.id.item_badge_one;
		public static final int item_badge_two = R.id.item_badge_two;
		public static final int item_discount_price = R.id.item_discount_price;
		public static final int item_distance = R.id.item_distance;
		public static final int item_favorite_icon = R.id.item_favorite_icon;
		public static final int item_image = R.id.item_image;
		public static final int item_name = R.id.item_name;
		public static final int item_original_price = R.id.item_original_price;
		public static final int item_price = R.id.item_price;
		public static final int item_rating = R.id.item_rating;
		public static final int item_subtitle = R.id.item_subtitle;
		public static final int item_thumbnail = R.id.item_thumbnail;
		public static final int left_panel = R.id.left_panel;
		public static final int list = R.id.list;
		public static final int list_mode_button = R.id.list_mode_button;
		public static final int loading_icon = R.id.loading_icon;
		public static final int locate_button = R.id.locate_button;
		public static final int location_text = R.id.location_text;
		public static final int map_container = R.id.map_container;
		public static final int map_mode_button = R.id.map_mode_button;
		public static final int map_overlay_layout = R.id.map_overlay_layout;
		public static final int map_view = R.id.map_view;
		public static final int nightsText = R.id.nightsText;
		public static final int right_panel = R.id.right_panel;
		public static final int searchEdit = R.id.searchEdit;
		public static final int search_button = R.id.search_button;
		public static final int secondRadio = R.id.secondRadio;
		public static final int sideBar = R.id.sideBar;
		public static final int thirdRadio = R.id.thirdRadio;
		public static final int title_text = R.id.title_text;
		public static final int top_bar = R.id.top_bar;
		public static final int voice_icon = R.id.voice_icon;
		public static final int wake_up_button = R.id.wake_up_button;
		public static final int wake_up_flag = R.id.wake_up_flag;
	}

	public static final class DrawableRes {
		public static final int badge_four_off = R.drawable.hotel_badge_four_off;
		public static final int badge_four_on = R.drawable.hotel_badge_four_on;
		public static final int badge_one_off = R.drawable.hotel_badge_one_off;
		public static final int badge_one_on = R.drawable.hotel_badge_one_on;
		public static final int badge_two_off = R.drawable.hotel_badge_two_off;
		public static final int badge_two_on = R.drawable.hotel_badge_two_on;
		public static final int decreaseDisabled = R.drawable.hotel_decrease_disabled;
		public static final int decreaseEnabled = R.drawable.hotel_decrease_enabled;
		public static final int favorite_off = R.drawable.hotel_favorite_off;
		public static final int favorite_on = R.drawable.hotel_favorite_on;
		public static final int hotel_default_image = R.drawable.hotel_default_image;
		public static final int increaseDisabled = R.drawable.hotel_increase_disabled;
		public static final int increaseEnabled = R.drawable.hotel_increase_enabled;
		public static final int location_marker = R.drawable.hotel_location_marker;
		public static final int marker_background = R.drawable.hotel_marker_background;
	}
}
