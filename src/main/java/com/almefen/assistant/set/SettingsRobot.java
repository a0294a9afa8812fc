/*
 * Settings screen for the assistant's persona: the robot's name, its voice gender and its speech
 * voice, plus a button that speaks a greeting. Voices live in a static table, and the stored voice
 * pref is a position in the full list. The gender radio group decides whether the voice picker
 * shows the male or the female sublist. onCreate reads the prefs, makes the gender pref match the
 * stored voice, then applies that voice, which saves it and broadcasts an engine-change action.
 * The typed name is saved whenever the screen is left through finish or back.
 */
package com.almefen.assistant.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.account.MainActivity;
import com.callator.annotationinject.view.ViewClickInject;
import com.callator.annotationinject.view.ViewInject;
import com.callator.annotationinject.view.ViewInjection;
import com.callator.base.common.utl.BaseActivity;
import com.callator.voiceassistant.ui.controls.CustomAlertDialog;
import com.callator.voiceassistant.ui.controls.RadioGroupDialog1;
import com.almefen.assistant.config.TtsVoiceConfig;
import com.almefen.assistant.main.BroadcastTTS;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsRobot extends BaseActivity {

    /**
     * One selectable voice. Its index is both its position in voices and the value stored in the
     * voice pref, so voices.get(index) returns the same entry.
     */
    static final class VoiceOption {
        public int gender;
        public String label, detail;
        public int index;

        private VoiceOption(int gender, String label, String detail, int index) {
            super();
            this.gender = gender;
            this.label = label;
            this.detail = detail;
            this.index = index;
        }

        /**
         * maleVoices and femaleVoices hold separately built copies of the gender 0 and gender 1
         * entries of voices, in a different order, so lookups across the lists rely on equals
         * rather than identity.
         */
        public static List<VoiceOption> voices, maleVoices, femaleVoices;

        static {
            voices = new ArrayList<VoiceOption>();
            voices.add(new VoiceOption(1, "童音", "楠楠(女童普通话)", 0));
            voices.add(new VoiceOption(0, "普通话", "小宇(男声普通话)", 1));
            voices.add(new VoiceOption(1, "普通话", "小燕(女声普通话)", 2));
            voices.add(new VoiceOption(0, "童音", "小新(男童普通话)", 3));
            voices.add(new VoiceOption(0, "老人", "老孙(老人普通话)", 4));
            voices.add(new VoiceOption(1, "粤语", "小梅(女声粤语)", 5));
            voices.add(new VoiceOption(1, "台湾话", "小莉(台湾普通话)", 6));
            voices.add(new VoiceOption(1, "四川话", "小蓉(女声四川话)", 7));
            voices.add(new VoiceOption(1, "东北话", "小芸(女声东北话)", 8));
            voices.add(new VoiceOption(0, "河南话", "小坤(男声河南话)", 9));
            voices.add(new VoiceOption(0, "湖南话", "小强(男声湖南话)", 10));
            voices.add(new VoiceOption(1, "陕西话", "小莹(女声陕西话)", 11));

            List<VoiceOption> males = new ArrayList<SettingsRobot.VoiceOption>();
            males.add(new VoiceOption(0, "童音", "小新(男童普通话)", 3));
            males.add(new VoiceOption(0, "普通话", "小宇(男声普通话)", 1));
            males.add(new VoiceOption(0, "老人", "老孙(老人普通话)", 4));
            males.add(new VoiceOption(0, "河南话", "小坤(男声河南话)", 9));
            males.add(new VoiceOption(0, "湖南话", "小强(男声湖南话)", 10));
            maleVoices = males;

            List<VoiceOption> females = new ArrayList<SettingsRobot.VoiceOption>();
            females.add(new VoiceOption(1, "童音", "楠楠(女童普通话)", 0));
            females.add(new VoiceOption(1, "普通话", "小燕(女声普通话)", 2));
            females.add(new VoiceOption(1, "粤语", "小梅(女声粤语)", 5));
            females.add(new VoiceOption(1, "台湾话", "小莉(台湾普通话)", 6));
            females.add(new VoiceOption(1, "四川话", "小蓉(女声四川话)", 7));
            females.add(new VoiceOption(1, "东北话", "小芸(女声东北话)", 8));
            females.add(new VoiceOption(1, "陕西话", "小莹(女声陕西话)", 11));
            femaleVoices = females;
        }

        /**
         * Builds the picker labels in list order, so a menu position maps straight back to the
         * same position in the list passed in.
         */
        public static String[] labelsOf(List<VoiceOption> voices) {
            String[] labels = new String[voices.size()];
            int i = 0;
            for (VoiceOption voice : voices) labels[i++] = voice.label;
            return labels;
        }

        // Position of the voice within the male list, else within the female list, else 0
        public static int indexOf(VoiceOption voice) {
            // For example, the entry with index 4 equals the third male entry and gives 2; index
            // 11 is not in the male list and is the seventh female entry, so it gives 6.
            int i = 0;
            for (VoiceOption the : maleVoices) {
                if (voice.equals(the)) return i;
                ++i;
            }
            i = 0;
            for (VoiceOption the : femaleVoices) {
                if (voice.equals(the)) return i;
                ++i;
            }
            return 0;
        }

        @Override
        public final boolean equals(Object rhs) {
            // Compares all four fields, so copies built separately in the static block count as
            // equal.
            if (rhs instanceof VoiceOption) {
                VoiceOption voice = (VoiceOption) rhs;
                return gender == voice.gender && label.equals(voice.label)
                        && detail.equals(voice.detail) && index == voice.index;
            }
            return super.equals(rhs);
        }
    }

    /**
     * Updates the language button, stops any greeting in progress, stores the voice's index as the
     * new voice pref, then broadcasts the engine-change action after the pref is written.
     */
    final void applyVoice(VoiceOption voice) {
        languageButton.setText(voice.label);
        if (playing) tts.stop();
        mBaseContext.setPrefInteger(TtsVoiceConfig.configs[0].prefKey, voice.index);

        Intent intent = new Intent();
        intent.setAction("AKEY_CHANGE_TTS_ENGINE");
        sendBroadcast(intent);
    }

    /**
     * Saves the name only when the field is non-empty, so clearing the field keeps the previous
     * name. It returns true in every case, so leaving the screen is never blocked.
     */
    public boolean check() {
        String robotName = nameEdit.getText().toString();
        if (!"".equals(robotName)) {
            mBaseContext.setPrefString("PKEY_ROBOTINFO_NAME", robotName);
        }
        return true;
    }

    @Override
    public void finish() {
        // Because finish goes through check, any exit through finish, including the header back
        // button, saves the name.
        if (check()) super.finish();
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (check()) super.onBackPressed();
    }

    public void onBtnSelectLanguageClick(View view) {
        // Speech is stopped and the playing flag cleared before the dialog opens.
        if (playing) {
            tts.stop();
            playing = false;
        }

        VoiceSelectListener endListener = new VoiceSelectListener(this);

        // The stored voice pref indexes the full voices list; the default 0 picks its first entry.
        int selected = mBaseContext.getPrefInteger(TtsVoiceConfig.configs[0].prefKey,
                0);
        VoiceOption voice = VoiceOption.voices.get(selected);
        String[] menu;
        // The menu follows the gender pref, the male list for 0 and the female list otherwise,
        // while the preselected row comes from indexOf on the stored voice.
        int sexPref = mBaseContext.getPrefInteger("PKEY_SEX_ROBOT", 0);
        if (sexPref == 0) {
            menu = VoiceOption.labelsOf(VoiceOption.maleVoices);
        } else {
            menu = VoiceOption.labelsOf(VoiceOption.femaleVoices);
        }
        dialog = new RadioGroupDialog1(this, menu, new int[]{VoiceOption.indexOf(voice)},
                R.layout.customradiodialog_listview,
                R.layout.customradiodialog_list_item,
                R.drawable.common_radiobutton_bg_middle,
                R.drawable.common_radiobutton_bg_middle, R.drawable.common_radiobutton_bg_middle, endListener);

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first, because every annotated view field used below is null until it
        // does.
        ViewInjection.inject(this, R.layout.settings_v3_robot);
        rightButton.setBackgroundResource(R.drawable.settings_v3_account);
        rightButton.setVisibility(View.INVISIBLE);
        titleText.setText("我的小智");
        findViewById(R.id.common_header_left_btn).setOnClickListener(
                new HeaderBackClickListener(this));

        String robotName = mBaseContext.getPrefString("PKEY_ROBOTINFO_NAME", "小智");
        nameEdit.setText(robotName);
        // Limits the typed name to at most 10 characters.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // The radios are first set from the gender pref, then overridden below by the stored
        // voice's gender.
        int tempSex = mBaseContext.getPrefInteger("PKEY_SEX_ROBOT", 0);
        if (tempSex == 0) {
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);
        } else {
            femaleRadio.setChecked(true);
            maleRadio.setChecked(false);
        }

        //初始化默认语音
        int selected = mBaseContext.getPrefInteger(TtsVoiceConfig.configs[0].prefKey, 0);
        VoiceOption voice = VoiceOption.voices.get(selected);

        if (voice.gender == 0) {//男声
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);
            // The gender pref is rewritten to match the voice, so the picker opened later lists
            // the sublist that contains that voice.
            mBaseContext.setPrefInteger("PKEY_SEX_ROBOT", 0);
        } else {//女声
            femaleRadio.setChecked(true);
            maleRadio.setChecked(false);
            mBaseContext.setPrefInteger("PKEY_SEX_ROBOT", 1);
        }

        // The listener is attached only after the radios are set, so the checks made in code above
        // do not reach it.
        sexGroup.setOnCheckedChangeListener(new SexChangeListener(this));
        // playing is still false here, so applyVoice does not touch tts, which is created only a
        // few lines below. This call saves the stored index again and sends the engine-change
        // broadcast each time the screen is created.
        applyVoice(voice);

        // The placeholder is replaced once with the name as loaded, so name edits made on this
        // screen do not change the spoken greeting while it stays open.
        greeting = greeting.replace("##name##", robotName);
        recogniseText.setText(greeting);
        tts = new BroadcastTTS(this);
        tts.setListener(new RobotEngineListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tts.destroy();
    }

    public void onEditNameClick(View view) {
        System.out.println("onEditNameClick!!!");
        view.setFocusable(true);
        view.requestFocus();
    }

    public void onLoginButtonClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void onTTSButtonClick(View view) {
        // Acts as a toggle on the playing flag: it stops speech when the flag is set and otherwise
        // speaks the greeting text.
        if (playing) tts.stop();
        else tts.play(greeting);
    }

    @ViewInject(id = R.id.common_header_title_tv)
    private TextView titleText;
    @ViewClickInject(id = R.id.common_header_right_btn, onClick = "onLoginButtonClick")
    private ImageButton rightButton;

    @ViewInject(id = R.id.rgSex)
    private RadioGroup sexGroup;
    @ViewInject(id = R.id.rbMale)
    RadioButton maleRadio;
    @ViewInject(id = R.id.rbFemale)
    RadioButton femaleRadio;

    @ViewClickInject(id = R.id.btnSelectedLanguage, onClick = "onBtnSelectLanguageClick")
    private Button languageButton;

    @ViewClickInject(id = R.id.etName, onClick = "onEditNameClick")
    private EditText nameEdit;

    @ViewInject(id = R.id.etRecogniseContent)
    private TextView recogniseText;

    @ViewClickInject(id = R.id.recButton, onClick = "onTTSButtonClick")
    Button ttsButton;

    CustomAlertDialog dialog;

    private BroadcastTTS tts;
    /**
     * Holds the ##name## placeholder until onCreate substitutes the robot name.
     */
    private String greeting = "主人，您好！" + "\n        我是" + "##name##"
            + ",我可以帮您打电话、发短信、写备忘、查天气、搜索资料、打开或者删除应用、打开网站、播放电影、听音乐、陪你聊天等";
    /**
     * Read by applyVoice, the language picker and the TTS button to decide whether speech must be
     * stopped.
     */
    boolean playing;
}
