/*
 * Lets the signed-in user view and edit profile fields (nickname, sex, labels and avatar) and log
 * out. onCreate builds the views and three bottom-sheet dialogs, then asks the UserEntity
 * singleton for the label catalogue and the user's profile; each callback stores its result in a
 * field (mAllLabelList, mUser), and the profile callback redraws through inputView. One onClick
 * handles every button, including those inside the dialogs, by view id, and falls back to string
 * tags of the form kind@@@... for the generated sex and label cells. Successful edits are copied
 * into the cached mUser before redrawing, so mUser is the local record of the profile. Avatar
 * changes run as a chain of activity results: camera or gallery, then system crop, then a saved
 * PNG, an upload, and a profile update with the returned URL.
 */
package com.callator.smart360.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.user.Label;
import com.callator.smart360.model.user.RequestLabel;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.FileSizeUtil;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.MyPagerAdapter;
import com.callator.smart360.view.customview.CircleImageView;
import com.callator.smart360.view.customview.CommonConfirmDialog;
import com.callator.smart360.view.talk.AllInformation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almefen.assistant.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Every listener set in this class is the activity itself, so it must act as a click listener; the
 * title, progress and delayed-run helpers it calls are inherited.
 */
public class EditUserInfoActivity extends BaseActivity {

    private static final String LOGTAG = "[EditUserInfoActivity]";

    /**
     * Right-hand title text view, relabelled and hidden in setupView.
     */
    private TextView editUserInfoSaveBtn;

    private LinearLayout editUserInfoAddressBtn;
    private LinearLayout editUserInfoImgBtn;
    private LinearLayout editUserInfoNicknameBtn;
    private LinearLayout editUserInfoLabelBtn;
    private LinearLayout editUserInfoPhoneBtn;
    private LinearLayout editUserInfoSexBtn;

    private TextView editUserInfoNicknameTv;
    private TextView editUserInfoSexTv;
    private TextView editUserInfoLabelTv;
    private TextView editUserInfoPhoneTv;
    private CircleImageView editUserInfoImgIv;

    private LayoutInflater mInflater;

    private ViewPager mSexViewPager;
    private Dialog mSexDialog;

    private ViewPager mLabelviewPager;
    private Dialog mLabelDialog;

    private Button editUserInfoLogoutBtn;
    private CommonConfirmDialog confirmDialog;

    /**
     * Display text for the two sex choices; index i is sent to the server as i + 1, and inputView
     * maps server values "1" and "2" back to these entries.
     */
    private String[] sexArr = new String[] { "男", "女" };

    /**
     * Last profile loaded from the server, updated locally after each successful edit; while it is
     * null, edit callbacks reload the profile instead of merging.
     */
    private User mUser;

    /**
     * Full label catalogue, set when initLabelData succeeds; the label dialog only opens when it
     * is non-empty, and indices into it are carried in label cell tags.
     */
    private ArrayList<Label> mAllLabelList;
    /**
     * The user's saved labels, taken from mUser in inputView; used to seed the working selection
     * each time the label dialog opens.
     */
    private ArrayList<Label> mUserLabelList;

    /**
     * Page whose dot in mPointLayout is enabled; reset to 0 each time the label dialog opens and
     * updated by setCurDot.
     */
    private int mLabelViewPagerCurrPage;
    private LinearLayout mPointLayout;

    private Dialog mImgDialog;
    private final static int REQUEST_CODE_NICKNAME = 1;
    private final static int REQUEST_CODE_TAKE_PICTURE = 2;
    private final static int REQUEST_CODE_PHOTO_ALBUM = 3;
    private final static int CROP_PHOTO_REQUEST_CODE = 4;
    /**
     * Folder chosen by createPicFileDir; the cropped avatar PNG is also written here, so it must
     * be set before the crop result arrives.
     */
    private File mTakePictrueDir;
    /**
     * Timestamped file the camera is told to write into, later handed to the crop step.
     */
    private File mTakePictrueFile;

    /**
     * Working selection while the label dialog is open: copied from mUserLabelList on open,
     * toggled by cell clicks, and sent to the server on confirm.
     */
    private ArrayList<Label> mUserSelectTempList;

    private LogMgr mLogMgr = LogMgr.getInstance();
    /**
     * Avatar display options built in onCreate; the default avatar drawable covers loading, an
     * empty URL and a failed load.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo);

        /*
         * 配置图片装载及显示选项
         * 
         * showStubImage 在imageview加载过程中显示的图片
         * showImageForEmptyUri imageview加载url为空时显示的图片
         * showImageOnFail image加载失败后显示的图片
         * cacheInMemory 是否缓存都内存中
         * cacheOnDisc 是否缓存到sd卡上
         */
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_img_default)
                .showImageForEmptyUri(R.drawable.user_img_default).showImageOnFail(R.drawable.user_img_default)
                .cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisc(true).build();

        // Views and dialogs must exist before listeners are attached and before the async loads
        // start, because the load callbacks write into these views.
        initTitle("返回", "编辑资料");

        setupView();
        addListeners();
        initLabelData();
        loadUserInfo();

    }

    /**
     * 获取标签类型列表数据
     */
    private void initLabelData() {
        // The success branch only stores the list; nothing is redrawn, because the label dialog
        // reads mAllLabelList when it opens. A BaseException shows a generic data failure text,
        // any other exception the network error string.
        UserEntity.getInstance().getLabelList(new UserEntity.IEntityNotifyCallbk() {

            @Override
            public void onEvent(int type, Object param) {
                switch (type) {
                    case CALLBACK_TYPE_GET_LABEL_LIST_SUCCESS:
                        mAllLabelList = (ArrayList<Label>) param;
                        break;
                    case CALLBACK_TYPE_GET_LABEL_LIST_EXCEPTION:
                        String si = getString(R.string.common_network_exception);
                        Exception e = (Exception) param;
                        if (e instanceof BaseException) {
                            si = "获取数据失败";
                        }
                        ToastUtils.show(getApplicationContext(), si);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void loadUserInfo() {
        // A cancellable progress dialog covers the fetch; the callback dismisses it first on every
        // outcome.
        showProgressDialogCanCancel(R.string.common_update_data);
        UserEntity.getInstance().getUserInfo(new UserEntity.IEntityNotifyCallbk() {
            @Override
            public void onEvent(int type, Object param) {
                dismissProgressDialog();
                switch (type) {
                    case CALLBACK_TYPE_GET_USER_INFO_SUCCESS:
                        mLogMgr.i(
                                LOGTAG,
                                "==>" + EditUserInfoActivity.class.getSimpleName() + "::initData()::getUserInfo result:"
                                        + new Gson().toJson(param));
                        // Store first, then redraw, because inputView reads only mUser.
                        mUser = (User) param;
                        inputView();
                        break;
                    case CALLBACK_TYPE_GET_USER_INFO_EXCEPTION:
                        Exception e = (Exception) param;
                        String si = getString(R.string.common_network_exception);
                        if (e instanceof BaseException) {
                            si = "获取数据失败";
                        }
                        ToastUtils.show(getApplicationContext(), si);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Copies mUser into the row texts, showing null fields as empty; does nothing while mUser is
     * null.
     */
    protected void inputView() {
        if (mUser != null) {
            editUserInfoNicknameTv.setText(mUser.getName() == null ? "" : mUser.getName());
            String sex = mUser.getSex();
            // Server sex codes: "1" shows sexArr[0]'s text and "2" shows sexArr[1]'s; null or any
            // other value shows blank.
            if (sex == null) {
                editUserInfoSexTv.setText("");
            } else if (sex.equals("1")) {
                editUserInfoSexTv.setText("男");
            } else if (sex.equals("2")) {
                editUserInfoSexTv.setText("女");
            } else {
                editUserInfoSexTv.setText("");
            }

            editUserInfoPhoneTv.setText(mUser.getMobile() == null ? "" : mUser.getMobile());
            // Keeps the user's label list so the label dialog can start its selection from it.
            mUserLabelList = mUser.getLabel();
            if (mUserLabelList == null || mUserLabelList.isEmpty()) {
                editUserInfoLabelTv.setText("");
            } else {
                // Joins label names with the ideographic comma, then drops the trailing one; e.g.
                // names A and B give "A、B".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mUserLabelList.size(); i++) {
                    Label label = mUserLabelList.get(i);
                    sb.append(label.getLabelName() + "");
                    sb.append("、");
                }
                sb.deleteCharAt(sb.length() - 1);
                editUserInfoLabelTv.setText(sb.toString());
            }
            // With these options an empty URL shows the default avatar; a non-empty URL is also
            // pushed into UserEntity.
            imageLoader.displayImage(mUser.getImgUrl(), editUserInfoImgIv, options);
            if (!TextUtils.isEmpty(mUser.getImgUrl())) {
                UserEntity.getInstance().setUserImgUrl(mUser.getImgUrl());
            }
        }
    }

    private void setupView() {
        confirmDialog = new CommonConfirmDialog(this);
        mInflater = LayoutInflater.from(this);
        // The title bar's right text view is reused as a save button but kept hidden.
        editUserInfoSaveBtn = (TextView) findViewById(R.id.title_right_tv_btn);
        editUserInfoSaveBtn.setText("保存");
        editUserInfoSaveBtn.setVisibility(View.GONE);

        editUserInfoAddressBtn = (LinearLayout) findViewById(R.id.edit_userinfo_address_btn);
        editUserInfoImgBtn = (LinearLayout) findViewById(R.id.edit_userinfo_img_btn);
        editUserInfoNicknameBtn = (LinearLayout) findViewById(R.id.edit_userinfo_nickname_btn);
        editUserInfoLabelBtn = (LinearLayout) findViewById(R.id.edit_userinfo_label_btn);
        editUserInfoPhoneBtn = (LinearLayout) findViewById(R.id.edit_userinfo_phone_btn);
        editUserInfoSexBtn = (LinearLayout) findViewById(R.id.edit_userinfo_sex_btn);

        editUserInfoNicknameTv = (TextView) findViewById(R.id.edit_userinfo_nickname_tv);
        editUserInfoSexTv = (TextView) findViewById(R.id.edit_userinfo_sex_tv);
        editUserInfoLabelTv = (TextView) findViewById(R.id.edit_userinfo_label_tv);
        editUserInfoPhoneTv = (TextView) findViewById(R.id.edit_userinfo_phone_tv);
        editUserInfoImgIv = (CircleImageView) findViewById(R.id.edit_userinfo_img_iv);
        editUserInfoLabelTv.setSelected(true);
        editUserInfoNicknameTv.setSelected(true);

        editUserInfoLogoutBtn = (Button) findViewById(R.id.edit_userinfo_logout_btn);
        // The three dialogs are built once here and reused; the sex and label pagers are refilled
        // each time their dialog opens.
        initLabelDialog();
        initSexDialog();
        initImgDialog();
    }

    /**
     * All listeners are this activity, so every click arrives in onClick.
     */
    private void addListeners() {
        editUserInfoSaveBtn.setOnClickListener(this);
        editUserInfoAddressBtn.setOnClickListener(this);
        editUserInfoLogoutBtn.setOnClickListener(this);
        editUserInfoImgBtn.setOnClickListener(this);
        editUserInfoNicknameBtn.setOnClickListener(this);
        editUserInfoLabelBtn.setOnClickListener(this);
        editUserInfoPhoneBtn.setOnClickListener(this);
        editUserInfoSexBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id first; the cells generated inside the sex and label pagers match
        // no case here and reach default, where their tags decide.
        switch (v.getId()) {
            case R.id.title_right_tv_btn:
                break;
            case R.id.edit_userinfo_address_btn:
                startActivity(new Intent(EditUserInfoActivity.this, AddressMgrActivity.class));
                break;
            case R.id.edit_userinfo_logout_btn:
                confirmDialog.show("退出登录", "确定要退出登录吗？");
                break;
            case R.id.edit_userinfo_img_btn:
                mImgDialog.show();
                break;
            case R.id.edit_userinfo_nickname_btn:
                // The current nickname goes to the editor as an extra; the edited value comes back
                // in onActivityResult under the same key.
                String nickname = editUserInfoNicknameTv.getText().toString().trim();
                Intent intent = new Intent(EditUserInfoActivity.this, EditNicknameActivity.class);
                intent.putExtra("EXTRA_KEY_NICKNAME_STRING", nickname);
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
                break;
            case R.id.edit_userinfo_sex_btn:
                // The sex pager is rebuilt on each open so the highlighted choice matches the
                // current sex text.
                fillSexViewPager(mSexViewPager);
                mSexDialog.show();
                break;
            case R.id.edit_userinfo_label_btn:
                // Before the catalogue has loaded, a click on the label row is ignored.
                if (mAllLabelList != null && !mAllLabelList.isEmpty()) {
                    // Reset the page before refilling; passing false makes fillLabelviewPager
                    // recopy the saved labels into the working selection, discarding any
                    // unconfirmed toggles from a previous open.
                    mLabelViewPagerCurrPage = 0;
                    fillLabelviewPager(false, mLabelviewPager, mPointLayout);
                    mLabelDialog.show();
                }
                break;
            case R.id.edit_userinfo_phone_btn:
                break;
            case R.id.dialog_common_confirm_btn:
                // Dismissal is skipped once the activity is finishing; logout still runs.
                if (confirmDialog != null && !isFinishing()) {
                    confirmDialog.dismiss();
                }
                logout();
                break;
            case R.id.dialog_common_cancel_btn:
                if (confirmDialog != null && !isFinishing()) {
                    confirmDialog.dismiss();
                }
                break;
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.dialog_bottom_confirm_btn:
                mLabelDialog.dismiss();
                if (mUserSelectTempList == null) {
                    mUserSelectTempList = new ArrayList<Label>();
                }
                RequestLabel requestLabel = new RequestLabel();
                // An empty selection is sent as empty id and name strings, clearing the user's
                // labels.
                if (mUserSelectTempList.isEmpty()) {
                    requestLabel.setLabelId("");
                    requestLabel.setLabelName("");
                } else {
                    // Ids and names are each joined with "#@" after every entry; the two trailing
                    // separator characters are removed below, e.g. ids 3 and 7 give "3#@7#@" and
                    // then "3#@7".
                    StringBuilder sbId = new StringBuilder();
                    StringBuilder sbName = new StringBuilder();
                    for (int i = 0; i < mUserSelectTempList.size(); i++) {
                        sbId.append(mUserSelectTempList.get(i).getId() + "").append("#@");
                        sbName.append(mUserSelectTempList.get(i).getLabelName() + "").append("#@");
                    }
                    sbId.deleteCharAt(sbId.length() - 1);
                    sbId.deleteCharAt(sbId.length() - 1);
                    sbName.deleteCharAt(sbName.length() - 1);
                    sbName.deleteCharAt(sbName.length() - 1);
                    requestLabel.setLabelId(sbId.toString());
                    requestLabel.setLabelName(sbName.toString());
                }
                showProgressDialogCanCancel(R.string.common_setting_toast);
                UserEntity.getInstance().modifyUserLabel(requestLabel, new UserEntity.IEntityNotifyCallbk() {
                    @Override
                    public void onEvent(int type, Object param) {
                        dismissProgressDialog();
                        switch (type) {
                            case CALLBACK_TYPE_MODIFY_LABEL_SUCCESS:
                                if (mUser == null) {
                                    loadUserInfo();
                                } else {
                                    // On success a copy of the working list becomes the user's
                                    // labels, so later toggles don't change mUser; if mUser was
                                    // never loaded, the profile is reloaded instead.
                                    mUser.setLabel(new ArrayList<Label>(mUserSelectTempList));
                                    inputView();
                                }
                                ToastUtils.show(context, "个人资料已保存");
                                break;
                            case CALLBACK_TYPE_MODIFY_LABEL_EXCEPTION:
                                Exception e = (Exception) param;
                                String s = getString(R.string.common_network_exception);
                                if (e instanceof BaseException) {
                                    s = "操作失败";
                                }
                                ToastUtils.show(getApplicationContext(), s);
                                break;

                            default:
                                break;
                        }

                    }
                });

                break;

            case R.id.dialog_bottom_list_btn1:
                mImgDialog.dismiss();
                // With true, createPicFileDir skips the internal-storage fallback; the resulting
                // mTakePictrueFile is passed as EXTRA_OUTPUT for the camera app to write into.
                if (createPicFileDir(true)) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTakePictrueFile));
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastUtils.show(getApplicationContext(), "SD卡不存在或内存不可用");
                }

                break;
            case R.id.dialog_bottom_list_btn2:
                mImgDialog.dismiss();
                // Gallery path: a folder is still needed because the cropped avatar is later saved
                // into mTakePictrueDir.
                if (createPicFileDir(false)) {
                    Intent getAlbum = new Intent(Intent.ACTION_PICK);
                    getAlbum.setType("image/*");
                    getAlbum.putExtra("return-data", true);
                    startActivityForResult(getAlbum, REQUEST_CODE_PHOTO_ALBUM);
                } else {
                    ToastUtils.show(getApplicationContext(), "SD卡不存在或内存不可用");
                }

                break;

            default:
                // Same drawables and colours as the pager fill methods: the unselected and
                // selected looks.
                int defaultRes = R.drawable.city_item_shape;
                int clickRes = R.drawable.item_shape_red_border;
                int clickTextColor = Color.parseColor("#F9686D");
                int defaultTextColor = Color.parseColor("#686868");

                String tag = (String) v.getTag();
                // Tags are split on "@@@": "sex@@@i" or "label@@@state@@@i", where i indexes
                // sexArr or mAllLabelList.
                if (tag != null && tag.contains("@@@")) {
                    String[] arr = tag.split("@@@");
                    if ("sex".equals(arr[0])) {
                        mSexDialog.dismiss();
                        int position = Integer.parseInt(arr[1]);
                        User user = new User();
                        // Index 0 is sent as "1" and index 1 as "2", matching inputView's mapping;
                        // the request User carries only the sex field.
                        user.setSex((position + 1) + "");
                        submit(user);
                    } else if ("label".equals(arr[0])) {

                        int position = Integer.parseInt(arr[2]);
                        Label label = mAllLabelList.get(position);
                        Integer labelId = label.getId();
                        // A clicked cell is deselected: the entry with the same id is removed from
                        // the working list, scanning backwards so the removal shifts no unvisited
                        // item, and the cell's tag, background and text colour return to normal.
                        if ("clicked".equals(arr[1])) {

                            // 如果有点击效果了那么消除效果
                            if (mUserSelectTempList != null) {
                                for (int i = mUserSelectTempList.size() - 1; i >= 0; i--) {
                                    if (mUserSelectTempList.get(i).getId().equals(labelId)) {
                                        mUserSelectTempList.remove(i);
                                        ((LinearLayout) v).setBackgroundResource(defaultRes);
                                        v.setTag("label@@@normal@@@" + position);
                                        ((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(defaultTextColor);
                                        break;
                                    }

                                }
                            }

                        } else {// 没有点击颜色
                            // An unselected cell is added to the working list and restyled;
                            // flipping its tag sends the next click on it to the other branch.
                            if (mUserSelectTempList == null) {
                                mUserSelectTempList = new ArrayList<Label>();
                            }
                            mUserSelectTempList.add(label);
                            ((LinearLayout) v).setBackgroundResource(clickRes);// 选中
                            v.setTag("label@@@clicked@@@" + position);
                            ((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(clickTextColor);
                        }

                    }

                }
                break;
        }
    }

    /**
     * Picks a writable picture folder and, on success, names a new millisecond-timestamp .png file
     * in it; returns false when external storage is reported unavailable or no candidate folder
     * exists or can be created.
     */
    private boolean createPicFileDir(boolean isTake) {
        boolean flag = false;
        if (FileSizeUtil.externalMemoryAvailable()) {
            // First choice is the app's pictures folder on external storage; an existing folder
            // counts as success, otherwise mkdirs must succeed.
            mTakePictrueDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            try {
                // 创建目录
                File destDir = mTakePictrueDir;
                if (!destDir.exists()) {
                    if (destDir.mkdirs()) {
                        flag = true;
                    }
                } else {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!flag) {
                // Second choice is the external storage root, tried the same way.
                mTakePictrueDir = Environment.getExternalStorageDirectory();
                try {
                    // 创建目录
                    File destDir = mTakePictrueDir;
                    if (!destDir.exists()) {
                        if (destDir.mkdirs()) {
                            flag = true;
                        }
                    } else {
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The internal files folder is tried only for gallery picks, never for the camera.
            if (!flag && !isTake) {
                mTakePictrueDir = getFilesDir();
                try {
                    // 创建目录
                    File destDir = mTakePictrueDir;
                    if (!destDir.exists()) {
                        if (destDir.mkdirs()) {
                            flag = true;
                        }
                    } else {
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (flag) {
                mTakePictrueFile = new File(mTakePictrueDir, System.currentTimeMillis() + ".png");
                LogMgr.getInstance().i(
                        "EditUserInfoActivity",
                        "==>" + EditUserInfoActivity.class.getSimpleName() + "::createPicFileDir()::picture path::"
                                + mTakePictrueFile.getAbsolutePath());
            }
        }

        return flag;
    }

    /**
     * Sends a User holding only the changed field and, on success, merges its non-null sex and
     * image URL into mUser before redrawing; when mUser is null it reloads instead. Used for sex
     * changes and as the last step of an avatar change.
     */
    private void submit(final User user) {
        showProgressDialogCanCancel(R.string.common_setting_toast);
        UserEntity.getInstance().setUserInfo(user, new UserEntity.IEntityNotifyCallbk() {
            @Override
            public void onEvent(int type, Object param) {
                dismissProgressDialog();
                switch (type) {
                    case CALLBACK_TYPE_SET_USER_INFO_SUCCESS:
                        if (mUser == null) {
                            loadUserInfo();
                        } else {
                            if (user.getSex() != null) {
                                mUser.setSex(user.getSex());
                            }
                            if (user.getImgUrl() != null) {
                                mUser.setImgUrl(user.getImgUrl());
                            }
                            inputView();
                        }
                        ToastUtils.show(context, "个人资料已保存");
                        break;
                    case CALLBACK_TYPE_SET_USER_INFO_EXCEPTION:
                        Exception e = (Exception) param;
                        String s = getString(R.string.common_network_exception);
                        if (e instanceof BaseException) {
                            s = "操作失败";
                        }
                        ToastUtils.show(getApplicationContext(), s);
                        break;

                    default:
                        break;
                }

            }
        });
    }

    private void initLabelDialog() {
        // The label dialog's confirm button reports to onClick, and page changes move the dot
        // indicator.
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_gridview, null);
        mLabelviewPager = (ViewPager) view.findViewById(R.id.dialog_bottom_viewpager);
        view.findViewById(R.id.dialog_bottom_confirm_btn).setOnClickListener(this);
        mPointLayout = (LinearLayout) view.findViewById(R.id.dialog_bottom_point_layout);
        // 绑定适配器监听
        mLabelviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurDot(mPointLayout, position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Bottom-sheet setup repeated for all three dialogs: full width, wrapped height, y set to
        // the display height, and the bottom menu animation.
        mLabelDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        mLabelDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mLabelDialog.getWindow();
        window.setWindowAnimations(R.style.bottom_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLabelDialog.onWindowAttributesChanged(wl);
    }

    /**
     * Rebuilds the label pager from mAllLabelList, highlighting cells whose ids are in the working
     * selection; with isUpdate false it first resets that selection from the user's saved labels.
     */
    private void fillLabelviewPager(boolean isUpdate, final ViewPager viewPager, LinearLayout pointLayout) {
        if (!isUpdate) {
            if (mUserLabelList != null) {
                mUserSelectTempList = new ArrayList<Label>(mUserLabelList);
            } else {
                mUserSelectTempList = new ArrayList<Label>();
            }
        }

        ArrayList<View> views = new ArrayList<View>();
        View view;
        pointLayout.removeAllViews();
        int pageSize;
        // Each page holds 9 cells, so the page count is the ceiling of size / 9; e.g. 10 labels
        // give 2 pages, 9 give 1, and 0 give 0.
        if (mAllLabelList.size() % 9 == 0) {
            pageSize = mAllLabelList.size() / 9;
        } else {
            pageSize = mAllLabelList.size() / 9 + 1;
        }
        // Dots are drawn only when there is more than one page.
        if (pageSize > 1) {
            fillPointLayout(pointLayout, pageSize);
        }
        for (int i = 0; i < pageSize; i++) {
            view = mInflater.inflate(R.layout.dialog_item_layout, null);
            views.add(view);
        }
        // Cells of all pages are flattened in order, so label i maps to cell i: page i / 9, row (i
        // % 9) / 3, column i % 3.
        ArrayList<LinearLayout> AllButton = new ArrayList<LinearLayout>();
        LinearLayout layout;
        for (int i = 0; i < pageSize; i++) {
            ArrayList<LinearLayout> list = getAllButtonInOnePage((LinearLayout) views.get(i));
            AllButton.addAll(list);
        }

        int defaultRes = R.drawable.city_item_shape;
        int clickRes = R.drawable.item_shape_red_border;
        int clickTextColor = Color.parseColor("#F9686D");
        int defaultTextColor = Color.parseColor("#686868");
        for (int i = 0; i < mAllLabelList.size(); i++) {
            Label label = mAllLabelList.get(i);
            layout = AllButton.get(i);
            // Each cell that has a label is made visible, labelled, given the normal look and tag,
            // and routed to onClick; cells beyond the catalogue size are left as inflated.
            layout.setVisibility(View.VISIBLE);
            layout.setSelected(true);
            ((TextView) layout.getChildAt(0)).setText(label.getLabelName());
            layout.setBackgroundResource(defaultRes);
            ((TextView) layout.getChildAt(0)).setTextColor(defaultTextColor);
            layout.setOnClickListener(this);
            layout.setTag("label@@@normal@@@" + i);
            if (mUserSelectTempList != null) {

                // Selection is matched by label id, not by object identity, because the working
                // list holds the user's own label objects.
                for (int j = 0; j < mUserSelectTempList.size(); j++) {
                    Label userLabel = mUserSelectTempList.get(j);
                    if (label.getId().equals(userLabel.getId())) {// 如果该标签是用户选中的标签
                        // 那么再次显示这个页面时，我们应该动态的设置被点击的位置
                        layout.setTag("label@@@clicked@@@" + i);
                        layout.setBackgroundResource(clickRes);// 选中
                        ((TextView) layout.getChildAt(0)).setTextColor(clickTextColor);
                        break;
                    }

                }
            }

        }
        MyPagerAdapter adapter = new MyPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // Shows the page in mLabelViewPagerCurrPage and enables its dot; the dot is only touched
        // when pageSize > 1, because no dots exist otherwise.
        viewPager.setCurrentItem(mLabelViewPagerCurrPage);
        if (pageSize > 1) {
            pointLayout.getChildAt(mLabelViewPagerCurrPage).setEnabled(true);
        }
    }

    /**
     * 取得一个页面的所有按钮
     */
    private ArrayList<LinearLayout> getAllButtonInOnePage(LinearLayout view) {
        // Expects each page layout to hold 3 rows of 3 cells, giving 9 cells per page in row-major
        // order, which matches fillLabelviewPager's 9-per-page count.
        ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();
        LinearLayout button, aLineLayout;
        for (int i = 0; i < 3; i++) {
            aLineLayout = (LinearLayout) view.getChildAt(i);// 得到每行
            for (int j = 0; j < 3; j++) {
                button = (LinearLayout) aLineLayout.getChildAt(j);// 得到每个按钮
                list.add(button);
            }
        }
        return list;

    }

    private void initSexDialog() {
        // Uses the same grid layout as the label dialog, with the confirm button hidden and no
        // dots, so tapping a sex cell both picks the value and closes the dialog in onClick.
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_gridview, null);
        mSexViewPager = (ViewPager) view.findViewById(R.id.dialog_bottom_viewpager);
        view.findViewById(R.id.dialog_bottom_confirm_btn).setVisibility(View.GONE);
        LinearLayout pointLayout = (LinearLayout) view.findViewById(R.id.dialog_bottom_point_layout);
        pointLayout.removeAllViews();
        mSexDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        mSexDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mSexDialog.getWindow();
        window.setWindowAnimations(R.style.bottom_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSexDialog.onWindowAttributesChanged(wl);

    }

    private void initImgDialog() {
        // Image source dialog: button 1 opens the camera and button 2 the gallery, both handled in
        // onClick.
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_list, null);
        view.findViewById(R.id.dialog_bottom_list_btn1).setOnClickListener(this);
        view.findViewById(R.id.dialog_bottom_list_btn2).setOnClickListener(this);
        mImgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        mImgDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mImgDialog.getWindow();
        window.setWindowAnimations(R.style.bottom_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mImgDialog.onWindowAttributesChanged(wl);
    }

    private void fillSexViewPager(ViewPager viewPager) {
        ArrayList<View> views = new ArrayList<View>();
        LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.dialog_item_layout, null);
        LinearLayout aLineLayout = (LinearLayout) view.getChildAt(0);// 得到每行
        LinearLayout button;
        String sex = editUserInfoSexTv.getText().toString().trim();

        int defaultRes = R.drawable.city_item_shape;
        int clickRes = R.drawable.item_shape_red_border;
        int clickTextColor = Color.parseColor("#F9686D");
        int defaultTextColor = Color.parseColor("#686868");
        for (int i = 0; i < sexArr.length; i++) {
            button = (LinearLayout) aLineLayout.getChildAt(i);// 得到每个按钮
            if (sex.equals(sexArr[i])) {
                button.setBackgroundResource(clickRes);// 选中
                ((TextView) button.getChildAt(0)).setTextColor(clickTextColor);
            } else {
                button.setBackgroundResource(defaultRes);
                ((TextView) button.getChildAt(0)).setTextColor(defaultTextColor);
            }
            button.setVisibility(View.VISIBLE);
            button.setSelected(true);
            ((TextView) button.getChildAt(0)).setText(sexArr[i]);
            button.setTag("sex@@@" + i);
            button.setOnClickListener(this);
        }

        views.add(view);
        MyPagerAdapter adapter = new MyPagerAdapter(views);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here; every result is still passed on to super.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_NICKNAME:
                    // The new name is applied to mUser and redrawn locally; no server call is made
                    // here.
                    if (mUser == null) {
                        loadUserInfo();
                    } else {
                        String name = data.getStringExtra("EXTRA_KEY_NICKNAME_STRING");
                        mUser.setName(name == null ? "" : name);
                        inputView();
                    }
                    ToastUtils.show(context, "个人资料已保存");

                    break;

                case REQUEST_CODE_TAKE_PICTURE:

                    // The camera has written into mTakePictrueFile, which now goes to the crop
                    // step.
                    cropPhoto(Uri.fromFile(mTakePictrueFile));

                    break;
                case REQUEST_CODE_PHOTO_ALBUM:

                    // A gallery pick arrives as a URI in data; any failure, including missing
                    // data, is only logged.
                    try {
                        cropPhoto(data.getData());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
                case CROP_PHOTO_REQUEST_CODE:
                    try {
                        // The crop activity returns the bitmap inline under "data"; it is scaled
                        // to 100 dp square, e.g. 300 px at density 3.0, and the source is recycled
                        // only when scaling produced a new bitmap.
                        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, (int) (100 * getScreenDensity()),
                                (int) (100 * getScreenDensity()), true);
                        if (bitmap2 != bitmap) {
                            bitmap.recycle();
                        }
                        FileOutputStream fileOutputStream = null;
                        // Saved into mTakePictrueDir as user_img_<userId>_<millis>.png; on a
                        // compress, write or close failure the file is deleted, and upLoadImg then
                        // skips the missing file.
                        File bitmapFile = new File(mTakePictrueDir, "user_img_"
                                + UserEntity.getInstance().getUserId() + "_" + System.currentTimeMillis() + ".png");
                        try {
                            fileOutputStream = new FileOutputStream(bitmapFile);
                            if (!bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                                bitmapFile.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            bitmapFile.delete();
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Exception e) {
                                    bitmapFile.delete();
                                }
                            }
                            // The scaled bitmap is recycled once the write attempt ends, whether
                            // or not it succeeded.
                            if (bitmap2 != null) {
                                bitmap2.recycle();
                            }
                        }
                        upLoadImg(bitmapFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads only an existing regular file; on success the returned value, as a string, becomes
     * the image URL passed to submit, which shows and dismisses its own progress dialog, while a
     * failure dismisses the dialog and shows a toast.
     */
    private void upLoadImg(File file) {
        if (file != null && file.exists() && file.isFile()) {
            showProgressDialogCanCancel(R.string.common_setting_toast);
            UserEntity.getInstance().uploadUserImg(file.getAbsolutePath(), new UserEntity.IEntityNotifyCallbk() {
                @Override
                public void onEvent(int type, Object param) {
                    switch (type) {
                        case CALLBACK_TYPE_UPLOAD_IMG_SUCCESS:
                            User user = new User();
                            user.setImgUrl(param + "");
                            submit(user);
                            break;
                        case CALLBACK_TYPE_UPLOAD_IMG_EXCEPTION:
                            dismissProgressDialog();
                            ToastUtils.show(EditUserInfoActivity.this.context, "上传失败");
                            break;
                        default:
                            break;
                    }

                }
            });
        }
    }

    public void cropPhoto(Uri uri) {
        // Asks the system crop action for a 1:1 crop of 100 dp per side, returned inline as data;
        // the result comes back under CROP_PHOTO_REQUEST_CODE.
        int size = (int) (100 * getScreenDensity());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
    }

    private void logout() {
        // A non-cancellable progress dialog keeps the user from acting until the logout call
        // answers.
        showProgressDialogCannotCancel(R.string.common_update_data);
        UserEntity.getInstance().logout(new UserEntity.IEntityNotifyCallbk() {
            @Override
            public void onEvent(int type, Object param) {
                dismissProgressDialog();
                switch (type) {
                    case CALLBACK_TYPE_LOGOUT_SUCCESS:
                        // On success, AssistantServiceUtils.BoxEngineOffline is called and
                        // AllInformation's history is cleared, then the screen closes 200 ms later
                        // on the main thread.
                        AssistantServiceUtils.BoxEngineOffline();
                        AllInformation.getInstance().clearHistory();
                        RunTaskInMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 200L);

                        break;
                    case CALLBACK_TYPE_LOGOUT_EXCEPTION:
                        mLogMgr.e(LOGTAG, "==>" + EditUserInfoActivity.class.getSimpleName()
                                + "::logout()::logout Exception:" + param);
                        Exception e = (Exception) param;
                        String si = getString(R.string.common_network_exception);
                        if (e instanceof BaseException) {
                            si = "操作失败";
                        }
                        ToastUtils.show(getApplicationContext(), si);
                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Creates pageSize dots, each 8 dp square with the dimension resource as the margin on every
     * side, all disabled; fillLabelviewPager then enables the current one.
     */
    private void fillPointLayout(LinearLayout pointLayout, int pageSize) {
        int margin = (int) getResources().getDimension(R.dimen.main_head_banner_head_point_padding);
        // 创建点
        pointLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (8 * getScreenDensity()),
                (int) (8 * getScreenDensity()));
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        for (int no = 0; no < pageSize; no++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(layoutParams);
            iv.setImageResource(R.drawable.bottom_dialog_viewpager_point);
            iv.setEnabled(false);
            pointLayout.addView(iv);
        }
    }

    /**
     * Moves the enabled state from the old page's dot to the new one and records the page; does
     * nothing when the page is unchanged or there are no dots, as with a single page.
     */
    private void setCurDot(LinearLayout pointLayout, int position) {
        if (mLabelViewPagerCurrPage == position || pointLayout.getChildCount() <= 0)
            return;
        pointLayout.getChildAt(position).setEnabled(true);
        pointLayout.getChildAt(mLabelViewPagerCurrPage).setEnabled(false);
        mLabelViewPagerCurrPage = position;
    }
}
