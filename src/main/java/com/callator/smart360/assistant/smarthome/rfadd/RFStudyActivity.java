/*
 * Screen for sending an RF learning command for one device. onCreate reads the add result and the
 * device info from intent extras, and initView titles the screen with the device name and wires
 * the study button. Pressing it combines the appliance fields from the add result with the device
 * type fields, the app's version code, the selected box SN and the user's phone number into an
 * RF_Study_bean. That bean is sent as JSON in an asynchronous OkHttp POST to a fixed server URL,
 * and a toast reports the result.
 */
package com.callator.smart360.assistant.smarthome.rfadd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RFStudyActivity extends AssiBaseActivity {
    private RF_ADD_result rf_add_result;
    private SBDeviceInfo devInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rf_study);

        Intent intent = getIntent();
        // Both extras are read before initView, which dereferences devInfo, so the screen needs
        // the "devInfo" extra to be present.
        rf_add_result = intent.getParcelableExtra("rf_add_result");
        devInfo = intent.getParcelableExtra("devInfo");

        initView(devInfo);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.btn_rfstudy:
                // The appliance comes from the result of the earlier add step; a missing
                // "rf_add_result" extra fails here on the first click.
                RF_ADD_result.ContentBean contentBean=rf_add_result.getContent();
                RF_ADD_result.ContentBean.ApplianceBean applianceBean=contentBean.getAppliance();
                // The literals "rf", "assistantProDevStudyStartCmd" and "学习" go into the payload
                // together with appliance fields and the device's mDevType and mType.
                Content_Study content_study = new Content_Study(applianceBean.getApplianceId(), "rf", applianceBean.getBrand(),applianceBean.getBrandId(), applianceBean.getCode(), "assistantProDevStudyStartCmd", applianceBean.getName(), devInfo.mDevType, "学习", applianceBean.getId(), devInfo.mType);
                RF_Study_bean rf_study_bean = new RF_Study_bean("com.almefen.assistant.main", getPackageInfo(context).versionCode+"","", "android", "1.0.0.0","YOUR_ROBOT_ID",""+ BoxEntity.getInstance().getSelBoxSN(),""+UserEntity.getInstance().getUserPhone(),content_study );
                Gson gson = new Gson();
                // Gson writes the bean's field names as JSON keys, so renaming a field in
                // RF_Study_bean changes the request.
                String rfStudyStr = gson.toJson(rf_study_bean);
                Log.d("RFStudsdyActivity", rfStudyStr);
                OkHttpClient okHttpClient = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                RequestBody requestBody = RequestBody.create(JSON, rfStudyStr);
                // The JSON travels as the body of a POST.
                Request request = new Request.Builder().url("http://box.vendor.example:8680/DeviceServer/app").post(requestBody).build();

                // enqueue runs the callbacks on an OkHttp worker thread rather than the UI thread;
                // ToastUtils.showToast posts its work to the main looper, so it can be called from
                // here.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtils.showToast(RFStudyActivity.this,"学习指令发送失败");

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // body().string() reads the body once, so any later attempt to read it
                        // would find it already consumed; it is logged whatever the status code.
                        Log.d("RFSsdtudyActivity", response.body().string()+"--");
                        Log.d("RFSsdtudyActivity", response.code()+"--");
                        // isSuccessful is true only for 2xx codes, so a reply with any other
                        // status is shown as a failure.
                        if (response.isSuccessful()) {
                            ToastUtils.showToast(RFStudyActivity.this,"学习指令发送成功");
                        } else {
                            ToastUtils.showToast(RFStudyActivity.this,"学习指令发送失败");
                        }

                    }
                });
            break;
        }
    }

    private void initView(SBDeviceInfo device){
        // Title is the device name with a back label and an empty right label.
        String devName=device.mDevName;
        initTitleView("返回",devName,"");
        Button btn_rfstudy = (Button) findViewById(R.id.btn_rfstudy);
        btn_rfstudy.setOnClickListener(this);
    }

    /**
     * 获取包名信息啊
     * @param context
     * @return
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Returns null when the lookup throws, after printing the stack trace.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // versionCode is filled in whatever flag is passed; GET_CONFIGURATIONS only adds
            // configuration data.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

}
