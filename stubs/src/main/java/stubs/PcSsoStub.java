package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the PC single sign-on server ("security-server"): its users and passwords are in
 * sso-users.csv; a sign-in hands out a token that authResult.do turns back into the user.
 */
@RestController
@RequestMapping(value = "/security-server", produces = MediaType.TEXT_PLAIN_VALUE + ";charset=UTF-8")
public class PcSsoStub {

    private final List<String[]> users;
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();

    public PcSsoStub() throws IOException {
        try (InputStream in = new ClassPathResource("sso-users.csv").getInputStream()) {
            users = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .filter(line -> !line.startsWith("#") && !line.isBlank())
                    .map(line -> line.split(",")).collect(Collectors.toList());
        }
    }

    /**
     * A page that sends the browser back to the return address, with ?st=token when the password
     * is right and the account not locked.
     */
    @PostMapping(value = "/login", produces = MediaType.TEXT_HTML_VALUE + ";charset=UTF-8")
    public String login(@RequestParam String username, @RequestParam String password,
                        @RequestParam("return") String returnUrl) {
        String[] user = find(u -> u[ACCOUNT].equals(username) && u[PASSWORD].equals(password)).stream()
                .findFirst().orElse(null);
        if (user == null) {
            return "<html><body>用户名或密码错误 <a href=\"" + returnUrl + "\">返回</a></body></html>";
        }
        if (Boolean.parseBoolean(user[LOCKED])) {
            return "<html><body>账号已被锁 <a href=\"" + returnUrl + "\">返回</a></body></html>";
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return "<html><script>\nlocation.href=\"" + returnUrl + "?st=" + token + "\"\n</script></html>";
    }

    @GetMapping("/authResult.do")
    public String authResult(@RequestParam String st) {
        return describe(find(u -> u == tokens.get(st)));
    }

    @GetMapping("/getUsers.do")
    public String getUsers(@RequestParam List<String> ids) {
        return describe(find(u -> ids.contains(u[ID])));
    }

    @GetMapping("/getAdmins.do")
    public String getAdmins(@RequestParam String app) {
        return describe(find(u -> Boolean.parseBoolean(u[ADMIN])));
    }

    @GetMapping(value = "/sel-user.jsp", produces = MediaType.TEXT_HTML_VALUE + ";charset=UTF-8")
    public String selectUser(@RequestParam String account2) {
        return find(u -> u[ACCOUNT].contains(account2)).stream()
                .map(u -> String.format("<a href=\"javascript:selectAdmin('%s','%s','%s')\">%s - %s - %s</a><br/>\n",
                        u[ID], u[ACCOUNT], u[NAME], u[ACCOUNT], u[NAME], u[DEPARTMENT]))
                .collect(Collectors.joining("", "<html><body>\n", "</body></html>"));
    }

    private List<String[]> find(Predicate<String[]> filter) {
        return users.stream().filter(filter).collect(Collectors.toList());
    }

    private static String describe(List<String[]> found) {
        return found.stream().map(u -> String.join("\n", "user", "    id=" + u[ID], "    account=" + u[ACCOUNT],
                "    name=" + u[NAME], "    department=" + u[DEPARTMENT], "    parttime=" + u[PARTTIME],
                "    isSafe=true", "")).collect(Collectors.joining());
    }

    private static final int ID = 0;
    private static final int ACCOUNT = 1;
    private static final int PASSWORD = 2;
    private static final int NAME = 3;
    private static final int DEPARTMENT = 4;
    private static final int ADMIN = 5;
    private static final int LOCKED = 6;
    private static final int PARTTIME = 7;
}
