/*
 * Client for a separate Pc security server, reached over HTTP through HttpTemplate at addresses
 * from PcAuthProperties. login posts credentials and takes a security token out of the
 * non-redirected response. getAuthResult, getUser and the admin refresh fetch plain-text user
 * records that decodeList parses, while searchUser scrapes an HTML page with a regex. isAdmin
 * answers from a cached set of admin ids, loaded on first use and refreshed on a background thread
 * after five minutes, with the set's own monitor guarding lookups and refills.
 */
package cn.melneria.adanalysis.auth.service.facade;

import cn.melneria.adanalysis.auth.bo.PcUserBO;
import cn.melneria.adanalysis.auth.config.PcAuthProperties;
import cn.melneria.adanalysis.auth.exception.PcLockedException;
import cn.melneria.adanalysis.auth.exception.PcTokenException;
import cn.melneria.adanalysis.component.HttpTemplate;
import cn.melneria.adanalysis.util.StringUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PcAuthFacade {
    private static final Logger log = LoggerFactory.getLogger(PcAuthFacade.class);

    private static final String RESULT_LOCK = "被锁";
    private static final Long ADMIN_LOAD_INTERVAL = 1000 * 60 * 5L; // 5分钟，单位毫秒

    private final PcAuthProperties config;
    private final HttpTemplate httpTemplate;
    private final Set<Long> adminIds = new HashSet<>();
    /**
     * Milliseconds when the last background refresh began. It starts at 0, so the first isAdmin
     * call always finds it stale.
     */
    private final AtomicLong updateAt = new AtomicLong();

    @Autowired
    public PcAuthFacade(final PcAuthProperties config, final HttpTemplate httpTemplate) {
        this.config = config;
        this.httpTemplate = httpTemplate;
    }

    public String login(final String username, final String password) throws PcTokenException, PcLockedException {
        String returnUrl = "http://admin-portal.example:81/admin/login.jsp";
        Map<String, String> params = new HashMap<>(3);
        params.put("username", username);
        params.put("password", password);
        params.put("return", returnUrl);

        // Redirects are not followed, so the token has to be found in this response text itself.
        String response = httpTemplate.postWithoutRedirect(config.getAuthUri(), params);

        // The lock marker is checked only when the return URL appears without a token; every other
        // failure is logged and ends in PcTokenException.
        if (StringUtils.contains(response, returnUrl)) {
            // This pattern must match returnUrl exactly, or every login fails. It captures
            // the text between "?st=" and the closing quote, e.g. login.jsp?st=abc123" gives
            // abc123.
            Pattern pattern = Pattern.compile("" +
                    "http://admin-portal.example:81/admin/login.jsp\\?st=(.*)\"");
            Matcher matcher = pattern.matcher(response);
            if (matcher.find()) {
                return matcher.group(1);
            } else if (StringUtils.contains(response, RESULT_LOCK)) {
                throw new PcLockedException();
            }
            log.error("login error {}", response);
        } else {
            log.error("login error {}", response);
        }
        throw new PcTokenException();
    }

    /**
     * Exchanges a security token for its user; null comes back when the server sends no text or no
     * user record.
     */
    public PcUserBO getAuthResult(final String securityToken) {
        return decode(httpGet(config.getAuthServer() + "/security-server/authResult.do?st=" + trimAndEncode(securityToken)));
    }

    /**
     * 判断用户是否为管理员，管理员列表超过刷新间隔后在后台线程中重新加载
     */
    public boolean isAdmin(final Long userId) {
        // An empty cache is filled synchronously on the caller's thread; if the server lists no
        // admins, this repeats on every call.
        if (adminIds.isEmpty()) {
            refreshAdminIds();
        }
        // The synchronous load leaves updateAt untouched, so the first call also starts a
        // background refresh. The thread stamps updateAt before fetching, so calls after the stamp
        // within 300000 ms start none, while the old ids keep answering until the refill.
        if (System.currentTimeMillis() - updateAt.get() > ADMIN_LOAD_INTERVAL) {
            new Thread(() -> {
                //设置ADMIN刷新时间
                updateAt.set(System.currentTimeMillis());
                refreshAdminIds();
            }).start();
        }
        synchronized (adminIds) {
            return adminIds.contains(userId);
        }
    }

    private void refreshAdminIds() {
        List<PcUserBO> adminList = decodeList(httpGet(config.getAuthServer() +
                "/security-server/getAdmins.do?app=" + trimAndEncode(config.getApplication())));
        if (adminList == null) {
            return;
        }
        // Clear and refill run under one lock, so isAdmin's contains never sees a half-built set.
        synchronized (adminIds) {
            adminIds.clear();
            for (PcUserBO admin : adminList) {
                adminIds.add(admin.getUserId());
            }
        }
    }

    /**
     * Group 1 is the numeric id, 2 the account and 3 the name from selectAdmin. Group 6 is
     * everything after the second ' - ' in the link text, e.g. 'x - N - D - T' gives 'D - T'.
     */
    private final Pattern SEARCH_HTML_PATTERN = Pattern.compile("" +
            "<a href=\"javascript:selectAdmin\\('(\\d+)','(\\w+)','(.*?)'\\)\">" +
            "(\\w+) - (.*?) - ((.*?) - (.*?))</a>");

    /**
     * Builds one PcUserBO per matching link on the server's user-selection page; with no matches
     * it returns an empty list.
     */
    public List<PcUserBO> searchUser(String account) {
        String html = httpGet(config.getAuthServer() + "/security-server/sel-user.jsp?account2=" + trimAndEncode(account));

        List<PcUserBO> users = new ArrayList<>();
        Matcher matcher = SEARCH_HTML_PATTERN.matcher(html);
        PcUserBO user = null;
        while (matcher.find()) {
            user = new PcUserBO();
            user.setUserId(Long.parseLong(matcher.group(1)));
            user.setAccount(matcher.group(2));
            user.setName(matcher.group(3));
            user.setDepartment(matcher.group(6));
            users.add(user);
        }
        return users;
    }

    public PcUserBO getUser(long userId) {
        return decode(httpGet(config.getAuthServer() + "/security-server/getUsers.do?ids=" + userId));
    }

    private String httpGet(String uri) {
        return httpTemplate.get(uri);
    }

    public PcUserBO decode(String text) {
        log.info("decode {}", text);
        if (text == null) {
            return null;
        }
        List<PcUserBO> result = decodeList(text);
        return (result.isEmpty() ? null : result.get(0));
    }

    /**
     * A line starting with 'user' opens a new record, and four-space-indented key=value lines fill
     * the latest one; unknown keys are skipped. Null text gives null, which refreshAdminIds treats
     * as 'keep the current ids'.
     */
    public List<PcUserBO> decodeList(String text) {
        if (text == null) {
            return null;
        }
        List<PcUserBO> result = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(text, "\n", false);
        PcUserBO user = null;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.startsWith("user")) {
                user = new PcUserBO();
                result.add(user);
                continue;
            }
            // The value is everything after the first '=', e.g. '    name=a=b' gives 'a=b'.
            String value = token.substring(token.indexOf('=') + 1);
            if (token.startsWith("    id=")) {
                user.setUserId(Long.parseLong(value));
            } else if (token.startsWith("    account=")) {
                user.setAccount(value);
            } else if (token.startsWith("    name=")) {
                user.setName(value);
            } else if (token.startsWith("    department=")) {
                user.setDepartment(value);
            } else if (token.startsWith("    parttime=")) {
                user.setIsPartTime(Boolean.valueOf(value));
            } else if (token.startsWith("    isSafe=")) {
                user.setIsSafe(Boolean.valueOf(value));
            }
        }
        return result;
    }

    /**
     * Null becomes an empty string; otherwise the value is trimmed and form-encoded as UTF-8, e.g.
     * ' a b&c ' becomes 'a+b%26c'.
     */
    private static String trimAndEncode(String uriVal) {
        if (uriVal == null) {
            return "";
        }
        return URLEncoder.encode(uriVal.trim(), StandardCharsets.UTF_8);
    }
}
