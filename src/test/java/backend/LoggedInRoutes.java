package backend;

import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.request.RequestLogin;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the route tests that call the stub as the seed teacher: logged in before each test, out after.
 */
public abstract class LoggedInRoutes {

    protected final CommonService service = StubClient.service(CommonService.class);

    @Before
    public void logIn() {
        // Logs in as the seed teacher. The token is static, so these tests must not run in
        // parallel.
        StubClient.token = service.login(new RequestLogin("", "", "abc12345", "teacher01")).toBlocking().single().data.event.token;
    }

    @After
    public void logOut() {
        // Cleared so later tests start logged out.
        StubClient.token = null;
    }
}
