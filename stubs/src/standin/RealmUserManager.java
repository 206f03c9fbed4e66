// Stand-in for SAL's user manager: the user Jetty's login service signed in, and whether the realm
// file gives that user the system-administrators role.
package standin;

import com.atlassian.sal.api.user.UserManager;
import org.eclipse.jetty.security.UserStore;
import org.eclipse.jetty.server.UserIdentity;

import javax.servlet.http.HttpServletRequest;

class RealmUserManager implements UserManager {
    private final UserStore users;

    RealmUserManager(UserStore users) {
        this.users = users;
    }

    public String getRemoteUsername(HttpServletRequest request) {
        return request.getRemoteUser();
    }

    public boolean isSystemAdmin(String username) {
        UserIdentity user = users.getUserIdentity(username);
        return user != null && user.isUserInRole("system-administrators", null);
    }
}
