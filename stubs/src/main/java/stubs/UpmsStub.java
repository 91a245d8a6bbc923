package stubs;

import cn.melneria.adanalysis.upms.facade.v1.PermissionFacade;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpStatus;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.MacSigner;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Stand-in for the upms service ("pc-ad-analysis-upms"): the permission codes of each role and the
 * roles of each user are in upms.json; it signs HS256 JWTs for a user in one of the user's roles,
 * with the key (app.jwt.key) that the resource servers verify.
 */
@RestController
public class UpmsStub implements PermissionFacade {

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final MacSigner signer;

    public UpmsStub(@Value("${app.jwt.key}") String key) throws IOException {
        try (InputStream in = new ClassPathResource("upms.json").getInputStream()) {
            data = mapper.readTree(in);
        }
        signer = new MacSigner(key);
    }

    @Override
    public List<String> getByRole(String role) {
        return find("roles", "role", role).map(r -> StreamSupport.stream(r.get("permissions").spliterator(), false)
                .map(JsonNode::asText).collect(Collectors.toList())).orElse(List.of());
    }

    /**
     * A JWT, valid for an hour, for the user acting in the role.
     */
    @PostMapping("/upms/token")
    public String token(@RequestParam String username, @RequestParam String role) throws IOException {
        JsonNode user = find("users", "name", username).orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
        JsonNode held = find("roles", "role", role).filter(r -> StreamSupport.stream(user.get("roles").spliterator(), false)
                .anyMatch(id -> id.asLong() == r.get("id").asLong()))
                .orElseThrow(() -> new ResponseStatusException(HttpStatus.FORBIDDEN));
        Map<String, Object> claims = Map.of("user_id", user.get("id").asLong(), "user_name", username,
                "role_id", held.get("id").asLong(), "role", role, "authorities", List.of(role),
                "exp", Instant.now().plusSeconds(3600).getEpochSecond());
        return JwtHelper.encode(mapper.writeValueAsString(claims), signer).getEncoded();
    }

    private Optional<JsonNode> find(String list, String field, String value) {
        return StreamSupport.stream(data.get(list).spliterator(), false)
                .filter(node -> node.get(field).asText().equals(value)).findFirst();
    }
}
