/*
 * Turns Bluetooth ACL link broadcasts into a speech output type: a new link selects type 0, and a
 * requested or completed disconnect selects type 3. Each change is saved as the
 * OUT_PUT_SPEECH_TYPE preference and then passed to the optional listener; other actions are
 * ignored.
 */
package com.dorvaza.main.tts;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;

public class VoiceStateReceiver extends BroadcastReceiver {

	private BaseContext baseContext;
	    /**
     * Notified when the speech output type changes.
     */
    public interface OutputTypeListener {
        void onSpeechTypeChanged(int type);
    }

    private OutputTypeListener listener;

    public final void setListener(OutputTypeListener listener) {
        this.listener = listener;
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The BaseContext is rebuilt on every broadcast from the context passed in.
		baseContext = new BaseContext(context);
        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
        	LogManager.e("ACTION_ACL_CONNECTED");
        	baseContext.setPrefInteger("OUT_PUT_SPEECH_TYPE", 0);
            if (this.listener != null) {
                this.listener.onSpeechTypeChanged(0);
            }
        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
        	LogManager.e("ACTION_ACL_DISCONNECT_REQUESTED");
        	baseContext.setPrefInteger("OUT_PUT_SPEECH_TYPE", 3);
            if (this.listener != null) {
                this.listener.onSpeechTypeChanged(3);
            }
        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
        	LogManager.e("ACTION_ACL_DISCONNECTED");
        	baseContext.setPrefInteger("OUT_PUT_SPEECH_TYPE", 3);
            if (this.listener != null) {
                this.listener.onSpeechTypeChanged(3);
            }
        }
		
	}

}
