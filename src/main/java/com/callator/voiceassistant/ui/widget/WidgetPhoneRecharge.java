/*
 * Builds a phone top-up form in which the widget data supplies a preselected amount and an
 * optional contact list string, and the contact picker can replace that list later. Contact
 * strings of the form name|number, separated by commas, go through generateList into a list of
 * maps. setListViewAdapter then copies the first number into the edit box and shows the expand
 * arrow only when there are several numbers. The chosen amount becomes a code by index into two
 * parallel arrays. The click and text listeners are separate classes handed this instance, so they
 * can read and change the package-visible fields here.
 */
package com.callator.voiceassistant.ui.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WidgetPhoneRecharge extends AbstractCustomWidget {

    TextView tvSelectMoney;
    private ImageView ivSelectMoney;

    String mPhoneNumber;
    private ImageButton mClose;
    private Button mBtnCancel, mBtnComfirm;
    // EditText
    EditText mEtPhoneNumber;
    // ImageView
    private ImageView mIvGotoPickContact;
    ImageView mIvMoreNumber;
    // ListView
    private ListView mLvNumberList;

    private RelativeLayout mLlListFather;

    // 参数
    private String mRetFromParentCommand = "";
    // Pattern
    private Pattern numberPattern = Pattern.compile("1\\d{10}");
    // 号码列表使用的List
    List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    // 跳转到选择联系人　activity 请求码
    protected final static int RKEY_WIDGET_PICK_CONTACT = 0x7b;
    // 手机充值金额 string 数组
    private int mTheMoney;
    /**
     * Read from the "isHaveMessage" data key in initViews.
     */
    boolean mIsHaveNoParam;
    /**
     * mMoneyArray and mMappingMoneyCodes are parallel: index i of one matches index i of the
     * other, so both must keep the same length and order, e.g. "50元" at index 2 maps to "30678".
     */
    String[] mMoneyArray = { "10元", "30元", "50元", "100元", "200元" };
    // 手机充值金额 与编码的对应
    String[] mMappingMoneyCodes = { "30676", "30688", "30678", "30679", "30690" };
    /**
     * Set only when the incoming amount matches an entry in mMoneyArray; otherwise it keeps its
     * previous value.
     */
    String mChargeMoneyCode;
    // 扩展动画
    private Animation mRotateToUpAnimation = AnimationUtils.loadAnimation(
            getContext(), R.anim.rotate_trun_to_up);
    /**
     * Both animations are loaded in field initializers, which run after the superclass constructor
     * has returned.
     */
    private Animation mRatoteToDownAnimation = AnimationUtils.loadAnimation(
            getContext(), R.anim.rotate_trun_to_down);

    // 标示 显示 还是 不显示
    boolean mIsShowList = false;

    public WidgetPhoneRecharge(Context context, Map<String, Object> data) {
        super(context, R.layout.widget_phone_recharge, data);
        mIsDelateInNextSession = true;
    }

    // 格式：姓名|号码,姓名|号码,
    private List<Map<String, String>> generateList(String str) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        
        // Java's split drops trailing empty strings, so "A|13800000000,B|13900000000," yields two
        // maps, not three.
        String[] temp = str.split(",");
        for (int i = 0; i < temp.length; i++) {
            Map<String, String> map = new HashMap<String, String>();

            String[] temp2 = temp[i].split("\\|");
            map.put("phoneName", temp2[0]);
            // A piece with no pipe, or with more than one, gets no phoneNumber key, so its row
            // shows a blank number.
            if (temp2.length == 2) {
                map.put("phoneNumber", temp2[1]);
            }
            data.add(map);
        }

        return data;
    }

    /**
     * 检查号码：0 合法，1 未输入号码，2 号码格式不合法
     */
    final int isNumberAvailable(String phoneNumber) {
        // Returns 1 for null, empty or hint text before any format check; otherwise the number is
        // normalized (which also stores it in mPhoneNumber) and must match numberPattern over the
        // whole string for 0, else 2, e.g. "12345" gives 2.
        if (phoneNumber == null || "".equals(phoneNumber)
                || phoneNumber.contains("请选择或输入号码充值")) {
            return 1;// 未输入号码
        } else {
            phoneNumber = reProcessNumber(phoneNumber);
            Matcher matcher = numberPattern.matcher(phoneNumber);
            if (matcher.matches()) {
                return 0;
            } else {
                return 2;
            }
        }
    }

    // 从返回数据中处理电话号码
    private String pickContackData(Intent data) {
        // Takes the _ID of the first row of the picked contact, then appends name|number for each
        // phone row whose CONTACT_ID equals it, giving the comma format generateList parses; an
        // empty first cursor returns an empty string.
        String retStr = "";
        Uri contactData = data.getData();
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(contactData, null, null, null, null);
        if (cursor.moveToFirst()) {
            String[] projection = new String[] { Phone._ID,
                    Phone.DISPLAY_NAME, Phone.NUMBER };
            String id = cursor.getString(cursor.getColumnIndex(Phone._ID));
            Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
                    + "=" + id, null, null);
            while (phone.moveToNext()) {
                String name = phone.getString(phone
                        .getColumnIndex(Phone.DISPLAY_NAME));
                String number = phone.getString(phone
                        .getColumnIndex(Phone.NUMBER));
                retStr += name + "|" + number + ",";
            }
            phone.close();
        }
        cursor.close();

        return retStr;
    }

    // 重新 处理电话号码--去 +86
    private String reProcessNumber(String phoneNumber) {
        // replace removes every occurrence of +86, not only the leading one; "+8613812345678"
        // becomes "13812345678", which then matches 1 followed by ten digits.
        if (phoneNumber.startsWith("+86")) {
            phoneNumber = phoneNumber.replace("+86", "");
        }
        mPhoneNumber = phoneNumber;
        return phoneNumber;
    }

    // 设置 号码 列表 适配器
    private void setListViewAdapter(List<Map<String, String>> data) {
        // Each row binds the entry's phoneNumber to tvNumber and phoneName to tvName.
        SimpleAdapter adapter = new SimpleAdapter(getContext(), data,
                R.layout.phone_recharge_number_list_item, new String[] {
                        "phoneNumber", "phoneName" }, new int[] {
                        R.id.tvNumber, R.id.tvName });
        // Expects at least one entry, because the first entry's number prefills the edit box.
        Map<String, String> map = data.get(0);
        mEtPhoneNumber.setText(map.get("phoneNumber"));
        mLvNumberList.setAdapter(adapter);
        // 初始化不显示
        mLvNumberList.setVisibility(View.GONE);
        mIvMoreNumber.setVisibility(View.GONE);
        mLlListFather.setVisibility(View.GONE);
        // 如果只有一个元素 隐藏 点击按钮
        if (data.size() == 1) {
            // 清除动画
            mIvMoreNumber.clearAnimation();
            mIvMoreNumber.setVisibility(View.GONE);
        } else {
            mIvMoreNumber.setVisibility(View.VISIBLE);
            mLlListFather.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置 down箭头 列表收缩
     */
    final void setMorePhoneNumberDown() {
        // Collapse mirrors setMorePhoneNumberUp, and mIsShowList records which of the two ran
        // last.
        mIvMoreNumber.setAnimation(mRatoteToDownAnimation);
        mRatoteToDownAnimation.start();
        mLvNumberList.setVisibility(View.GONE);
        mLlListFather.setVisibility(View.GONE);
        mIsShowList = false;
    }

    /**
     * 设置 up 箭头 展开
     */
    final void setMorePhoneNumberUp() {
        mIvMoreNumber.setAnimation(mRotateToUpAnimation);
        mRotateToUpAnimation.start();
        mLvNumberList.setVisibility(View.VISIBLE);
        mLlListFather.setVisibility(View.VISIBLE);
        mIsShowList = true;
    }

    @Override
    protected void findViewAndAddListener() {
        mIvGotoPickContact = (ImageView) findViewById(R.id.ivGoToPickContacts);

        // 显示更多的联系人号码
        mIvMoreNumber = (ImageView) findViewById(R.id.ivMoreNumbers);

        // 充值---确定----取消
        mBtnComfirm = (Button) findViewById(R.id.btConfirm);
        mBtnCancel = (Button) findViewById(R.id.btCancel);

        // 输入电话号码 editText
        mEtPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);

        // 列表联系人
        mLlListFather = (RelativeLayout) findViewById(R.id.llListFather);
        // 号码列表
        mLvNumberList = (ListView) findViewById(R.id.lvNumberList);

        // ================================充话费部分==================================
        // 选择金额--(由下拉选择，使用TextView和ImageView进行替代)
        tvSelectMoney = (TextView) findViewById(R.id.tvSelectMoney);
        ivSelectMoney = (ImageView) findViewById(R.id.ivSelectMoney);

        // Hidden until initViews or a contact pick supplies entries through setListViewAdapter.
        mLvNumberList.setVisibility(View.GONE);
        mIvMoreNumber.setVisibility(View.GONE);
        mLlListFather.setVisibility(View.GONE);

        // Each listener receives this widget, through which it can reach package-private fields
        // such as mEtPhoneNumber and tvSelectMoney.
        mEtPhoneNumber.addTextChangedListener(new PhoneNumberWatcher(this));

        MoneySelectClickListener mListener = new MoneySelectClickListener(this);
        tvSelectMoney.setOnClickListener(mListener);
        ivSelectMoney.setOnClickListener(mListener);

        mLvNumberList
                .setOnItemClickListener(new NumberListItemClickListener(this));

        mIvGotoPickContact
                .setOnClickListener(new PickContactClickListener(this));

        // 显示号码列表
        mIvMoreNumber.setOnClickListener(new MoreNumbersClickListener(this));

        // 为 确定按钮 添加 监听
        mBtnComfirm.setOnClickListener(new RechargeConfirmClickListener(this));

        mBtnCancel.setOnClickListener(new RechargeCancelClickListener(this));
        // 关闭当前界面
        mClose = (ImageButton) findViewById(R.id.close);
        mClose.setOnClickListener(new RechargeCloseClickListener(this));
    }// end of find view and set Listener

    @Override
    protected void initHeader() {

    }

    @Override
    protected void initViews() {
        try {
            // All three reads sit in one try, so a missing or non-numeric money value throws
            // before either the list or the amount is set up, and the exception is only logged.
            mRetFromParentCommand = (String) mData.get("retFromParentCommand");
            mTheMoney = Integer.parseInt((String) mData.get("money"));
            mIsHaveNoParam = (Boolean) mData.get("isHaveMessage");

            // An empty command leaves the list untouched; a null one fails inside generateList and
            // ends in the catch.
            if (!"".equals(mRetFromParentCommand)) {
                data = generateList(mRetFromParentCommand);
                setListViewAdapter(data);
            }
            // 初始化充值 钱
            for (int i = 0; i < mMoneyArray.length; i++) {
                if (mMoneyArray[i].equals(mTheMoney + "元")) {
                    tvSelectMoney.setText(mMoneyArray[i]);
                    mChargeMoneyCode = mMappingMoneyCodes[i];
                    break;
                }
            }

        } catch (Exception e) {
            LogManager.printStackTrace(e);
        }
    }

    @Override
    protected void setAnimation() {

    }

    // 获取操作后的返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored.
        if (requestCode == RKEY_WIDGET_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            // 回调
            String str = pickContackData(data);
            // 去掉所有的空格,并生成List
            this.data = generateList(str.replaceAll(" ", ""));
            // This replaces any list built in initViews, and the first picked number overwrites
            // whatever was typed in the edit box.
            setListViewAdapter(this.data);
        }
    }

}// end of class
