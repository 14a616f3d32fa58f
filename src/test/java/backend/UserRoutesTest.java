/*
 * Drives the account routes against the stub without the logged-in base class. It covers
 * registering with an SMS code, a wrong code, a malformed phone, logging in as the seeded teacher
 * and as a student, a wrong password, and a call with no token. Each test uses its own phone
 * number, so a phone registered in one test never blocks another. The token is static state in
 * StubClient. The test that sets it clears it in a finally block, and the no-token test clears it
 * before calling.
 */
package backend;

import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.request.RequestCheckVerifyCode;
import com.lornebex.ixdalio.teacher.net.request.RequestLogin;
import com.lornebex.ixdalio.teacher.net.request.RequestRegister;
import com.lornebex.ixdalio.teacher.net.request.RequestVerifyCode;
import com.lornebex.ixdalio.teacher.net.response.ResponseUser;

import org.junit.Test;

import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Drives the stub's account routes through the app's own CommonService.
 */
public class UserRoutesTest {

    private final CommonService service = StubClient.service(CommonService.class);

    @Test
    public void registerWithSmsCodeThenLogIn() {
        String phone = "13911112222";
        assertEquals(200, service.getVerifyCode(new RequestVerifyCode(phone, "userRegister"), "ROLE_Teacher").toBlocking().single().code);
        // The issued code is read back from the stub by phone and purpose. That same code then
        // serves both the check and the registration.
        String code = StubServer.lastCode(phone, "userRegister");
        assertNotNull(code);
        assertEquals(200, service.checkVerifyCode(new RequestCheckVerifyCode(phone, code, "userRegister")).toBlocking().single().code);
        assertEquals(200, service.register(new RequestRegister("ROLE_Teacher", phone, "pass1234", code)).toBlocking().single().code);
        // the phone is now taken, for registering and for new codes
        assertEquals(417, service.register(new RequestRegister("ROLE_Teacher", phone, "pass1234", code)).toBlocking().single().code);
        assertEquals(417, service.getVerifyCode(new RequestVerifyCode(phone, "userRegister"), "ROLE_Teacher").toBlocking().single().code);

        ResponseUser user = service.login(new RequestLogin("", "", "pass1234", phone)).toBlocking().single();
        assertEquals(200, user.code);
        assertTrue(user.data.event.webAuthorities.contains("ROLE_Teacher"));
        assertNotNull(user.data.event.token);
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = "13911113333";
        service.getVerifyCode(new RequestVerifyCode(phone, "userRegister"), null).toBlocking().single();
        // Picks a code sure to differ from the issued one: 000000, unless the stub happened to
        // issue exactly that, in which case 111111.
        String wrong = "000000".equals(StubServer.lastCode(phone, "userRegister")) ? "111111" : "000000";
        assertEquals(417, service.checkVerifyCode(new RequestCheckVerifyCode(phone, wrong, "userRegister")).toBlocking().single().code);
        assertEquals(417, service.register(new RequestRegister("ROLE_Teacher", phone, "pass1234", wrong)).toBlocking().single().code);
    }

    @Test
    public void badPhoneGets205401() {
        // A five-digit number is no valid phone. The refusal arrives as code 205401 in an ordinary
        // response body, not as an HTTP error, so no exception is thrown.
        assertEquals(205401, service.getVerifyCode(new RequestVerifyCode("12345", "login"), "ROLE_Teacher").toBlocking().single().code);
    }

    @Test
    public void logInWithSeedTeacherAndUseTheToken() {
        ResponseUser user = service.login(new RequestLogin("", "", "abc12345", "teacher01")).toBlocking().single();
        assertEquals(200, user.code);
        assertEquals("u1", user.data.event.userId);
        // Setting the static token makes the client's interceptor send it as the authorization
        // header. The finally block resets it so later tests start logged out.
        StubClient.token = user.data.event.token;
        try {
            assertEquals("王老师", service.getUserProfile().toBlocking().single().data.fullName);
        } finally {
            StubClient.token = null;
        }
    }

    @Test
    public void wrongPasswordGets417() {
        assertEquals(417, service.login(new RequestLogin("", "", "wrong", "teacher01")).toBlocking().single().code);
    }

    @Test
    public void studentAccountHasNoTeacherRole() {
        ResponseUser user = service.login(new RequestLogin("", "", "abc12345", "student01")).toBlocking().single();
        assertEquals(200, user.code);
        assertTrue(!user.data.event.webAuthorities.contains("ROLE_Teacher"));
    }

    @Test
    public void callWithoutTokenIsRefusedWith401() {
        // The token is cleared first because it is static and may still be set. Without it the
        // stub answers with HTTP 401, which the RxJava adapter raises as HttpException instead of
        // returning a body.
        StubClient.token = null;
        try {
            service.getUserProfile().toBlocking().single();
            fail("expected 401");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }
}
