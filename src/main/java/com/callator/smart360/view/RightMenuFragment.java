/*
 * Builds a side menu whose login entry, user picture, new-message badge and update marker follow
 * the current user and message state, and routes menu taps to other screens. onCreateView inflates
 * the layout, prepares image options, registers a push-message receiver, then binds views,
 * listeners and data. changeViewWithData is the single refresh path: it runs on creation, on every
 * onStart, on each push broadcast, and after a login started from this menu returns. Most entries
 * send a logged-out user to the login screen with request code 3 instead of opening their own
 * screen.
 */
package com.callator.smart360.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.assistant.devicemanager.BoxAssistantActivity;
import com.callator.smart360.model.msg.MessageBiz;
import com.callator.smart360.model.user.UserEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almefen.assistant.main.R;

public class RightMenuFragment extends Fragment implements View.OnClickListener {
    private TextView rightMenuNewMsgTv;
    private ImageView newUpdateLogIv;
    private LinearLayout rightMenuLogOrRegBtn;
    private ImageView rightMenuEditBtn;
    private LinearLayout rightMenuMyOrderBtn;
    private LinearLayout rightMenuMyWalletBtn;
    private LinearLayout rightMenuMsgCenterBtn;
    private LinearLayout rightMenuSetBtn;
    private LinearLayout rightMenuAssistantBtn; 

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_right_menu, null);
        // These options must exist before changeViewWithData runs below, because it passes them to
        // the image loader. The same default picture covers loading, a missing URL and a failed
        // load.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user_img_default)
                .showImageForEmptyUri(R.drawable.user_img_default)
                .showImageOnFail(R.drawable.user_img_default)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true).build();
        // The receiver is registered on each view creation and unregistered in onDestroyView, so
        // registrations stay paired when the view is recreated.
        getActivity().registerReceiver(receiver, new IntentFilter(
                "BROADCAST_ACTION_PUSH_MESSAGE"));
        // setupView has to run first, because addListeners and changeViewWithData dereference the
        // view fields it assigns.
        setupView(v);
        addListeners();
        changeViewWithData();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the hosting activity, the same one used for registration in
        // onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads login, message and update-log state whenever the fragment starts again, for
        // example after returning from a screen opened from this menu.
        changeViewWithData();
    }

    // Refreshes the menu when a push message arrives
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already admits only this action, so this check repeats it. The refresh
            // then updates the badge to the new message count.
            if (intent.getAction().equals(
                    "BROADCAST_ACTION_PUSH_MESSAGE")) {
                changeViewWithData();
            }
        }
    };
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Reads state from the UserEntity and MessageBiz singletons and applies it to the views. It
     * keeps no state of its own, so repeated calls just reapply the current state.
     */
    private void changeViewWithData() {
        // The login/register entry is shown only while nobody is logged in.
        if(UserEntity.getInstance().isLogin()){
            rightMenuLogOrRegBtn.setVisibility(View.GONE);
        }else{
            rightMenuLogOrRegBtn.setVisibility(View.VISIBLE);
        }
        // Loads the user picture into the edit button. With an empty picture URL, the default
        // image from options appears.
        imageLoader.displayImage( UserEntity
                .getInstance().getUserImgUrl(),rightMenuEditBtn, options);
        
        int newMsgCount = MessageBiz.getInstance().getNewMessageCount();
        // A count of 0 or less hides the badge, 1 to 99 shows the number (42 shows "42"), and 100
        // or more shows "..." (150 shows "...").
        if (newMsgCount > 0) {
            if (newMsgCount >= 100) {
                rightMenuNewMsgTv.setText("...");
            } else {
                rightMenuNewMsgTv.setText("" + newMsgCount);
            }
            rightMenuNewMsgTv.setVisibility(View.VISIBLE);
        } else {
            rightMenuNewMsgTv.setVisibility(View.GONE);
        }

        // The update-log marker stays visible until UserEntity reports the log as read for this
        // activity.
        if (UserEntity.getInstance().isReadedUpdateLog(getActivity())) {
            newUpdateLogIv.setVisibility(View.GONE);
        } else {
            newUpdateLogIv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Finds every menu view. Depending on whether the application includes the assistant, it shows
     * or hides the assistant entry with its two divider views and sets the gap above the settings
     * entry.
     */
    private void setupView(View v) {

        newUpdateLogIv = (ImageView) v.findViewById(R.id.main_right_menu_set_have_new_update_log_iv);
        rightMenuNewMsgTv = (TextView) v.findViewById(R.id.main_right_menu_msg_center_new_msg_tv);

        rightMenuLogOrRegBtn = (LinearLayout) v.findViewById(R.id.main_right_menu_log_reg_btn);
        rightMenuEditBtn = (ImageView) v.findViewById(R.id.main_right_menu_edit_info_btn);
        rightMenuMyOrderBtn = (LinearLayout) v.findViewById(R.id.main_right_menu_my_order_btn);
        rightMenuMyWalletBtn = (LinearLayout) v.findViewById(R.id.main_right_menu_my_wallet_btn);
        rightMenuMsgCenterBtn = (LinearLayout) v.findViewById(R.id.main_right_menu_msg_center_btn);
        rightMenuSetBtn = (LinearLayout) v.findViewById(R.id.main_right_menu_set_btn);
        rightMenuAssistantBtn = (LinearLayout) v.findViewById(R.id.main_right_menu_assistant_btn);
        
        // The same params object is edited and set back at the end of the method, so the new top
        // margin takes effect.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) v.findViewById(R.id.main_right_menu_set_btn_top_view).getLayoutParams();
        if (!Smart360Application.getInstance().isContainAssistant) {
            rightMenuAssistantBtn.setVisibility(View.GONE);
            v.findViewById(R.id.main_right_menu_assistant_bottom_view).setVisibility(View.GONE);
            v.findViewById(R.id.main_right_menu_assistant_top_view).setVisibility(View.GONE);
            
            // With the assistant hidden, the gap above settings doubles; the cast requires the
            // host to be a HomeActivity. A density of 2.0 gives 60 pixels here and 30 in the other
            // branch; 1.5 × 15 = 22.5 is truncated to 22.
            param.topMargin = (int) (((HomeActivity) getActivity()).getScreenDensity() * 30);
        } else {
            param.topMargin = (int) (((HomeActivity) getActivity()).getScreenDensity() * 15);
            rightMenuAssistantBtn.setVisibility(View.VISIBLE);
            v.findViewById(R.id.main_right_menu_assistant_bottom_view).setVisibility(View.VISIBLE);
            v.findViewById(R.id.main_right_menu_assistant_top_view).setVisibility(View.VISIBLE);
        }
        v.findViewById(R.id.main_right_menu_set_btn_top_view).setLayoutParams(param);
    }

    /**
     * This fragment is the one listener for all seven entries, and onClick tells them apart by
     * view id.
     */
    private void addListeners() {

        rightMenuLogOrRegBtn.setOnClickListener(this);
        rightMenuEditBtn.setOnClickListener(this);
        rightMenuMyOrderBtn.setOnClickListener(this);
        rightMenuMyWalletBtn.setOnClickListener(this);
        rightMenuMsgCenterBtn.setOnClickListener(this);
        rightMenuSetBtn.setOnClickListener(this);
        rightMenuAssistantBtn.setOnClickListener(this);
    }
    /**
     * Request code 3 comes from startLoginActivity. Only a matching result code of 3 refreshes the
     * menu, so a cancelled result leaves it unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 &&
         resultCode == 3) {
            changeViewWithData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The edit, order, wallet, message and assistant entries share one rule: open their
            // screen when logged in, otherwise start login.
            case R.id.main_right_menu_edit_info_btn:
                if (!UserEntity.getInstance().isLogin()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
                }
                break;
            // Always goes to login whatever the login state; changeViewWithData hides this entry
            // once a user is logged in.
            case R.id.main_right_menu_log_reg_btn:
                startLoginActivity();
                break;
            case R.id.main_right_menu_my_order_btn:
                if (!UserEntity.getInstance().isLogin()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(getActivity(), OrderListActivity.class));
                }
                break;
            case R.id.main_right_menu_my_wallet_btn:
                if (!UserEntity.getInstance().isLogin()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                }
                break;
            case R.id.main_right_menu_msg_center_btn:
                if (!UserEntity.getInstance().isLogin()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(getActivity(), MsgCenterActivity.class));
                }
                break;
            case R.id.main_right_menu_assistant_btn:
                if (!UserEntity.getInstance().isLogin()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(getActivity(), BoxAssistantActivity.class));
                }
                break;
            // Settings opens without any login check.
            case R.id.main_right_menu_set_btn:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            default:
                break;
        }
    }
   

    /**
     * The extra and the request code are both 3, and onActivityResult matches on the request code
     * to refresh after login.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("KEY_TO_LOGIN_TYPE_INT", 3);
        startActivityForResult(intent, 3);
    }
}
