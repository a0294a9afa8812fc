package com.callator.smart360.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.callator.smart360.exception.AccountNotExistsException;
import com.callator.smart360.exception.MobileAreadyExistsException;
import com.callator.smart360.exception.MobileFormException;
import com.callator.smart360.exception.PasswordNotOKException;
import com.callator.smart360.exception.VerifyCodeException;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.Address;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	private static void assertThrows(Class<? extends Exception> expected, Callable<?> call) {
		try {
			call.call();
			fail("no " + expected.getSimpleName());
		} catch (Exception e) {
			assertEquals(expected, e.getClass());
		}
	}

	@Test
	public void serverErrorCodesBecomeTheirExceptions() throws Exception {
		final UserDao dao = new UserDao();
		final String mobile = "13800000001";
		assertThrows(MobileFormException.class, () -> { dao.sendVerifyCode("12345", 1); return null; });
		assertThrows(AccountNotExistsException.class, () -> dao.login(mobile, "secret1", 1));

		dao.sendVerifyCode(mobile, 1);
		assertThrows(VerifyCodeException.class, () -> { dao.checkVerifyCode(mobile, "wrong", 1); return null; });
		dao.checkVerifyCode(mobile, BackendServer.getVerifyCode(mobile), 1);
		User registered = dao.addUser(new User(mobile, "secret1"), 1);
		assertEquals(mobile, registered.getMobile());
		assertThrows(MobileAreadyExistsException.class, () -> dao.addUser(new User(mobile, "secret1"), 1));

		assertThrows(PasswordNotOKException.class, () -> dao.login(mobile, "secret2", 1));
		assertEquals(registered.getId(), dao.login(mobile, "secret1", 1).getId());
	}

	@Test
	public void listResultsParseEachElement() throws Exception {
		UserDao dao = new UserDao();
		String mobile = "13800000002";
		int userId = Phone.register(mobile);
		assertTrue(dao.findAddressList(userId) == null || dao.findAddressList(userId).isEmpty());

		Address home = new Address(userId);
		home.setUserName("张三");
		home.setMobile(mobile);
		home.setDetail("幸福路1号");
		dao.addAddress(home);
		ArrayList<Address> list = dao.findAddressList(userId);
		assertEquals(1, list.size());
		assertEquals("幸福路1号", list.get(0).getDetail());

		dao.deleteAddress(list.get(0).getId(), userId);
		assertTrue(dao.findAddressList(userId) == null || dao.findAddressList(userId).isEmpty());
	}
}
