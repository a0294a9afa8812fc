/*
 * Drives a speech-recognition accuracy run over the device contacts: test loads every contact name
 * and feeds the command engine the text 打电话给 plus the first name, and each later call to
 * addRightNumber or addcurrentNumber moves on to the next name until all have been sent. The
 * shared mTest flag gates every step. The run ends by showing the percentage of right results and
 * appending it to phoneTest.txt on external storage. One instance is shared through getIntence, so
 * the counters persist between these calls.
 */
package com.callator.voiceassistant.test;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.callator.base.contacts.ContactsInfo;
import com.callator.base.contacts.ContactsUtil;
import com.callator.base.inf.parse.ICommandEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/*方法测试类*/
public class PhoneNameTest {

    /**
     * Created on the first getIntence call, without synchronization.
     */
    private static PhoneNameTest mPhoneNameTest;
    ICommandEngine mCommandEngine;
    Context mContext;
    /**
     * mNumber is the contact count, mCurrentNumber the index of the name now under test, and
     * mRightNumber how many were counted as right; test resets all three before a run.
     */
    private long mNumber;
    private long mCurrentNumber;
    private long mRightNumber;
    private String[] mName;
    private boolean mTest = false;
    /**
     * Counts calls to test made while mTest is set; when a call finds it above 10, the run is
     * abandoned with a no-contacts toast and it returns to 0.
     */
    private int count = 0;

    public static PhoneNameTest getIntence() {
        if (mPhoneNameTest == null)
            mPhoneNameTest = new PhoneNameTest();
        return mPhoneNameTest;
    }

    public void addRightNumber() {
        // A right result also counts as a finished item, so it advances through addcurrentNumber.
        if (mTest) {
            mRightNumber++;
            addcurrentNumber();
        }
    }

    public void addcurrentNumber() {
        if (mTest) {
            mCurrentNumber++;

            // The bounds check comes before indexing mName, so the index never passes the last
            // name; reaching the count means the run is over.
            if (mCurrentNumber >= mNumber) {
                // Integer percentage: 7 right out of 9 gives 700 / 9 = 77%.
                Toast.makeText(mContext, "识别率：" + mRightNumber * 100 / mNumber + "%", Toast.LENGTH_LONG).show();
                File log = new File(Environment.getExternalStorageDirectory() + "/phoneTest.txt");
                if (!log.exists()) {
                    try {
                        log.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                FileOutputStream fis = null;
                try {
                    // Opened in append mode, so each run adds a line with a timestamp and a rate
                    // after the earlier ones.
                    fis = new FileOutputStream(log, true);
                    fis.write(("\n" + System.currentTimeMillis() + "   discrimination:" + mRightNumber * 100 / mNumber + "%").getBytes());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Clearing the flag makes later add calls do nothing until setIsTest sets it
                // again.
                mTest = false;

            } else mCommandEngine.handleText("打电话给" + mName[(int) mCurrentNumber], false, false);
        }
    }

    Handler mHandler = new TestMessageHandler(this);

    public boolean isTest() {
        return mTest;
    }

    public void setIsTest(boolean test) {
        this.mTest = test;
    }

    public void test(ICommandEngine mCommandEngine, Context mContext) {
        if (mTest) {
            // The post-increment compares the old value, so the limit trips on the call where
            // count was already 11, which is the twelfth call since it was reset.
            if (count++ > 10) {
                Toast.makeText(this.mContext, "通讯录中无联系人", Toast.LENGTH_LONG).show();
                count = 0;
                mTest = false;
            } else {
                mRightNumber = 0;
                mNumber = 0;
                mCurrentNumber = 0;
                this.mCommandEngine = mCommandEngine;
                this.mContext = mContext;
                try {
                    List list = ContactsUtil.getContactsNameList(this.mContext);
                    // A null or empty list starts a ContactsRetryRunnable thread instead of
                    // sending a command; later test calls are counted against count.
                    if (list != null && list.size() > 0) {
                        mNumber = list.size();
                        mName = new String[list.size()];
                        int i = 0;
                        for (Iterator it = list.iterator(); it.hasNext(); ) {
                            // Elements are cast to ContactsInfo. A different element type throws
                            // and is caught below, which ends the test.
                            ContactsInfo ci = (ContactsInfo) it.next();
                            mName[i] = ci.getmName();
                            i++;
                        }
                        // Only the first name is sent here; addcurrentNumber sends each following
                        // name as results are reported.
                        mCommandEngine.handleText("打电话给" + mName[0], false, false);
                    } else {
                        Thread thread = new Thread(new ContactsRetryRunnable(this));
                        thread.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mTest = false;
                }
            }
        }
    }
}
