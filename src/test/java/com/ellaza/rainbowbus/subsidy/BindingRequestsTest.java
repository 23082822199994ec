package com.ellaza.rainbowbus.subsidy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.NewBundingPhoneInfo;
import com.ellaza.rainbowbus.jsonobject.NewUserLoginInfo;
import com.ellaza.rainbowbus.jsonobject.SMSReturnInfo;
import com.ellaza.rainbowbus.model.service.InviteService;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.server.Server;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The requests of the phone binding as the binding page makes them, against the replacement
 * server: the code sent, the binding, the phone login and the daily sign-in that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingRequestsTest {

	private final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
	private final ResultCallback callback = new ResultCallback() {
		@Override
		public void onSuccess(Object result) {
			answers.add(result);
		}

		@Override
		public void onError(Exception exception) {
			answers.add(exception);
		}
	};
	private Context context;

	@Before
	public void setUp() {
		Server.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	private Object answer() throws InterruptedException {
		Object answer = answers.poll(10, TimeUnit.SECONDS);
		assertNotNull("no answer", answer);
		return answer;
	}

	private static List<KeyValuePair> params(String... keysAndValues) {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.add(new KeyValuePair(keysAndValues[i], keysAndValues[i + 1]));
		}
		return params;
	}

	@Test
	public void onlyTheSentCodeBindsThePhoneWhichThenLogsInAndSignsIn() throws Exception {
		String phone = "13900000007";
		ActionDataHelper.sendSms(context, callback, null, params("userId", "1002", "phone", phone));
		SMSReturnInfo sent = (SMSReturnInfo) answer();
		assertTrue(sent.isStatus());
		assertEquals("发送成功", sent.getMessage());
		String code = Server.sentCode(phone);

		String wrong = code.equals("000000") ? "111111" : "000000";
		UserRequests.requestBindingPhone(context, callback, null,
				params("userId", "1002", "password", "tom456", "checkCode", wrong, "phone", phone));
		assertEquals("验证码错误", ((NewBundingPhoneInfo) answer()).getMessage());

		UserRequests.requestBindingPhone(context, callback, null,
				params("userId", "1002", "password", "tom456", "checkCode", code, "phone", phone));
		assertEquals("绑定成功", ((NewBundingPhoneInfo) answer()).getMessage());

		UserRequests.requestNewUserLogin(context, callback, null, params("tel", phone, "password", "tom456"));
		NewUserLoginInfo login = (NewUserLoginInfo) answer();
		assertTrue(login.isStatus());
		assertEquals("1002", login.getData().getOlduserid());

		new InviteService().requestSigning(callback, "1002", true);
		ResultList signing = (ResultList) answer();
		assertEquals("signing", signing.getRevType());
		assertEquals(1, ((JSONObject) signing.getObj()).getInt("continuationDay"));
	}

	@Test
	public void aCodeIsNotSentForAPhoneBoundToAnotherUser() throws Exception {
		ActionDataHelper.sendSms(context, callback, null, params("userId", "1002", "phone", "13800000001"));
		SMSReturnInfo sent = (SMSReturnInfo) answer();
		assertFalse(sent.isStatus());
		assertEquals("手机已经被绑定", sent.getMessage());
	}
}
