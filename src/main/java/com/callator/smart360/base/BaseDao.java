/*
 * Base class for data-access classes. It sends an HTTP POST through Apache HttpClient, reads the
 * body as UTF-8 and converts the JSON envelope of status, errorCode, errorMsg and content into a
 * result. Status 1 yields the content parsed by Gson into the request's result type, as a single
 * object, a raw String or an ArrayList. Any other status becomes an exception chosen by errorCode.
 * The static host, port and FTP constants pick one of two values from Smart360Application's
 * isRelease flag, and the protected path constants name server endpoints for subclasses;
 * FTPUploadClient also reads the FTP constants.
 */
package com.callator.smart360.base;

import com.google.gson.Gson;
import com.callator.smart360.Smart360Application;
import com.callator.smart360.exception.AccountNotExistsException;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.exception.IllegalParamException;
import com.callator.smart360.exception.MobileAreadyExistsException;
import com.callator.smart360.exception.MobileFormException;
import com.callator.smart360.exception.OrderException;
import com.callator.smart360.exception.PasswordNotOKException;
import com.callator.smart360.exception.QueryNoDataException;
import com.callator.smart360.exception.SendCodeException;
import com.callator.smart360.exception.Smart360ControlException;
import com.callator.smart360.exception.UserIdIsNullException;
import com.callator.smart360.exception.UserInfoNotFoundException;
import com.callator.smart360.exception.VerifyCodeException;
import com.callator.smart360.util.LogMgr;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseDao {

    /**
     * 返回状态
     */
    private static final int RESULT_OK_STATUS = 1;

    /**
     * Unlike the constants below, this one is not switched by isRelease.
     */
    public static final String HTTP_URL = "http://device-api.example:8680";

    /**
     * These are evaluated once, in the class initialiser, so Smart360Application.getInstance()
     * must already return the application when BaseDao is first loaded, and later changes to
     * isRelease are not seen.
     */
    public static final String HTTP_SERVER_HOST = Smart360Application.getInstance().isRelease ? "http://service-api.example/smart" : "http://192.168.20.18:8026/smart";

    public static final String XMPP_SERVER_HOST_IP = Smart360Application.getInstance().isRelease ? "xmpp.example" : "192.168.20.212";
    /**
     * The port is switched together with the host, so each build pairs one host with its own port.
     */
    public static final int XMPP_SERVER_PORT = Smart360Application.getInstance().isRelease ? 5222 : 8222;

    /**
     * FTPUploadClient.upload uses these three values for its connection and login.
     */
    public static final String FTP_SERVER_HOST_IP = Smart360Application.getInstance().isRelease ? "files.example" : "files-test.example";
    public static final String FTP_SERVER_ACCOUNT = Smart360Application.getInstance().isRelease ? "ftp_user_release" : "ftp_user_test";
    public static final String FTP_SERVER_PASSWORD = Smart360Application.getInstance().isRelease ? "FTP_PASSWORD_RELEASE" : "FTP_PASSWORD_TEST";

    public static final String ALIPAY_CALLBACK_PATH = Smart360Application.getInstance().isRelease ? "http://pay.example:8081/PaySystem/pay/callback" : "http://203.0.113.10:8080/PaySystem/pay/callback";
    public static final String WEIXIN_PAY_CALLBACK_PATH = Smart360Application.getInstance().isRelease ? "http://pay.example:8081/PaySystem/wxpay/callback" : "http://203.0.113.10:8080/PaySystem/wxpay/callback";

    /**
     * 获取小明管家欢迎语
     */
    protected static final String SERVICE_GET_GREETING = "/appProvider/findGreeting";

    /**
     * 登录
     */
    protected static final String USER_LOGIN_PATH = "/appUser/login";
    /**
     * 忘记密码 重置密码
     */
    protected static final String USER_FORGET_PASSWORD = "/appUser/forgetPassword";
    /**
     * 重置密码 修改密码
     */
    protected static final String USER_RESET_PASSWORD = "/appUser/resetPassword";
    /**
     * 注册
     */
    protected static final String USER_ADD_USER_PATH = "/appUser/reg";
    /**
     * 添加用户反馈意见
     */
    protected static final String USER_SUGGEST_PATH = "/appUser/addUserSuggest";
    /**
     * 用户退出
     */
    protected static final String USER_LOGOUT_PATH = "/appUser/logout";
    /**
     * 获取验证码
     */
    protected static final String USER_SEND_VERIFY_CODE_PATH = "/appUser/sendVerifyCode";
    /**
     * 检查验证码
     */
    protected static final String USER_CHECK_VERIFY_CODE_PATH = "/appUser/checkVerifyCode";
    /**
     * 通过userId获取用户信息
     */
    protected static final String USER_FIND_USER_BY_ID_PATH = "/appUser/findUserById";
    /**
     * 管家卡片一级分类
     */
    protected static final String SERVICE_GET_PROVIDER_CARD = "/appProvider/findServiceProviderCardConfigure";
    /**
     * 获取卡片收藏信息
     */
    protected static final String SERVICE_GET_CARD_PAGE_PATH = "/appProvider/serviceProviderCardPage";
    /**
     * 获取H5模板
     */
    protected static final String SERVICE_GET_H5_MARK = "/appProvider/queryH5MarkByMark";
    /**
     * 获取 获取首页管家二级模板
     */
    protected static final String SERVICE_GET_PATTERN = "/appProvider/queryAllServiceProviderCard";
    /**
     * 获取二级分类的单个卡片信息
     */
    protected static final String SERVICE_GET_PATTERN_SINGLE = "/appProvider/queryServiceProviderCard";
    /**
     * 获取首页模板
     */
    protected static final String SERVICE_GET_HOME_PAGE_PATH = "/appProvider/queryHomePage";

    /**
     * 获取欢迎页
     */
    protected static final String SERVICE_QUERY_WELCOME_PAGE = "/appProvider/queryWelcomePage";

    /**
     * 获取所有城市
     */
    protected static final String SERVICE_GET_ALL_CITY_LIST_PATH = "/appProvider/findCity";
    /**
     * 获取Banner
     */
    protected static final String SERVICE_GET_BANNDER_URL_PATH = "/appProvider/findBanner";
    /**
     * 删除地址
     */
    protected static final String ADDRESS_DELETE_PATH = "/appUser/deleteAddress";

    /**
     * 获取地址列表
     */
    protected static final String ADDRESS_GET_LIST_PATH = "/appUser/findAddressList";

    /**
     * 添加或修改地址
     */
    protected static final String ADDRESS_ADD_OR_UPDATE_PATH = "/appUser/addOrUpdateAddress";

    // =====================================================付款接口开始====================================
    /**
     * 充值
     */
    protected static final String ORDER_RECHARGE_PATH = "/appWallet/addUserRecharge";
    /**
     * 支付
     */
    protected static final String ORDER_PAY_PATH = "/appWallet/orderPay";
    /**
     * 获取用户钱包
     */
    protected static final String WALLET_FIND_WALLET_PATH = "/appWallet/findWallet";
    /**
     * 获取钱包账单
     */
    protected static final String WALLET_FIND_BILL_RECODE_LIST_PATH = "/appWallet/findBillListByCondition";
    /**
     * 获取用户钱包优惠券
     */
    protected static final String WALLET_FIND_COUPON_LIST_PATH = "/appWallet/findCouponRelate";

    /**
     * 验证用户账号与验证码
     */
    protected static final String WALLET_VERIFY_AUTHENTICATION_PATH = "/appWallet/verifyAuthentication";
    /**
     * 验证用户密码是否设置过
     */
    protected static final String WALLET_VALIDATE_IS_SET_PAY_PWD_PATH = "/appWallet/isSetPayPwd";
    /**
     * 验证用户密码
     */
    protected static final String WALLET_VERIFY_PASSWORD_PATH = "/appWallet/verifyPassword";
    /**
     * 修改账号与密码
     */
    protected static final String WALLET_MODIFY_PASSWORD_PATH = "/appWallet/modifyAuthentication";
    /**
     * 设置用户账号
     */
    protected static final String WALLET_SET_PAY_PWD_PATH = "/appWallet/setPassword";
    /**
     * 获取订单通过用户的id
     */
    protected static final String ORDER_FIND_ORDER_BY_USER_ID_PATH = "/appUserOrder/findUserOrderByUserId";
    /**
     * 评论
     */
    protected static final String ORDER_ADD_EVALUATE_PATH = "/appUserOrder/addEvaluate";
    /**
     * 通过订单Id获取订单的详细信息
     */
    protected static final String ORDER_FIND_ORDER_BY_ID_PATH = "/appUserOrder/findUserOrderByOrderId";
    /**
     * 确认消费
     */
    protected static final String ORDER_CONFIRM_PATH = "/appUserOrder/updateUserOrderByOrderId";
    // =====================================================付款接口结束====================================
    // =====================================================消息接口开始====================================
    /**
     * 删除消息
     */
    protected static final String MSG_DELETE_MSG_PATH = "/appUser/deleteMessage";
    /**
     * 获取消息详情
     */
    protected static final String MSG_FIND_MSG_DETAIL_PATH = "/appUser/findMessageDetail";
    /**
     * 获取消息列表
     */
    protected static final String MSG_FING_MSG_LIST_PATH = "/appUser/findMessageCenterPage";
    // =====================================================消息接口结束====================================

    /**
     * sockeServerInfo
     */
    protected static final String SMART_SOCKET_PATH = "/DeviceServer/app";

    // ====================================================标签接口start====================================
    /**
     * 获取标签
     */
    protected static final String USER_LABEL_GET_LIST_PATH = "/appUser/findUserLabel";
    /**
     * 更新标签
     */
    protected static final String USER_LABEL_UPDATE_PATH = "/appUser/updateUserLabel";
    /**
     * 修改用户信息
     */
    protected static final String USER_MODIFY_USER_PATH = "/appUser/modifyUser";
    // ====================================================标签接口end====================================

    /**
     * 日志管理器
     */
    private static LogMgr mLogMgr = LogMgr.getInstance();

    /**
     * 日志tag
     */
    private static final String LOGTAG = "[BaseDao]";
    /**
     * http返回的正确代码
     */
    private static final String RESULT_ERROR_CODE_OK = "0000";

    /**
     * The keys of the response envelope. parseResultToObject reads the first three with getInt and
     * getString, which throw if a key is absent, so every response must carry all three even when
     * it succeeds.
     */
    private static final String RESPONSE_HEAD_STATUS_KEY = "status";
    private static final String RESPONSE_HEAD_ERRCODE_KEY = "errorCode";
    private static final String RESPONSE_HEAD_ERRMSG_KEY = "errorMsg";
    private static final String RESPONSE_CONTENT_KEY = "content";

    /**
     * A new HttpClient is made per call and shut down in finally. addRequest and removeRequest
     * bracket the request, and only status 200 reaches parsing, with error-code checking turned
     * on.
     */
    protected Object execute(HttpPostJsonRequest params) throws Exception {
        try {
            HttpClient client = new DefaultHttpClient();
            try {
                addRequest(params);
                long time = System.currentTimeMillis();
                mLogMgr.i(LOGTAG, "==>BaseDao::execute():: startConnecting");
                HttpResponse res = client.execute(params.getHttpPost());
                time = System.currentTimeMillis() - time;
                mLogMgr.i(LOGTAG, "==>BaseDao::execute():: response time:" + time);
                // The body is read before the status is checked, so the bodies of non-200
                // responses are also logged and saved locally.
                String result = EntityUtils.toString(res.getEntity(), "UTF-8");
                mLogMgr.i(LOGTAG, "==>BaseDao::execute():: result json String:" + result);
                mLogMgr.iSaveLocal("==>BaseDao::execute():: result json String:" + result, Smart360Application.instance);
                // Only exactly 200 is accepted, so for example 201 or 204 throws, carrying the
                // code in its message.
                if (res.getStatusLine().getStatusCode() == 200) {
                    // 获得数据
                    return parseResultToObject(result, params.getResultType(), params.isList(), true);
                } else {
                    throw new Exception("http StatusCode error:" + res.getStatusLine().getStatusCode());
                }
            } finally {
                // Because this is in finally, it runs even when client.execute or parsing throws.
                removeRequest(params);
                try {
                    // Failures while shutting down are ignored so that they cannot replace a
                    // returned result or the exception already in flight.
                    client.getConnectionManager().shutdown();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            mLogMgr.eSaveLocal(e, Smart360Application.instance);
            // The same exception object is rethrown, so callers still see the specific
            // BaseException subtypes raised during parsing.
            throw e;
        }
    }

    /**
     * @param params
     * @return
     * @throws Exception
     */
    protected Object execute(HttpPostJsonSmartSocketRequest params) throws Exception {
        // Same flow as the other execute, but without the addRequest and removeRequest hooks.
        try {
            HttpClient client = new DefaultHttpClient();
            try {
                long time = System.currentTimeMillis();
                mLogMgr.i(LOGTAG, "==>BaseDao::execute():: startConnecting");
                HttpResponse res = client.execute(params.getHttpPost());
                time = System.currentTimeMillis() - time;
                mLogMgr.i(LOGTAG, "==>BaseDao::execute():: response time:" + time);
                String result = EntityUtils.toString(res.getEntity(), "UTF-8");
                mLogMgr.i(LOGTAG, "==>BaseDao::execute():: result json String:" + result);
                mLogMgr.iSaveLocal("==>BaseDao::execute():: result json String:" + result, Smart360Application.instance);
                if (res.getStatusLine().getStatusCode() == 200) {
                    // 获得数据
                    return parseResultToObject(result, params.getResultType(), params.isList(), true);
                } else {
                    throw new Exception("http StatusCode error:" + res.getStatusLine().getStatusCode());
                }
            } finally {
                try {
                    client.getConnectionManager().shutdown();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            mLogMgr.eSaveLocal(e, Smart360Application.instance);
            throw e;
        }
    }

    /**
     * 解析获得的JSON数据，将其转为指定类型
     * 
     * @param result
     *            数据
     * @param genericParameterType
     *            对象参数类型(如果要获取列表，则该参数为该列表元素的参数)
     * @param isGetList
     *            是否为列表
     * @param isCheckErrorCode
     *            是否检查错误代码
     * @return 获得的对象
     * @throws Exception
     *             异常返回
     */
    private Object parseResultToObject(String result, Class genericParameterType, boolean isGetList, boolean isCheckErrorCode) throws Exception {
        // Worked example: {"status":1,"errorCode":"0000","errorMsg":"","content":[{...},{...}]}
        // with isGetList true returns an ArrayList of two objects of genericParameterType. The
        // same envelope with status 0 throws instead.
        Object resultObj = null;
        JSONObject jobj = new JSONObject(result);
        int status = jobj.getInt(RESPONSE_HEAD_STATUS_KEY); // 状态码
        String errorCode = jobj.getString(RESPONSE_HEAD_ERRCODE_KEY);
        String errorMsg = jobj.getString(RESPONSE_HEAD_ERRMSG_KEY);
        if (status == RESULT_OK_STATUS) {
            // With a null type, success returns null and the content is ignored.
            if (genericParameterType != null) {
                String jsonStr = null;
                if (isGetList) { // 判断是否为列表，如果是则获取对应元素
                    try {
                        // A missing content key leaves jsonStr null. Otherwise the value is taken
                        // as text and parsed again below.
                        jsonStr = jobj.getString(RESPONSE_CONTENT_KEY);
                    } catch (Exception e) {
                    }
                    // Missing content and a JSON null both return null rather than an empty list,
                    // while "[]" returns an empty list.
                    if (jsonStr != null && !"null".equalsIgnoreCase(jsonStr.trim())) {
                        JSONArray jlist = new JSONArray(jsonStr);
                        ArrayList list = new ArrayList();
                        resultObj = list;
                        for (int i = 0; i < jlist.length(); i++) { // 遍历所有的列表
                            // Each element is turned back into its JSON text and parsed by a new
                            // Gson into the raw list. A type that doesn't match the element makes
                            // Gson throw.
                            list.add(new Gson().fromJson(jlist.getString(i), genericParameterType));
                        }
                    }
                } else {
                    try {
                        jsonStr = jobj.getString(RESPONSE_CONTENT_KEY); // 内容
                    } catch (Exception e) {
                    }
                    if (jsonStr != null && !"null".equalsIgnoreCase(jsonStr.trim())) {
                        // For String.class the content text is returned unparsed: content "abc"
                        // returns "abc", without Gson.
                        if (String.class.equals(genericParameterType)) {
                            resultObj = jsonStr;
                        } else {
                            resultObj = new Gson().fromJson(jsonStr, genericParameterType); // 对象
                        }
                    }
                }
            }
        } else {
            // Both execute methods in this class pass true, so their failures go through this
            // mapping.
            if (isCheckErrorCode) {
                // 异常码
                if ("0001".equals(errorCode)) {
                    throw new UserInfoNotFoundException(errorCode);
                } else if ("0002".equals(errorCode)) {
                    throw new UserIdIsNullException(errorCode);
                } else if ("0003".equals(errorCode)) {
                    throw new VerifyCodeException(errorCode);
                } else if ("0004".equals(errorCode)) {
                    throw new MobileAreadyExistsException(errorCode);
                } else if ("0005".equals(errorCode)) {
                    throw new MobileFormException(errorCode);
                } else if ("0006".equals(errorCode)) {
                    throw new AccountNotExistsException(errorCode);
                } else if ("0007".equals(errorCode)) {
                    throw new PasswordNotOKException(errorCode);
                } else if ("2003".equals(errorCode)) {
                    throw new SendCodeException(errorCode);
                } else if ("2002".equals(errorCode)) {
                    throw new IllegalParamException(errorCode);
                } else if ("2001".equals(errorCode)) {
                    throw new QueryNoDataException(errorCode);
                } else if ("2008".equals(errorCode) || "3011".equals(errorCode) || "3014".equals(errorCode) || "3015".equals(errorCode) || "3016".equals(errorCode) || "3017".equals(errorCode) || "3018".equals(errorCode) || "3019".equals(errorCode) || "3020".equals(errorCode) || "3030".equals(errorCode)) {
                    throw new Smart360ControlException(errorMsg);
                } else if ("0601".equals(errorCode) || "0602".equals(errorCode) || "0603".equals(errorCode) || "0501".equals(errorCode) || "0116".equals(errorCode) || "0117".equals(errorCode) || "0118".equals(errorCode) || "0119".equals(errorCode) || "0120".equals(errorCode) || "0121".equals(errorCode)) {
                    throw new OrderException(errorCode);
                }
            }
            // Codes that match no branch, such as "9999", land here with errorMsg, as does every
            // failed status when checking is turned off.
            throw new BaseException(errorMsg);
        }
        return resultObj;
    }

    /**
     * 请求开始时调用，目前为空实现
     * 
     * @param params
     */
    private void addRequest(HttpPostJsonRequest params) {
    }

    /**
     * 请求结束时调用，目前为空实现
     * 
     * @param params
     */
    private void removeRequest(HttpPostJsonRequest params) {
    }

    /**
     * 终止请求，目前为空实现
     * 
     * @param requestId
     */
    public void cancelRequest(int requestId) {
    }

}
