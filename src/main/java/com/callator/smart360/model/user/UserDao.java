/*
 * Wraps user account, address, label and feedback calls to the HTTP server. Each method builds an
 * endpoint URL from the inherited HTTP_SERVER_HOST and packs its arguments into a User, Address,
 * RequestLabel or UserSuggest body. It then hands an HttpPostJsonRequest to the inherited execute.
 * When a response class is given, the result is cast to it; when null is given, the result is
 * dropped. The account methods forward the caller's reqCode, while the address, label and feedback
 * methods use constructors without one.
 */
package com.callator.smart360.model.user;

import com.callator.smart360.base.BaseDao;
import com.callator.smart360.base.HttpPostJsonRequest;

import java.util.ArrayList;

public class UserDao extends BaseDao {

	public User findUserById(int id, int reqCode) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/findUserById";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new User(id), User.class,reqCode);
		// The cast relies on execute returning an instance of the User.class passed to the
		// request; any other runtime type fails here with ClassCastException.
		return (User) execute(request);
	}
	
	public void sendVerifyCode(String mobile, int reqCode) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/sendVerifyCode";
		// Only the mobile number is sent and no response class is given, so success means just
		// that execute returned without throwing.
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new User(mobile), null, reqCode);
		execute(request);
	}
	
	public void checkVerifyCode(String mobile, String verifycode, int reqCode) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/checkVerifyCode";
		User u = new User(mobile);
		u.setVerifyCode(verifycode);
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				u, null, reqCode);
		execute(request);
	}
	
	public User addUser(User user, int reqCode) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/reg";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				user, User.class, reqCode);
		
		return (User) execute(request);
	}
	
	public User login(String username, String password, int reqCode) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/login";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new User(username,password), User.class, reqCode);
		return (User) execute(request);
	}
	
	public User modifyUser(User user, int reqCode) throws Exception 
	{
		String url = HTTP_SERVER_HOST + "/appUser/modifyUser";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				user, User.class, reqCode);
		return (User) execute(request);
	}
	
	public void logout(int id, int reqCode) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/logout";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new User(id), null, reqCode);
		execute(request);
	}
	
	public User resetPassword(String username, String pwd, int reqCode) throws Exception
	{
		// Sends the username and new password to the forgetPassword endpoint; modifyPassword below
		// is the method that uses the resetPassword endpoint.
		String url = HTTP_SERVER_HOST + "/appUser/forgetPassword";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new User(username, pwd), User.class, reqCode);
		return (User) execute(request);
	}
	
	public void modifyPassword(int id, String oldpwd, String newpwd, int reqCode) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/resetPassword";
		// The new password is passed before the old one in this User constructor call, the reverse
		// of this method's parameter order.
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new User(id, newpwd, oldpwd), null, reqCode);
		execute(request);
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Address> findAddressList(int id) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/findAddressList";
		// The extra true argument selects the request form whose result is cast to
		// ArrayList<Address>; that unchecked cast is why the warning is suppressed.
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new Address(id), Address.class, true);
		return (ArrayList<Address>) execute(request);
	}
	
	public Address addAddress(Address address) throws Exception
	{
		// addAddress and modifyAddress build identical requests to the same addOrUpdateAddress
		// endpoint, and nothing in this class tells them apart.
		String url = HTTP_SERVER_HOST + "/appUser/addOrUpdateAddress";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				address, Address.class);
		return (Address) execute(request);
	}
	
	public Address modifyAddress(Address address) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/addOrUpdateAddress";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				address, Address.class);
		return (Address) execute(request);
	}
	
	public void deleteAddress(int id, int userId) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/deleteAddress";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				new Address(id,userId), null);
		execute(request);
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Label> getLabelList() throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/findUserLabel";
		// A null body is posted; the labels come back through the same true-flag list form as
		// findAddressList.
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				null, Label.class, true);
		return (ArrayList<Label>) execute(request);
	}
	
	public void modifyUserLabel(RequestLabel labels) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/updateUserLabel";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				labels, null);
		execute(request);
	}
	
	/**
	 * 用户意见反馈
	 * @param id
	 * @param issueType
	 * @param content
	 * @param contactWay
	 * @throws Exception
	 */
	public void sendSuggest(Integer id,Integer issueType,String content,String contactWay) throws Exception
	{
		String url = HTTP_SERVER_HOST + "/appUser/addUserSuggest";
		// String.valueOf turns a null issueType into "null", but the comparison on the next line
		// then unboxes null and throws NullPointerException before any request is sent.
		UserSuggest userSuggest = new UserSuggest(id, String.valueOf(issueType), content);
		// The contact is stored as the mobile only when issueType is 1; for any other type
		// contactWay is not sent at all.
		if(issueType==1){
			userSuggest.setMobile(contactWay);
		}
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, 
				userSuggest, null);
		execute(request);
		
	}
	
}
