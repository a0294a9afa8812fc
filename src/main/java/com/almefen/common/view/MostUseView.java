/*
 * Custom TextView that shows the most-used commands as one run of inline chips, each an inflated
 * TextView with a source icon attached through a ViewImageSpan. populate puts the recent list
 * ahead of the stored useful entries and redraws, and each redraw records where every chip ends in
 * the text. Touch handling turns a touch into a text offset and then into an item through those
 * end offsets. A short tap runs the item's command, a press longer than 600 ms enters delete mode,
 * and a tap in delete mode removes the entry from its store; init starts a MostUseLoader on a new
 * thread.
 */
package com.almefen.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.command.CommandArgs;
import com.almefen.assistant.command.CommandFactory;
import com.almefen.assistant.command.VoiceCommand;
import com.almefen.common.config.AppConfig;
import com.almefen.common.db.RecentItem;
import com.almefen.common.db.SmsDbHelper;
import com.almefen.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**最常用集合CheckItem
 * 
 */
public class MostUseView extends TextView
{

	/**
	 * 菜单选中事件
	 */
	private OnSelectListener selectListener;
	/*位移*/
	private int pressOffset;
	/**
	 * Exclusive end offset of each chip plus its trailing space in the shown text; sized in
	 * populate and filled in setSpanneBuider.
	 */
	private int[] itemEnds;
	/**
	 * 字体图标表示用
	 */
	private int[] iconResIds = new int[] { R.drawable.search_songpage_source_kugou, R.drawable.search_songpage_source_dg, R.drawable.search_songpage_source_50, R.drawable.search_songpage_source_yyting, R.drawable.search_songpage_source_baidu, R.drawable.search_songpage_source_xm, R.drawable.search_songpage_source_qq, R.drawable.search_songpage_source_kuwo, R.drawable.search_songpage_source_baidu, R.drawable.search_songpage_source_ting91, R.drawable.search_songpage_source_kugou, R.drawable.search_songpage_source_fm, R.drawable.search_songpage_source_fm, R.drawable.search_songpage_source_local};
	private AppConfig appDataHelper;

	public MostUseView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		appDataHelper = new AppConfig(context);
	}

	/**
	 * Padding is removed, y picks the line and x the character offset on it; returns -1 before the
	 * text has been laid out.
	 */
	private int offsetAt(int posX, int posY)
	{
		int x = posX - getCompoundPaddingLeft();
		int y = posY - getExtendedPaddingTop();

		Layout layout = getLayout();

		if (layout != null)
		{
			return layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
		}

		return -1;
	}

	/**
	 * Entries on screen: fullList itself or a leading sublist of it.
	 */
	List items;
	int useFullCount;
	int contactCount;
	public ImageButton mBtnEditValue;


	public boolean deleteMode = false;

	/**
	 * Long.MAX_VALUE while no press is active, so now - downTime is negative and a stray ACTION_UP
	 * never counts as a long press.
	 */
	public long downTime = Long.MAX_VALUE;
	
	/**
	 * Repopulates after the toggle so the chip backgrounds follow the mode; mBtnEditValue must
	 * already be set.
	 */
	public void changeDeleteMode()
	{
		if (deleteMode)
		{
			deleteMode = false;
			populate();
			mBtnEditValue.setImageResource(R.drawable.commonheader_btn_edit_normal);
		}
		else
		{
			deleteMode = true;
			populate();
			mBtnEditValue.setImageResource(R.drawable.commonheader_btn_edit_normal_highlight);
		}
	}


	private ArrayList fullList = new ArrayList();
	ArrayList recentList = new ArrayList();
	/**
	 * 选择了的ＩＴＥＭ
	 */
	private int selectedIndex = -1;

	/**
	 * 初始化列表数据项
	 */
	public void init()
	{
		// The loader runs on its own thread, so init returns at once.
		new Thread(new MostUseLoader(this)).start();
	}
	
	/**
	 * Back in delete mode only leaves delete mode and consumes the key; otherwise TextView handles
	 * it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && deleteMode) {
			changeDeleteMode();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}


	public boolean onTouchEvent(MotionEvent event)
	{
		int actionX = (int) event.getX();
		int actionY = (int) event.getY();

		switch (event.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			// The pressed item is the first whose end offset exceeds the press offset; e.g. chips
			// "ab " and "cde " end at 3 and 7, so offset 4 selects item 1. It is highlighted only
			// when a listener is set.
			pressOffset = offsetAt(actionX, actionY);
			int i = 0;
			for (i = 0; i < items.size(); i++)
			{
				if (pressOffset < itemEnds[i])
				{
					if (selectListener != null)
					{
						selectedIndex = i;
					}
					break;
				}
			}
			setSpanneBuider();
			break;
		case MotionEvent.ACTION_UP:
			int offset = offsetAt(actionX, actionY);
			int index = -1;
			// A press held over 600 ms switches into delete mode; shorter presses count as taps
			// only when down and up land on the same character offset.
			long now = System.currentTimeMillis();

			// 长按进入删除模式
			if (now - downTime > 600)
			{
				if (!deleteMode)
				{
					changeDeleteMode();
				}

			}
			else
			{
				if (deleteMode)
				{
					if (offset == pressOffset)
					{
						for (index = 0; index < items.size(); index++)
						{
							if (offset < itemEnds[index])
							{
								if (selectListener != null )
								{
									// Entries at or beyond useFullCount are deleted from the
									// useful-command store, and populate then rebuilds the list
									// from that store.
									if(index>=useFullCount)
									{
										appDataHelper.getUseFullDB().delete((CommandArgs)items.get(index));
										populate();
										break;
									}
									// Entries before contactCount are deleted from the contact
									// store by their content; the rest are handled as SMS entries.
									if (index<contactCount)
									{
										RecentItem p =new RecentItem(((CommandArgs) items.get(index)).content,0);
										appDataHelper.getContactDBHelper().delete(p);
									}
									else
									{
										SmsDbHelper smsHelper=appDataHelper.getSMSDBHelper();
										getContext();
										// Punctuation, including full-width marks, is stripped so
										// the number can match keys in the contact map.
										String number = ((CommandArgs) items.get(index)).content;
										if (!number.equals(""))
										{
											// 去掉号码中的标点符号
											number = number.trim().replace("$", "").replace("~", "").replace(".", "")
													.replace("\u3002", "").replace("\uff0c", "").replace(",", "")
													.replace("/", "").replace("\u2215", "").replace("\uff1f", "")
													.replace("?", "").replace("-", "").replace("_", "")
													.replace("*", "").replace("?", "");
										}
										String[] targetPhones;
										// A number found in the contact map is replaced by its
										// value, which may hold several comma-separated numbers,
										// each with a leading +86 removed; e.g. "+86123,456" gives
										// "123" and "456". Numbers not in the map are used as they
										// are.
										if (com.almefen.common.util.ContactStore.getContactMap().containsKey(number))
										{
											number=(String) com.almefen.common.util.ContactStore.getContactMap().get(number);
											if (number.contains(","))
											{
												targetPhones=number.split(",");
												for (int i2=0;i2<targetPhones.length;i2++)
												{
													String s =targetPhones[i2];
													if (s.startsWith("+86"))
													{
														targetPhones[i2]=s.substring(3);
													}
												}
											}
											else
											{
												if (number.startsWith("+86"))
												{
													number=number.substring(3);
												}
												targetPhones=new String[1];
												targetPhones[0]=number;
											}
										}
										else
										{
											targetPhones=new String[1];
											targetPhones[0]=number;
										}
										// Every resolved number is deleted from the SMS store.
										for (String numb:targetPhones)
										{
										  if (numb!=null)
										  {
											 smsHelper.delete(new RecentItem(numb,0));
										  }
										}
									}
									// Contact and SMS entries are removed from the list, redrawn,
									// then reloaded through init.
									items.remove(index);
									populate();
									init();
									break;
								}
								break;
							}
						}
					}
				}
				else
				{
					if (offset == pressOffset)
					{
						for (index = 0; index < items.size(); index++)
						{
							if (offset < itemEnds[index])
							{

								if (selectListener != null)
								{
									String cmdPara = ((CommandArgs) items.get(index)).content;
									try
									{
										// A tap outside delete mode builds the item's command from
										// the session id, the app context and the listener's
										// command handler, then runs it; any failure is only
										// logged.
										CommandFactory.MakeCommand(appDataHelper.getSessionId(), (CommandArgs) items.get(index), appDataHelper.getContext(), selectListener.getCommandHandler()).excute();
									}
									catch (Exception e)
									{
										Logger.printError(e);
									}
								}
								
								break;
							}
						}
					}
				}

			}

			// Every ACTION_UP clears the highlight and ends the press.
			selectedIndex = -1;
			setSpanneBuider();

			downTime = Long.MAX_VALUE;
			break;

		// Other actions, such as cancel, clear the highlight and the press the same way.
		default:
			downTime = Long.MAX_VALUE;
			selectedIndex = -1;
			setSpanneBuider();
			break;

		}

		// Consumes every event, so TextView's own touch handling never runs.
		return true;

	}

	Handler handler = new MostUseHandler(this);

	/**
	 * 初始化数据集
	 */
	public void populate()
	{
		// Recent entries come first, then the stored useful entries; long lists are cut to a
		// leading sublist, and itemEnds is resized to match before redrawing.
		fullList = appDataHelper.getUseFullDB().queryAll();
		fullList.addAll(0, recentList);

		if (fullList.size() > 14)
		{
			items = fullList.subList(0, 13);
		}
		else
		{
			items = fullList;
		}

		itemEnds = new int[items.size()];

		setSpanneBuider();

	}

	/**
	 * 实现选择某项
	 * 
	 * @param onSelectOption
	 */
	public void setOnSelectListen(OnSelectListener onSelectOption)
	{
		this.selectListener = onSelectOption;
	}

	/**
	 * Builds the text chip by chip: anything from the first '&' is dropped and the chip background
	 * shows selection, with separate backgrounds in delete mode. Each chip is followed by a space,
	 * and the builder length at that point is its end offset.
	 */
	public void setSpanneBuider()
	{
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
		SpannableString spanString;

		for (int i = 0; i < items.size(); i++)
		{
			String str = ((CommandArgs) items.get(i)).content;

			if (str == null)
			{
				continue;
			}
			if (str.contains("&"))
			{
				int wizindex = str.indexOf("&");
				str = str.substring(0, wizindex);
			}

			// getIndex must return 0..13, the range of iconResIds.
			int index = VoiceCommand.getIndex(((CommandArgs) items.get(i)).type);
			boolean selected = (i == selectedIndex);
			spanString = new SpannableString(str);

			LayoutInflater inflater = LayoutInflater.from(getContext());
			TextView chatFrom_image = (TextView) inflater.inflate(R.layout.commond, null);
			Drawable drawable = getResources().getDrawable(iconResIds[index]);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

			if (!deleteMode)
			{
				if (selected)
				{
					chatFrom_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_start));
				}
			}
			else
			{
				if (selected)
				{
					chatFrom_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.allbacktouch1));

				}
				else
				{
					chatFrom_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.allback1));
				}
			}
			chatFrom_image.setCompoundDrawables(drawable, null, null, null);
			chatFrom_image.setText(str);

			ViewImageSpan span = new ViewImageSpan(getContext(), chatFrom_image);

			spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spanBuilder.append(spanString).append(" ");

			itemEnds[i] = spanBuilder.length();

		}

		setText(spanBuilder);
	}
}
