/*
 * Serves wallet and payment-password requests asynchronously: each request method draws an id from
 * IDGenerator, stores the caller's callback under it, and starts a worker thread that reads the
 * current user id from UserEntity and calls a fresh WalletDao. The worker reports through
 * notifyUpLayer, which posts to the main looper, takes the callback out of the shared map and
 * calls onEvent once with an event type and payload. initialize must run before any request,
 * because while the map is null callbacks are not stored and results are dropped. cancelRequest
 * and unInitialize discard pending callbacks the same way.
 */
package com.callator.smart360.model.wallet;

import android.os.Handler;
import android.os.Looper;

import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.IDGenerator;
import com.callator.smart360.util.LogMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包管理器 提供用户钱包基本数据
 *
 */
public class WalletMgr {
    //debug
    private static final String LOGTAG = "[WalletMgr]";
    // 实例
    private static WalletMgr instance = new WalletMgr();
    private LogMgr mLogMgr = LogMgr.getInstance();
    /**
     * Pending callbacks keyed by request id. Entries leave only through removeCallBack or clear,
     * so a request whose result never arrives keeps its entry until cancelRequest or unInitialize.
     */
    private Map<Integer, IWalletMgrNotifyCallbk> mCallbkMap;

    /**
     * 单例
     */
    private WalletMgr() {
    }

    /**
     * 单例
     */
    public static WalletMgr getInstance() {
        // The instance is built eagerly when the class loads, so this returns the same object on
        // every call without locking.
        return instance;
    }


    /**
     * 初始化
     */
    public int initialize() {
        mLogMgr.i(LOGTAG, "==>WalletMgr::initialize()::enter");
        // Creating the map only when it is absent keeps callbacks that are already registered if
        // initialize is called twice.
        if (mCallbkMap == null) {
            mCallbkMap = new HashMap<Integer, IWalletMgrNotifyCallbk>();
        }
        return 0;
    }

    /**
     * 反初始化
     */
    public int unInitialize() {
        mLogMgr.i(LOGTAG, "==>WalletMgr::unInitialize()::enter");
        if (mCallbkMap != null) {
            mCallbkMap.clear();
        }
        // Setting the map to null, rather than only clearing it, makes later addCallBack calls
        // ignore new callbacks until initialize runs again. Any worker result still in flight then
        // finds nothing to notify.
        mCallbkMap = null;
        return 0;
    }



    /**
     * 判断用户是否设置支付密码
     */
    public int isSetPayPwd(IWalletMgrNotifyCallbk walletMgrNotifyCallbk) {
        final int requestId = IDGenerator.generateId();
        // The callback is registered before the thread starts, so the posted result can never look
        // up the id before it is stored.
        addCallBack(requestId, walletMgrNotifyCallbk);
        new Thread() {
            public void run() {
                try {
                    int userId = UserEntity.getInstance().getUserId();
                    PayPwdPkg pkg  = new WalletDao().isSetPayPwd(userId);
                    // -1 is the fallback when the package is null or its getter throws. The inner
                    // catch swallows that case so that the value check below decides the outcome.
                    int isSetPayPwd = -1;
                    try {
                        isSetPayPwd = pkg.getIsSetPayPwd();
                    } catch (Exception e){}
                    if (isSetPayPwd == 0){
                        notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_USER_NOT_SET_PAYPWD, null);
                    } else if (isSetPayPwd == 1){
                        notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_USER_HAS_SET_PAYPWD, null);
                    } else {
                        // Any value other than 0 or 1, including the -1 fallback, is thrown here
                        // so that the outer catch reports the exception event with this message.
                        throw new Exception("判断用户是否设置数据异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_IS_SET_PAYPWD_EXCEPTION, e);
                }
            }
        }.start();
        // The id is returned at once, before the worker finishes. Callers keep it to match the
        // event or to pass to cancelRequest.
        return requestId;
    }


    /**
     * 用户设置支付密码
     */
    public int setPayPassword(String payPassword, String authentication, IWalletMgrNotifyCallbk walletMgrNotifyCallbk) {
        // These final locals let the anonymous Thread read the parameters, which are not declared
        // final.
        final String payPassword1 = payPassword;
        final String authentication1 = authentication;
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, walletMgrNotifyCallbk);
        new Thread() {
            public void run() {
                try {
                    int userId = UserEntity.getInstance().getUserId();
                    new WalletDao().setPassword(userId, payPassword1, authentication1);
                    // Success is reported whenever setPassword returns without throwing. Its
                    // return value is not read, so any failure must surface as an exception to
                    // reach the exception event.
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_USER_SET_PAYPWD_SUCCESS, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_USER_SET_PAYPWD_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }


    /**
     * 用户验证手机验证码
     */
    public int verifyAuthentication(String authentication, IWalletMgrNotifyCallbk walletMgrNotifyCallbk) {
        final String authentication1 = authentication;
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, walletMgrNotifyCallbk);
        new Thread() {
            public void run() {
                try {
                    int userId = UserEntity.getInstance().getUserId();
                    PayPwdPkg pkg = new WalletDao().verifyAuthentication(userId,authentication1);
                    // Only a flag of exactly 1 counts as success. 0 or any other value gives the
                    // FAIL event, while a thrown exception, including one from a null package,
                    // gives the EXCEPTION event.
                    if (pkg.getIsAuthentication() == 1){
                        notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_VERIFY_AUTHENTICATION_SUCCESS, null);
                    } else {
                        notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_VERIFY_AUTHENTICATION_FAIL, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_VERIFY_AUTHENTICATION_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }


    /**
     * 用户验证支付密码
     */
    public int verifyPayPassword(String payPassword, String authentication, IWalletMgrNotifyCallbk walletMgrNotifyCallbk) {
        final String payPassword1 = payPassword;
        final String authentication1 = authentication;
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, walletMgrNotifyCallbk);
        new Thread() {
            public void run() {
                try {
                    int userId = UserEntity.getInstance().getUserId();
                    PayPwdPkg pkg = new WalletDao().verifyPassword(userId, payPassword1, authentication1);
                    // As with authentication, only 1 means the password matched. Other values map
                    // to FAIL and exceptions map to EXCEPTION.
                    if (pkg.getIsPayPassword() == 1){
                        notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_VERIFY_PASSWORD_SUCCESS, null);
                    } else {
                        notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_VERIFY_PASSWORD_FAIL, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_VERIFY_PASSWORD_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }


    /**
     * 用户修改支付密码
     */
    public int modifyPayPassword(String newPayPassword, String authentication, IWalletMgrNotifyCallbk walletMgrNotifyCallbk) {
        final String newPayPassword1 = newPayPassword;
        final String authentication1 = authentication;
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, walletMgrNotifyCallbk);
        new Thread() {
            public void run() {
                try {
                    int userId = UserEntity.getInstance().getUserId();
                    // As in setPayPassword, success means only that modifyPassword did not throw.
                    new WalletDao().modifyPassword(userId, newPayPassword1, authentication1);
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_MODIFY_PASSWORD_SUCCESS, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_MODIFY_PASSWORD_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }


    /**
     * 获取用户钱包数据
     */
    public int getWallet(IWalletMgrNotifyCallbk walletMgrNotifyCallbk) {
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, walletMgrNotifyCallbk);
        new Thread() {
            public void run() {
                try {
                    int userId = UserEntity.getInstance().getUserId();
                    Wallet pkg = new WalletDao().findWallet(userId);
                    // The Wallet returned by WalletDao becomes the event payload as it is, even if
                    // null. Unlike the other requests, this failure path does not print the stack
                    // trace.
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_WALLET_SUCCESS, pkg);
                } catch (Exception e) {
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_WALLET_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }


    /**
     * 获取用户优惠券
     */
    public int getCouponList(final boolean isAvailable, final int pageSize, final int currentPage, final Integer serviceProviderMerchantId,
                             IWalletMgrNotifyCallbk walletMgrNotifyCallbk) {
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, walletMgrNotifyCallbk);
        new Thread() {
            public void run() {
                try {
                    int userId = UserEntity.getInstance().getUserId();
                    CouponListPkg pkglist;
                    // isAvailable picks both the DAO query and, below and in the catch, the event
                    // pair. true asks for unused coupons filtered by serviceProviderMerchantId;
                    // false asks for the other list, which takes no merchant filter.
                    if (isAvailable){
                        pkglist = new WalletDao().findNotUsedCouponList(userId,pageSize,currentPage,serviceProviderMerchantId);
                    } else {
                        pkglist = new WalletDao().findUselessCouponList(userId,pageSize,currentPage);
                    }
                    if (isAvailable) {
                        notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_NOT_USED_COUPON_LIST_SUCCESS, pkglist);
                    } else {
                        notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_USELESS_COUPON_LIST_SUCCESS, pkglist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAvailable) {
                        notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_NOT_USED_COUPON_LIST_EXCEPTION, e);
                    } else {
                        notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_USELESS_COUPON_LIST_EXCEPTION, e);
                    }
                }
            }
        }.start();
        return requestId;
    }


    /**
     * 获取优惠券详情
     */
    public int getCouponDetail(int id, IWalletMgrNotifyCallbk walletMgrNotifyCallbk) {
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, walletMgrNotifyCallbk);
        new Thread() {
            public void run() {
                try {
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_COUPON_DETAIL_SUCCESS, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_COUPON_DETAIL_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }


    /**
     * 获取账单列表
     */
    public int getBillList(final int pageSize, final int currentPage, IWalletMgrNotifyCallbk walletMgrNotifyCallbk) {
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, walletMgrNotifyCallbk);
        new Thread() {
            public void run() {
                try {
                    int userId = UserEntity.getInstance().getUserId();
                    // pageSize and currentPage are passed through unchecked, and the returned
                    // BillListPkg becomes the payload.
                    BillListPkg pkglist = new WalletDao().findBillList(userId, pageSize, currentPage);
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_BILL_LIST_SUCCESS, pkglist);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId,IWalletMgrNotifyCallbk.CALLBACK_TYPE_GET_BILL_LIST_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }


    /**
     * 取消请求
     */
    public void cancelRequest(int requestId) {
        // Removing the callback first means a result posted later finds no listener and is
        // dropped, whatever the DAO cancellation does to the running work.
        removeCallBack(requestId);
        new WalletDao().cancelRequest(requestId);
    }


    /**
     * 添加回调
     */
    private void addCallBack(int requestId, IWalletMgrNotifyCallbk orderNotifyCallbk){
        // When the map is null, before initialize or after unInitialize, the callback is silently
        // not stored.
        if (mCallbkMap != null) {
            mCallbkMap.put(requestId, orderNotifyCallbk);
        }
    }

    /**
     * 移除回调
     */
    private IWalletMgrNotifyCallbk removeCallBack(int requestId){
        if (mCallbkMap != null) {
            // Returns the removed callback, or null if it was never stored, was already delivered,
            // or was cancelled.
            return mCallbkMap.remove(requestId);
        } else {
            return null;
        }
    }

    /**
     * 通知上层
     */
    private void notifyUpLayer(final int requestId, final int type, final Object obj) {
        // Posting to the main looper moves delivery off the worker thread, so onEvent always runs
        // on the UI thread. Removing the callback before calling it ensures each callback fires at
        // most once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IWalletMgrNotifyCallbk callbk = removeCallBack(requestId);
                if (callbk != null){
                    callbk.onEvent(type, obj);
                }
            }
        });
    }
    //消息回调接口
    public interface IWalletMgrNotifyCallbk {
        //消息定义
        int CALLBACK_TYPE_USER_HAS_SET_PAYPWD = 0; // 用户已经设置支付密码
        int CALLBACK_TYPE_USER_NOT_SET_PAYPWD = 1; // 用户未设置支付密码
        int CALLBACK_TYPE_GET_IS_SET_PAYPWD_EXCEPTION = 2; // 判断用户是否设置支付密码异常
        int CALLBACK_TYPE_USER_SET_PAYPWD_SUCCESS = 3; // 用户设置支付密码成功
        int CALLBACK_TYPE_USER_SET_PAYPWD_EXCEPTION = 4; // 用户设置支付密码异常
        int CALLBACK_TYPE_VERIFY_AUTHENTICATION_SUCCESS = 5; // 用户验证手机号成功
        int CALLBACK_TYPE_VERIFY_AUTHENTICATION_FAIL = 6; // 用户验证手机号失败
        int CALLBACK_TYPE_VERIFY_AUTHENTICATION_EXCEPTION = 7; // 用户验证手机号异常
        int CALLBACK_TYPE_VERIFY_PASSWORD_SUCCESS = 8; // 用户验证支付密码成功
        int CALLBACK_TYPE_VERIFY_PASSWORD_FAIL = 9; // 用户验证支付密码失败
        int CALLBACK_TYPE_VERIFY_PASSWORD_EXCEPTION = 10; // 用户验证支付密码异常
        int CALLBACK_TYPE_MODIFY_PASSWORD_SUCCESS = 11; // 用户修改支付密码成功
        int CALLBACK_TYPE_MODIFY_PASSWORD_EXCEPTION = 12; // 用户修改支付密码异常
        /**
         * For GET_WALLET_SUCCESS, the two coupon-list successes and GET_BILL_LIST_SUCCESS, obj is
         * the fetched Wallet, CouponListPkg or BillListPkg. For every _EXCEPTION type it is the
         * caught Exception, and for all other types it is null.
         */
        int CALLBACK_TYPE_GET_WALLET_SUCCESS = 13; // 获取用户钱包数据成功
        int CALLBACK_TYPE_GET_WALLET_EXCEPTION = 14; // 获取用户钱包数据异常
        int CALLBACK_TYPE_GET_BILL_LIST_SUCCESS = 15; // 获取账单列表成功
        int CALLBACK_TYPE_GET_BILL_LIST_EXCEPTION = 16; // 获取账单列表异常
        int CALLBACK_TYPE_GET_NOT_USED_COUPON_LIST_SUCCESS = 17; // 获取未使用优惠券成功
        int CALLBACK_TYPE_GET_NOT_USED_COUPON_LIST_EXCEPTION = 18; // 获取未使用优惠券异常
        int CALLBACK_TYPE_GET_USELESS_COUPON_LIST_SUCCESS = 19; // 获取无用优惠券成功
        int CALLBACK_TYPE_GET_USELESS_COUPON_LIST_EXCEPTION = 20; // 获取无用优惠券异常
        int CALLBACK_TYPE_GET_COUPON_DETAIL_SUCCESS = 21; // 获取优惠券详情成功
        int CALLBACK_TYPE_GET_COUPON_DETAIL_EXCEPTION = 22; // 获取优惠券详情异常

        //消息回调
        void onEvent(int event, Object obj);
    }

}
