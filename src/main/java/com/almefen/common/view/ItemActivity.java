/*
 * Base screen for showing one stored item and, when present, its recording. Subclasses call
 * bindViews after setting their layout. bindViews reads the launching intent's extras, fills the
 * title and content views and resolves the recording file; when that file exists, it wires the
 * seek bar to a PlaySeekListener. Playback state lives in the shared ReminderTime statics and the
 * PlayerControl singleton, and the Back key clears all of it before finishing.
 */
package com.almefen.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.common.control.PlayerControl;
import com.almefen.common.control.RecordPath;
import com.almefen.common.listener.PlaySeekListener;
import com.almefen.common.util.ReminderTime;

import java.io.File;

public abstract class ItemActivity extends Activity
{
	/**
	 * bindViews reads id, title, content, resFlag, exactDay, time and timeLength from these
	 * extras; timeLength must be present because it is compared without a null check.
	 */
	public Bundle extras;
  	/**
  	 * Holds the plain day/time path at first, and the named path instead when the plain file is
  	 * absent and the recording is not zero length.
  	 */
  	protected String filePath;
  	protected String exactDay;
  	protected String time;
  	protected int itemId;
  	protected String resFlag="";
  	
  	protected LinearLayout layoutBar;
  	protected SeekBar seekBar;
  	
  	protected Button btnPrimary;
  	protected Button btnSecondary;
  	protected Button btnTertiary;

  	protected PlayerControl playerControl;
  	protected View titleView;
  	protected View contentView;

  	/**
  	 * Must run after the layout is set, since every id is resolved with findViewById. layoutType 0
  	 * binds editable title and content views and 1 binds read-only ones; only these two values
  	 * assign the views used below.
  	 */
  	protected final void bindViews(int layoutType, int btnPrimaryID, int btnSecondaryID, int btnTertiaryID, int layoutBar, int titleViewID, int contentViewID)
  	{
    	this.extras = getIntent().getExtras();
    	this.btnPrimary = ((Button)findViewById(btnPrimaryID));
    	this.btnSecondary = ((Button)findViewById(btnSecondaryID));
    	this.btnTertiary = ((Button)findViewById(btnTertiaryID));
    	// Initial button state: primary shown, secondary hidden, tertiary disabled; the seek
    	// listener later receives the first two.
    	this.btnPrimary.setVisibility(View.VISIBLE);
    	this.btnSecondary.setVisibility(View.GONE);
    	this.btnTertiary.setEnabled(false);
    	
    	this.layoutBar=(LinearLayout)findViewById(layoutBar);
    	this.layoutBar.setVisibility(View.VISIBLE);
    	
    	if (layoutType == 0)
    	{
      		this.titleView = ((EditText)findViewById(titleViewID));
      		this.contentView = ((EditText)findViewById(contentViewID));
      		((EditText)this.contentView).setText((String)this.extras.get("content"));
      		((EditText)this.titleView).setText((String)this.extras.get("title"));
    	}
    	else if (layoutType == 1)
    	{
      		this.titleView = ((TextView)findViewById(titleViewID));
      		this.contentView = ((TextView)findViewById(contentViewID));
      		((TextView)this.contentView).setText((String)this.extras.get("content"));
      		((TextView)this.titleView).setText((String)this.extras.get("title"));
    	}
    	this.titleView.setVisibility(View.VISIBLE);
    	this.contentView.setVisibility(View.VISIBLE);
    	
    	this.itemId = this.extras.getInt("id");
    	this.resFlag = ((String)this.extras.get("resFlag"));
    	this.exactDay = ((String)this.extras.get("exactDay"));
    	this.time = ((String)this.extras.get("time"));
    	String _title = (String)this.extras.get("title");

    	RecordPath gPath = new RecordPath();
    	this.filePath = gPath.buildPath(this.exactDay, this.time);
    	boolean isNoteSaveFile = !new File(this.filePath).exists();

    	// A timeLength of 00:00:00 marks an item with no recording, so no named path is tried for
    	// it.
    	if ((isNoteSaveFile) && (!this.extras.getString("timeLength").equals("00:00:00")))
    	{
      		// The title must contain '-': the text before it becomes the name and the text from
      		// two characters after it the content, e.g. "Meet- Bob" gives "Meet" and "Bob".
      		int indexOfPunctuation = _title.indexOf("-");
      		String title = _title.substring(0, indexOfPunctuation);
      		String content = _title.substring(indexOfPunctuation + 2, _title.length());
      		gPath = new RecordPath();
      		this.filePath = gPath.buildNamedPath(this.exactDay, this.time, title, content);
    	}

    	File file = new File(this.filePath);
    	if (file.exists())
    	{
    	
      		// The seek bar id is fixed rather than passed in, so every subclass layout must
      		// contain listen_seekbar.
      		this.seekBar=(SeekBar)findViewById(R.id.listen_seekbar);
      		seekBar.setMax(100);
      		// Publishes the 0..100 range to the shared playback state.
      		ReminderTime.maxProgress= seekBar.getMax();
      		PlaySeekListener seekbarChanged=new PlaySeekListener(btnPrimary,btnSecondary);
    		seekBar.setOnSeekBarChangeListener(seekbarChanged);
    	}
    	else if(!this.extras.getString("timeLength").equals("00:00:00")) 
    	{
    		
    		// The warning appears only when a recording is expected (non-zero length) but neither
    		// path exists.
    		Toast.makeText(this,getString(R.string.listen_no_exist), Toast.LENGTH_LONG).show();
    	}
    	
  	}

  	protected void onCreate(Bundle savedInstanceState)
  	{
    	super.onCreate(savedInstanceState);
  	}

  	public void onPause()
  	{
    	super.onPause();
  	}

  	public void onResume()
  	{
    	super.onResume();
  	}

  	protected void onDestroy()
  	{
    	super.onDestroy();
  	}

  	/**
  	 * Back stops the shared player, clears every ReminderTime playback field and the status text
  	 * so the next screen starts idle, then finishes and consumes the key; other keys return false
  	 * without reaching super.
  	 */
  	public boolean onKeyDown(int keyCode, KeyEvent event)
  	{
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
      		this.playerControl = PlayerControl.getInstance();
      		this.playerControl.stop();
      		ReminderTime.playing = false;
      		ReminderTime.paused = false;
      		ReminderTime.maxProgress = 0;
      		ReminderTime.playFile= "";
      		ReminderTime.playTitle= "";
      		ReminderTime.playContent= "";
      		ReminderTime.playDay= "";
      		ReminderTime.playTime= "";
      		ReminderTime.playLength= "";
      		ReminderTime.playFlag= "";
      		ReminderTime.playPosition= "";
      		ReminderTime.statusText= getString(R.string.voice_start);
      		ReminderTime.recordFile="";
      		ReminderTime.playItem=null;
      		finish();
      		return true;
    	}

    	return false;
 	 }

}
