/*
 * Unit tests of PcAuthFacade's parsing of SSO answers. The facade uses default PcAuthProperties
 * and a mocked HttpTemplate, so no network call is made. Each test sets the mock's canned body
 * with when before calling decodeList, searchUser or login.
 */
package cn.melneria.adanalysis.auth.service.facade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import cn.melneria.adanalysis.auth.bo.PcUserBO;
import cn.melneria.adanalysis.auth.config.PcAuthProperties;
import cn.melneria.adanalysis.auth.exception.PcLockedException;
import cn.melneria.adanalysis.auth.exception.PcTokenException;
import cn.melneria.adanalysis.component.HttpTemplate;

import java.util.List;

import org.junit.jupiter.api.Test;

class PcAuthFacadeTest {

    /**
     * Each test sets this mock's answers itself; calls it has no answer for return null.
     */
    private final HttpTemplate http = mock(HttpTemplate.class);
    private final PcAuthFacade facade = new PcAuthFacade(new PcAuthProperties(), http);

    @Test
    void decodeListOpensARecordAtEachUserLine() {
        // Each "user" line opens a record and each indented key=value line fills it. The split is
        // at the first '=', so name keeps "A=my". An unknown key is ignored, and parttime fills
        // isPartTime.
        List<PcUserBO> users = facade.decodeList("user\n    id=7\n    account=amy\n    name=A=my\n"
                + "    department=Ads\n    parttime=true\n    unknown=x\nuser\n    id=8\n    isSafe=true\n");
        assertEquals(2, users.size());
        assertEquals(7L, users.get(0).getUserId());
        assertEquals("amy", users.get(0).getAccount());
        assertEquals("A=my", users.get(0).getName());
        assertEquals("Ads", users.get(0).getDepartment());
        assertEquals(true, users.get(0).getIsPartTime());
        assertEquals(true, users.get(1).getIsSafe());
        // A null list body gives null, as does decoding an empty record.
        assertNull(facade.decodeList(null));
        assertNull(facade.decode(""));
    }

    @Test
    void searchUserReadsEachLinkOfThePage() {
        // Each selectAdmin link gives one user: id, account and name come from its quoted
        // arguments. The department is the link text after account and name, so "amy - Amy - Ads -
        // East" gives "Ads - East".
        when(http.get(anyString())).thenReturn("<html>"
                + "<a href=\"javascript:selectAdmin('7','amy','Amy')\">amy - Amy - Ads - East</a><br/>"
                + "<a href=\"javascript:selectAdmin('8','bo','Bo Li')\">bo - Bo Li - Ops - West</a></html>");
        List<PcUserBO> users = facade.searchUser("a");
        assertEquals(2, users.size());
        assertEquals(8L, users.get(1).getUserId());
        assertEquals("bo", users.get(1).getAccount());
        assertEquals("Bo Li", users.get(1).getName());
        assertEquals("Ads - East", users.get(0).getDepartment());
    }

    @Test
    void loginTakesTheTokenOrTellsALockedAccount() {
        String back = "http://admin-portal.example:81/admin/login.jsp";
        // The token is the st parameter of the location.href redirect, here ab-12.
        when(http.postWithoutRedirect(any(), any())).thenReturn("<script>\nlocation.href=\"" + back + "?st=ab-12\"\n");
        assertEquals("ab-12", facade.login("amy", "pw"));
        // A body with this text throws PcLockedException; any other error text, or a null body,
        // throws PcTokenException.
        when(http.postWithoutRedirect(any(), any())).thenReturn("账号被锁 <a href=\"" + back + "\">");
        assertThrows(PcLockedException.class, () -> facade.login("amy", "pw"));
        when(http.postWithoutRedirect(any(), any())).thenReturn("密码错误 <a href=\"" + back + "\">");
        assertThrows(PcTokenException.class, () -> facade.login("amy", "pw"));
        when(http.postWithoutRedirect(any(), any())).thenReturn(null);
        assertThrows(PcTokenException.class, () -> facade.login("amy", "pw"));
    }
}
