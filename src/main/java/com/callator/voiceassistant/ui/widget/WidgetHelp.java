/*
 * Builds the help panel as an expandable list with one group per help category. Each group shows
 * an icon, an example command and a category label, and its children list sample voice commands.
 * The constructor first runs initData, which puts a random contact name into the phone and SMS
 * examples. It then builds the adapter, which turns the parallel arrays helpIcons, mHelpTitles,
 * mHelpCategory and mHelpContents into HelpVO objects by index. Finally it expands the first
 * group, fixes the list height to its visible rows, and hands this widget to the child-click,
 * expand and collapse listeners.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.callator.base.contacts.ContactsInfo;
import com.callator.base.contacts.ContactsUtil;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WidgetHelp extends AbstractCustomWidget {
	/**帮助图标数组
	 * 
	 */
	public static int []helpIcons={
		R.drawable.help_phone,  
		R.drawable.help_sms,  
		R.drawable.help_remind,  
		R.drawable.help_music,  
		R.drawable.help_hotel,  
		R.drawable.help_weather,  
		R.drawable.help_app_manage,  
		R.drawable.help_life,
		R.drawable.help_novel,
		R.drawable.help_airtickets,
		R.drawable.help_search,
		R.drawable.help_joke
		};
	private Button bt_more;
	/**主标题数组
	 * 
	 */
	public String []mHelpTitles =new String []{"打电话给爸爸","发短信给爸爸","一小时以后提醒我喝水","播放beyond的光辉岁月","附近的酒店",
			"查天气","打开微信","我在哪","红烧肉怎么做","查一下上海到北京的火车票","搜索是先有鸡还是先有蛋","讲笑话"};
	/***副标题数组
	 * 
	 */
	public  String []mHelpCategory =new String []{"打电话","发短信","备忘提醒","音乐","订酒店",
			"天气","应用管理","地图导航","生活服务","火车航班",
			"智能搜索","聊天对话"};
	/**帮助命令数组集合
	 * 
	 */
	public  String[][] mHelpContents=new String [][]{
		{"打电话给爸爸","打电话给10010"},
		{"发短信给爸爸","发短信给爸爸告诉他晚上不回家吃饭了"},
		{"一个小时以后提醒我喝水","明晚八点提醒我同事聚餐","每周一到周五早八点叫醒我"},
		{"唱首歌","播放beyond的光辉岁月","播放羽泉的歌曲"},
		{"附近的酒店","上海人民广场附近的酒店","北京的五星级酒店"},
		{"今天天气","明天南京的天气"},
		{"打开微信","删除","下载通话录音"},
		{"我在哪","附近有没有厕所","附近的银行","去浦东机场怎么走"},
		{"红烧肉怎么做","猪肉多少钱一斤啊","翻译下”我爱你”","有没有优惠券","发个微博"},
		{"查下上海到北京的火车票","查下南京到拉萨的机票"},
		{"电影票","彩票","搜索'是先有鸡还是先有蛋'"},
		{"讲个笑话","我喜欢你"}
	};
	
	ExpandableListView list;
	InterfaceHelpExpandableListAdapter adapter;
	/** 新建帮助小二级菜单
	 *<p><strong>Title:WidgetHelp</strong></p>
	 *@param context  上下文
	 *@param data  
	 */
	public WidgetHelp(Context context, Map<String, Object> data) {
		super(context, R.layout.widget_help, data);
	    
		// Must run before the adapter is built, because createHelpVO copies titles and contents at
		// construction time; later array changes show only after setHelpVOs.
		initData();
		
		// The first construction stores the preference and leaves mIsDelateInNextSession alone;
		// every construction after that sets it.
		if (!mBaseContext.getPrefBoolean("is_first_open")){
			mBaseContext.setPrefBoolean("is_first_open", true);
		}else{
			mIsDelateInNextSession = true;
		}
 
		this.mIsNeedClearScreen = false;
		list = (ExpandableListView) findViewById(R.id.hv_help);
		
		adapter = new InterfaceHelpExpandableListAdapter(context);
		list.setAdapter(adapter);
		
		// The list's flat adapter counts the rows of expanded groups, so expanding group 0 first
		// makes the next measurement include its children.
		list.expandGroup(0); //展开第一项
									
		// Passing 0 turns on isAddHeight, so this and every later height calculation adds 10
		// pixels.
		setListViewHeightBasedOnChildren(list,0);
		
		list.setOnChildClickListener(new WidgetHelpChildClickListener(this));
		
		list.setOnGroupExpandListener(new WidgetHelpGroupExpandListener(this));

		list.setOnGroupCollapseListener(new WidgetHelpGroupCollapseListener(this));
	}
	
	private String mDefaultName = "爸爸";
	/**
	 * If reading contacts throws or returns an empty list, mDefaultName keeps its initial value
	 * and the examples use it unchanged.
	 */
	private void initData() {
		List<Object> listObj = null;
		try {
			listObj = ContactsUtil.getContactsNameList(getContext());
		} catch (Exception e) {
			e.printStackTrace();
			listObj = null;
		}
		if (listObj != null && listObj.size() > 0) {
			Random random = new Random();
			int randomIndex = random.nextInt(listObj.size());
			// The cast assumes every element of the list is a ContactsInfo.
			ContactsInfo cinfo = (ContactsInfo) listObj.get(randomIndex);
			mDefaultName = cinfo.getmName();
			
			// Trims spaces and drops commas, so a stored name "A, B " becomes "A B" in the titles.
			mDefaultName = mDefaultName.trim();
			mDefaultName = mDefaultName.replace(",", "");
		} 
		mHelpTitles[0] = "打电话给" + mDefaultName;
		mHelpTitles[1] = "发短信给" + mDefaultName;
		mHelpContents[0][0] = mHelpTitles[0];
		mHelpContents[1][0] = mHelpTitles[1];
		mHelpContents[1][1] = "发短信给" + mDefaultName + "告诉他晚上不回家吃饭了";
	}

	
	/**
	 * Sums the measured height of every row the list currently shows, adds one divider between
	 * each pair of rows, and writes the result into the layout params so the whole list is laid
	 * out without internal scrolling. Example: 3 rows of 60 px with a 2 px divider give 180 + 2*2
	 * = 184, or 194 once isAddHeight is set. Returns the height applied, or 0 without touching the
	 * params when there is no adapter.
	 */
	public int setListViewHeightBasedOnChildren(ExpandableListView listView,int position) {
		   // 获取ListView对应的Adapter
		   ListAdapter listAdapter = listView.getAdapter(); 
		   if (listAdapter == null) {
		   return 0;
		   }

		   int totalHeight = 0;
		   for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 
			   // listAdapter.getCount()返回数据项的数目
			   View listItem = listAdapter.getView(i, null, listView);
			   // Zero specs are UNSPECIFIED in both directions, so each row reports its natural
			   // height.
			   listItem.measure(0, 0);
			   // 计算子项View 的宽高
			   totalHeight += listItem.getMeasuredHeight(); 
			   // 统计所有子项的总高度
		  }

		 	ViewGroup.LayoutParams params = listView.getLayoutParams();

		 	params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		 
		 	if(position==0){
		 		isAddHeight = true;
		 	}
		 
		 	if(isAddHeight){
		 		params.height += 10;
		 	}
		 	
		 	listView.setLayoutParams(params);
		 
		 	return params.height;
	}

	boolean isColl = false;
	/**
	 * Once set true by a call with position 0 it is never reset here, so every later call keeps
	 * the extra 10 pixels.
	 */
	boolean isAddHeight = false;
	
	boolean isClose;
	
	@Override
	protected void initHeader() {
		
	}
	
	
	@Override
	protected void initViews() {
		
			
	}

	@Override
	protected void setAnimation() {
		this.setShowAnimation(R.anim.push1);
	}

	@Override
	protected void findViewAndAddListener() {
		
		
	
	}

	/**
	 * Holds the header row's sub-views and is stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private final class GroupViewHolder{
		TextView categoryText;
		TextView titleText;
		ImageButton iconButton;
		TextView remindText;
		ImageView upArrow;
	}

	/**
	 * Holds one group: icon resource, title, category, and the child command strings in insertion
	 * order.
	 */
	public class HelpVO{
		private int mIcon;
		private String mTitle;
		private String mCategory;
		private ArrayList<String> mChildContent=new ArrayList<String>();
		public HelpVO(){}
		
		public int getIcon() {
			return mIcon;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getCategory() {
			return mCategory;
		}

		
		public int getChildLenth(){
			return mChildContent.size();
		}

		public String getChildValue(int position) {
			return mChildContent.get(position);
		}
		
		public void setIcon(int mIcon) {
			this.mIcon = mIcon;
		}
		
		public void setTitle(String mTitle) {
			this.mTitle = mTitle;
		}
		
		public void setCategory(String mCategory) {
			this.mCategory = mCategory;
		}

		/**
		 * Returns the first child string and throws IndexOutOfBoundsException when the group has
		 * no children.
		 */
		public String getParentValue(int positoin){
			return mChildContent.get(0);
		}
		//set child
		public void setChildValue(String value) {
			this.mChildContent.add(value);
		}
		
		
	}

	private final class ChildViewHolder {
		TextView contentText;
	}
	
	/**
	 * Serves HelpVO groups to the list; group and child ids are simply their positions.
	 */
	public class InterfaceHelpExpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater mInflater;
		private GroupViewHolder mViewMain =null;
		private ChildViewHolder mViewChild =null;
        public ArrayList<HelpVO> mHelpVOs=new ArrayList<HelpVO>();
        /**
         * When non-empty, this '~'-separated string becomes an extra group placed before the
         * built-in ones.
         */
        private String mServerContent ="";
        
        public List<Integer> mHelpIcons= new ArrayList<Integer>();
        
		public InterfaceHelpExpandableListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);

            for(int i=0;i<helpIcons.length;i++){
            	
            	mHelpIcons.add(helpIcons[i]);
            	
    		}
            
            // The optional server group is added first, which moves every built-in group down by
            // one position.
            if(!mServerContent.equals("")){
            	mHelpVOs.add(createHelpVO());
            }
            
            for(int i=0;i<mHelpIcons.size();i++){
            
            	mHelpVOs.add(createHelpVO(i));
            	
            }

		}
		/**
		 * Splits mServerContent on '~'; the first piece is both the title and the first child.
		 * Example: "a~b" gives title "a" and children "a", "b".
		 */
		private HelpVO createHelpVO(){
			HelpVO vo=new HelpVO();
			
			String [] hs=mServerContent.split("\\~");
			vo.setTitle(hs[0]);
			for(int i=0;i<hs.length;i++){
				vo.setChildValue(hs[i]);
			}
			return vo;
		}
		/**
		 * Copies title, icon, category and all sample commands for the same index from the
		 * parallel arrays.
		 */
		public HelpVO createHelpVO(int position){
			HelpVO vo=new HelpVO();
			vo.setTitle(mHelpTitles[position]);
			vo.setIcon(mHelpIcons.get(position));
			vo.setCategory(mHelpCategory[position]);
			for(int i=0;i<mHelpContents[position].length;i++){
				vo.setChildValue(mHelpContents[position][i]);
			}
			return vo;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return mHelpVOs.get(groupPosition).getChildValue(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Inflates a row only when none is recycled; otherwise it reuses the holder from the tag
		 * and only updates the text.
		 */
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				mViewChild = new ChildViewHolder();
				convertView = mInflater.inflate(R.layout.widget_help_item, null);
				mViewChild.contentText =  (TextView)convertView.findViewById(R.id.tvContent);
				
				convertView.setTag(mViewChild);
			} else {
				mViewChild = (ChildViewHolder) convertView.getTag();
			}
			
			mViewChild.contentText.setText( getChild(groupPosition, childPosition).toString());
			
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return mHelpVOs.get(groupPosition).getChildLenth();
		}

		public Object getGroup(int groupPosition) {
			return mHelpVOs.get(groupPosition);
		}

		public int getGroupCount() {
			return mHelpVOs.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Shows the up arrow for an expanded group and the down arrow for a collapsed one; the
		 * remind text is hidden on every bind.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			HelpVO voGroup=mHelpVOs.get(groupPosition);
			
			if (convertView == null) {
				mViewMain = new GroupViewHolder();
				convertView = mInflater.inflate(R.layout.widget_help_main, null);
				mViewMain.iconButton =  (ImageButton)convertView.findViewById(R.id.img_Icon);
				mViewMain.categoryText =  (TextView)convertView.findViewById(R.id.tv_Category);
				mViewMain.titleText =  (TextView)convertView.findViewById(R.id.tv_Title);
				mViewMain.remindText = (TextView)convertView.findViewById(R.id.tv_remind);
				mViewMain.upArrow = (ImageView)convertView.findViewById(R.id.iv_help_up);

				convertView.setTag(mViewMain);
			} else {
				mViewMain = (GroupViewHolder) convertView.getTag();
			}

			mViewMain.remindText.setVisibility(View.GONE);
			
			if(isExpanded){
				mViewMain.upArrow.setImageResource(R.drawable.widget_help_up);
			}else{
				mViewMain.upArrow.setImageResource(R.drawable.widget_help_down);
			}
			
			mViewMain.iconButton.setImageResource(voGroup.getIcon());
			mViewMain.titleText.setText(voGroup.getTitle());	
			mViewMain.categoryText.setText( voGroup.getCategory());
			
			
			return convertView;
			
		}
		/**
		 * Rebuilds every group from the current arrays and mServerContent, then notifies the list
		 * so it redraws with the new data.
		 */
		public void setHelpVOs() {
			mHelpVOs = new ArrayList<HelpVO>();
			if(!mServerContent.equals("")){
            	mHelpVOs.add(createHelpVO());
            }
			
			for(int i=0;i<mHelpIcons.size();i++){
				
            	mHelpVOs.add( createHelpVO(i));
            	
            }
            this.notifyDataSetChanged();
		}
		
		/**
		 * Returns true when the group at this position has no child commands.
		 */
		public boolean isEmpty(int position){
		 	if(getChildrenCount(position)<=0){
		 		return true;
		 	}else{
		 		return false;
		 	}
		}
		
		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition,int childPosition) {
			return true;
		}
	}
}
