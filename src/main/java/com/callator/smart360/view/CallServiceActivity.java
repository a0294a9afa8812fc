/*
 * Screen that drives a speech recognition engine with start, stop and cancel buttons and can play
 * back an audio file whose path the engine returns. onCreate binds the views, registers the click
 * listeners, then initializes the shared engine with a callback. That callback writes results into
 * two TextViews, and tv2 also holds the playback path that play() reads back. onDestroy
 * uninitializes the engine and releases the player.
 */
package com.callator.smart360.view;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.jscomponent.VoiceRecogEng;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

public class CallServiceActivity extends BaseActivity {

    private TextView tv;
    private TextView tv2;
    private Button startBtn;
    private Button stopBtn;
    private Button cancelBtn;
    private Button playBtn;
    private MediaPlayer mediaPlayer;
    /**
     * The shared engine instance is taken at field init, so the same object is initialized in
     * onCreate and uninitialized in onDestroy.
     */
    private VoiceRecogEng mVoiceRecogEng = VoiceRecogEng.getInstance();
    private VoiceRecogEng.IVoiceRecogCallbk mVoiceRecogCallbk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_service);
        
        setupView();
        addListeners();
        // setupView runs before the engine is initialized, so tv and tv2 are already bound when
        // the callback writes to them.
        initVoiceRecogEng();
    }

    private void setupView() {
        tv = (TextView)findViewById(R.id.tv);
        tv2 = (TextView)findViewById(R.id.tv2);
        startBtn = (Button)findViewById(R.id.start);
        stopBtn = (Button)findViewById(R.id.stop);
        cancelBtn = (Button)findViewById(R.id.cancel);
        playBtn = (Button)findViewById(R.id.play);
        
        // A single player is reused for every playback; play() resets it before each new source.
        mediaPlayer = new MediaPlayer();
    }

    private void addListeners() {
        startBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
    }

    private void initVoiceRecogEng() {
        mVoiceRecogCallbk = new VoiceRecogEng.IVoiceRecogCallbk() {
            @Override
            public void onEvent(int event, Object o1, Object o2) {
                // Events not handled here are ignored. Error text and results are turned into
                // strings by concatenation, so a null argument shows as "null".
                switch (event) {
                case VoiceRecogEng.EVENT_START_FAILED:
                    ToastUtils.show(CallServiceActivity.this.getApplicationContext(), "识别未成功开始");
                    tv.setText("识别未成功开始");
                    break;
                case VoiceRecogEng.EVENT_NO_STORAGE:
                    ToastUtils.show(CallServiceActivity.this.getApplicationContext(), "内存不可用");
                    break;
                case VoiceRecogEng.EVENT_ERROR:
                    ToastUtils.show(CallServiceActivity.this.getApplicationContext(),o1+"");
                    tv.setText(o1+"");
                    break;
                case VoiceRecogEng.EVENT_INIT_FAILED:
                    ToastUtils.show(CallServiceActivity.this.getApplicationContext(), "初始化失败");
                    tv.setText("初始化失败");
                    break;
                case VoiceRecogEng.EVENT_RESULT:
                    // recognition finished: show the text and play the returned audio path
                    tv.setText(o1+"");
                    // tv2 is both the display and the store of the path: play() reads this text
                    // back instead of keeping o2 in a field.
                    tv2.setText(o2+"");
                    play();
                    break;
                }
            }
        };
        mVoiceRecogEng.initialize(this,mVoiceRecogCallbk);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.start :
            mVoiceRecogEng.voiceRecognizeStart(this);
            tv.setText("请开始说话...");
            break;

        case R.id.stop:
            mVoiceRecogEng.voiceRecognizeStop();
             tv.setText("识别结束");
            break;

            
        case R.id.cancel:
            mVoiceRecogEng.voiceRecognizeCancel();
            break;
            
        case R.id.play:
            play();
            break;

        default:
            break;
        }
    }
    
    private void play() {
        // An empty tv2 means no result has arrived yet, and nothing is played.
        String path = tv2.getText().toString();
        if (!TextUtils.isEmpty(path)) {
            // The listener is set again on every call; each new one replaces the last.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ToastUtils.show(CallServiceActivity.this.getApplicationContext(),"onCompletion");
                }
            });
            try {
                // reset() returns the player to the idle state, which setDataSource requires after
                // an earlier playback or failure.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                // prepare() is the synchronous form, so start() runs only once the source is
                // ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // Resetting after any failure leaves the player idle, so the next play() can set a
                // new source.
                mediaPlayer.reset();
                ToastUtils.show(CallServiceActivity.this.getApplicationContext(), "播放失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVoiceRecogEng.unInitialize();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
