/*
 * Preference screen base that builds an AppConfig in onCreate and forwards preference,
 * install-check, update-check and TTS calls to it. It shows a custom title bar when the window
 * grants one. The layout's confirm button gets a ConfirmClickListener, and a status text view is
 * kept for setStatusText. Open and back transitions follow the PKEY_PLAY_ANIMATION preference, and
 * one toast is reused for all messages.
 */
package com.almefen.common.view;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.external.tts.TtsSamplePlayer;
import com.almefen.common.base.AppConfig;

public class CommonSetActivity extends PreferenceActivity
{

    private Button confirmButton;
    private AppConfig baseContext;
    private Toast toast;
    private TextView statusText;

    protected final AppConfig getCommonContext()
    {
        return baseContext;
    }

    protected final String getPrefString(String s, String s1)
    {
        return baseContext.getPrefString(s, s1);
    }

    /**
     * Does nothing when the status view was not found in the layout. Otherwise it sets the text in
     * dark grey, rgb 51, 51, 51.
     */
    public final void setStatusText(String s)
    {
        if (statusText != null)
        {
            statusText.setTextColor(Color.rgb(51, 51, 51));
            statusText.setText(s);
        }
    }

    /**
     * The duration is a Toast length flag; showMessage passes 0, which is Toast.LENGTH_SHORT.
     */
    protected final void showToast(String s, int i)
    {
        toast.setText(s);
        toast.setDuration(i);
        toast.show();
    }

    public final void setPrefInteger(String s, int i)
    {
        baseContext.setPrefInteger(s, i);
    }

    protected final void setPrefString(String s, String s1)
    {
        baseContext.setPrefString(s, s1);
    }

    protected final boolean isInstalledJtTts()
    {
        return baseContext.isInstalledJtTts();
    }

    public final boolean isNeedUpdate(String s)
    {
        return baseContext.isNeedUpdate(s);
    }

    protected final TtsSamplePlayer getTtsSamplePlayer()
    {
        return baseContext.getTtsSamplePlayer();
    }

    public final String getConfigParams(String s)
    {
        return baseContext.getConfigParams(s);
    }

    protected final void showMessage(String s)
    {
        showToast(s, 0);
        toast.show();
    }

    protected final int getPrefInteger(String s)
    {
        return baseContext.getPrefInteger(s, 0);
    }

    /**
     * This getter defaults to true, unlike BaseActivity's, so animations play until the preference
     * is stored as false, which resetPrefBoolean does.
     */
    protected final boolean getPrefBoolean(String s)
    {
        return baseContext.getPrefBoolean(s, true);
    }

    protected final void resetPrefBoolean(String s)
    {
        baseContext.setPrefBoolean(s, false);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if (getPrefBoolean("PKEY_PLAY_ANIMATION"))
        {
            overridePendingTransition(2130968587, 2130968604);
            return;
        } else
        {
            overridePendingTransition(0, 0);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // custom title bar
        boolean flag = requestWindowFeature(7);
        // The window feature is requested before super.onCreate and setContentView, because
        // Android accepts feature requests only before content is added.
        super.onCreate(bundle);
        baseContext = new AppConfig(this);
        if (getPrefBoolean("PKEY_PLAY_ANIMATION"))
        {
            overridePendingTransition(2130968607, 2130968597);
        } else
        {
            overridePendingTransition(0, 0);
        }
        setContentView(2130903044);
        toast = Toast.makeText(this, "", 0);
        // The custom title layout is set only when the feature request above returned true.
        if (flag)
            getWindow().setFeatureInt(7, 2130903146);
        confirmButton = (Button)findViewById(2131558726);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        statusText = (TextView)findViewById(2131558725);
    }
}
