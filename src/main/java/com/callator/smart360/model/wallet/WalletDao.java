/*
 * Wraps wallet calls to the HTTP server. Each method builds a URL from the inherited
 * HTTP_SERVER_HOST and sends a Wallet, BillListPkg, CouponListPkg or PayPwdPkg body through the
 * inherited execute. The result is cast to the response class passed to HttpPostJsonRequest, or
 * dropped when that class is null. None of these requests carries a request code.
 */
package com.callator.smart360.model.wallet;

import com.callator.smart360.base.BaseDao;
import com.callator.smart360.base.HttpPostJsonRequest;

public class WalletDao extends BaseDao {

	public Wallet findWallet(int userId) throws Exception {
		String url = HTTP_SERVER_HOST + "/appWallet/findWallet";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, new Wallet(
				userId), Wallet.class);
		return (Wallet) execute(request);
	}

	public BillListPkg findBillList(int userId, int pageSize, int currentPage)
			throws Exception {
		// pageSize and currentPage go into the BillListPkg unchanged; paging values are not
		// checked here.
		String url = HTTP_SERVER_HOST + "/appWallet/findBillListByCondition";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url,
				new BillListPkg(userId, pageSize, currentPage),
				BillListPkg.class);
		return (BillListPkg) execute(request);
	}

	public CouponListPkg findNotUsedCouponList(int userId, int pageSize,
			int currentPage, Integer serviceProviderMerchantId)
			throws Exception {
		String url = HTTP_SERVER_HOST + "/appWallet/findCouponRelate";
		// Uses the same endpoint as findUselessCouponList; apart from the merchant filter, the
		// only difference is the status string, "0" here and "1" there.
		CouponListPkg couponListPkg = new CouponListPkg(userId, "0", pageSize,
				currentPage);
		// A null merchant id is passed through as null.
		couponListPkg.setServiceProviderMerchantId(serviceProviderMerchantId);
		HttpPostJsonRequest request = new HttpPostJsonRequest(url,
				couponListPkg, CouponListPkg.class);
		return (CouponListPkg) execute(request);
	}
	
	public CouponListPkg findUselessCouponList(int userId, int pageSize,
			int currentPage)
			throws Exception {
		String url = HTTP_SERVER_HOST + "/appWallet/findCouponRelate";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url,
				new CouponListPkg(userId, "1", pageSize, currentPage),
				CouponListPkg.class);
		return (CouponListPkg) execute(request);
	}
	
	public PayPwdPkg isSetPayPwd(int userId) throws Exception {
		String url = HTTP_SERVER_HOST + "/appWallet/isSetPayPwd";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, new PayPwdPkg(
				userId), PayPwdPkg.class);
		return (PayPwdPkg) execute(request);
	}
	
	public void setPassword(int userId, String payPassword, String authentication) throws Exception {
		// No response class is given, so success means only that execute returned without
		// throwing.
		String url = HTTP_SERVER_HOST + "/appWallet/setPassword";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new PayPwdPkg(userId, payPassword, authentication), null);
		execute(request);
	}
	
	public PayPwdPkg verifyAuthentication(int userId, String authentication) throws Exception 
	{
		String url = HTTP_SERVER_HOST + "/appWallet/verifyAuthentication";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new PayPwdPkg(userId, authentication), PayPwdPkg.class);
		return (PayPwdPkg)execute(request);
	}
	
	public PayPwdPkg verifyPassword(int userId, String payPassword, String authentication) throws Exception 
	{
		String url = HTTP_SERVER_HOST + "/appWallet/verifyPassword";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new PayPwdPkg(userId, payPassword, authentication), PayPwdPkg.class);
		return (PayPwdPkg)execute(request);
	}
	
	public void modifyPassword(int userId, String newPayPassword, String authentication) throws Exception 
	{
		// Posts to modifyAuthentication; the body carries userId, authentication and
		// newPayPassword, with payPassword left null by the two-argument constructor.
		String url = HTTP_SERVER_HOST + "/appWallet/modifyAuthentication";
		PayPwdPkg ppp = new PayPwdPkg(userId, authentication);
		ppp.setNewPayPassword(newPayPassword);
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, ppp, null);
		execute(request);
	}
	
	
}
