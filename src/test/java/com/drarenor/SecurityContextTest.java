/*
 * Checks helpers of the security and service layers by calling them on empty anonymous subclasses.
 * A claims map set as the principal in Spring's SecurityContextHolder is read back as the user,
 * organizations and roles, and a missing principal or user name must throw. A bearer JWT is
 * decoded from a request header, a payload is unwrapped from a ResponseEntity, and a folio request
 * is built from overridden hooks. The holder is static, thread-bound state, so each test calls
 * authenticate before reading and clear runs after every test.
 */
package com.drarenor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.dtos.FolioBaseBuilderDTO;
import com.drarenor.security.ManageContextUtil;
import com.drarenor.security.dto.UserSeagedSecurity;
import com.drarenor.services.CommonElementsService;
import com.drarenor.services.custom.DecodeTokenInfoService;
import com.drarenor.services.custom.FolioBuilderService;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

import reactor.core.publisher.Mono;

class SecurityContextTest {

    /**
     * Made with an empty anonymous body, so the tests run its inherited methods as they are and
     * share this one instance.
     */
    private final ManageContextUtil context = new ManageContextUtil() { };

    @AfterEach
    void clear() {
        // Without this, a principal left by an earlier test on the same thread would reach
        // refusesWithoutAuthenticationOrUserName, which expects no authentication at all.
        SecurityContextHolder.clearContext();
    }

    private void authenticate(HashMap<String, Object> principal) {
        // The three-argument constructor marks the token authenticated. Credentials are null and
        // ROLE_admin is the only authority, so every role asserted later comes from here and not
        // from the claims map.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(principal, null,
                List.of(new SimpleGrantedAuthority("ROLE_admin"))));
    }

    @Test
    void readsUserOrganizationsAndRolesFromClaimsPrincipal() throws Exception {
        HashMap<String, Object> principal = new HashMap<>();
        principal.put("user_name", "ana");
        principal.put("nombre", "Ana Pérez");
        // The id is an Integer 7 and nivel is the String "2". The asserts expect "7" and 2L, so
        // the test pins the conversion of both values.
        principal.put("organizacionFisica", new HashMap<>(Map.of("id", 7, "nombre", "Oficina", "nivel", "2")));
        principal.put("organizacionLogica", new HashMap<>(Map.of("id", "L1", "nombre", "Area")));
        authenticate(principal);

        UserSeagedSecurity user = context.getUserFromContext();
        assertThat(user.getUsername()).isEqualTo("ana");
        assertThat(user.getNombreCompleto()).isEqualTo("Ana Pérez");
        // The map has no email key, yet the expected value is an empty string rather than null.
        assertThat(user.getEmail()).isEmpty();
        assertThat(user.getRoles()).containsExactly("ROLE_admin");
        assertThat(user.getOrganizacionFisica().getId()).isEqualTo("7");
        assertThat(user.getOrganizacionFisica().getNivel()).isEqualTo(2L);
        assertThat(context.getUserOrganizacionLogicaFromContext().getNombre()).isEqualTo("Area");
        assertThat(context.getUserOrganizacionFisicaFromContext().getNombre()).isEqualTo("Oficina");
        assertThat(context.getUserRolesFromContext()).containsExactly("ROLE_admin");
        // One match is enough: ROLE_user is absent but ROLE_admin is present, so the result is
        // true.
        assertThat(context.hasUserAnyRolesFromContext(List.of("ROLE_user", "ROLE_admin"))).isTrue();
        // "admin" without the ROLE_ prefix gives false, so roles are compared as whole authority
        // strings.
        assertThat(context.hasUserAnyRolesFromContext(List.of("admin"))).isFalse();
    }

    @Test
    void refusesWithoutAuthenticationOrUserName() {
        // With nothing authenticated, the exception is expected to carry the code "500".
        assertThatThrownBy(context::getUserFromContext).isInstanceOf(SeagedException.class)
                .extracting("code").isEqualTo("500");
        assertThatThrownBy(context::getUserRolesFromContext).isInstanceOf(SeagedException.class);
        // Authenticated, but without a user_name key, so reading the user must still fail.
        authenticate(new HashMap<>(Map.of("nombre", "Sin usuario")));
        assertThatThrownBy(context::getUserFromContext).isInstanceOf(SeagedException.class);
    }

    @Test
    void decodesClaimsOfTheBearerToken() throws Exception {
        // The service gets only the request, so the token can reach it only through the
        // Authorization header built below, with the "Bearer " prefix.
        String token = Jwts.builder().claim("user_name", "ana").setSubject("s1")
                .signWith(SignatureAlgorithm.HS256, "0123456789abcdef0123456789abcdef".getBytes()).compact();
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Authorization", "Bearer " + token);
        DecodeTokenInfoService service = new DecodeTokenInfoService() { };
        // getClaimsToken is called twice on the same request, so each call must decode the header
        // again to the same claims.
        assertThat(service.getClaimsToken(request).getClaim("user_name")).isEqualTo("ana");
        assertThat(service.getClaimsToken(request).getSubject()).isEqualTo("s1");
    }

    @Test
    void unwrapsFeignResponses() throws Exception {
        CommonElementsService service = new CommonElementsService() { };
        Response<String> body = new Response<>("ok", "200", "dato");
        // Given the Response arguments ("ok", "200", "dato"), both methods are expected to return
        // the third one.
        assertThat(service.getFeignData(ResponseEntity.ok(body))).isEqualTo("dato");
        assertThat(service.<String>getFeignDataObject(ResponseEntity.ok(body))).isEqualTo("dato");
        // A ResponseEntity with no body, or a null one, gives null instead of throwing.
        assertThat(service.<String>getFeignData(ResponseEntity.ok().build())).isNull();
        assertThat(service.<String>getFeignData(null)).isNull();
    }

    @Test
    void folioRequestIsBuiltFromTheHooks() throws Exception {
        // Each hook returns a constant, so each field of the built DTO traces to one hook. For
        // example, getDiscriminador's "OF-2024" must come back as discriminadorConsecutivo.
        // Neither getFolio overload feeds the checked fields.
        FolioBuilderService<BaseDTO> folios = new FolioBuilderService<>() {
            public String getDiscriminador(BaseDTO input) { return "OF-2024"; }
            public String getTipo() { return "OFICIO"; }
            public String getMascara() { return "{tipo}-{consecutivo}"; }
            public String getIdNegocio(BaseDTO input) { return "N1"; }
            public HashMap<String, Object> getDatos(BaseDTO input) { return new HashMap<>(Map.of("area", "A")); }
            public FolioBaseBuilderDTO getFolio(BaseDTO input) { return null; }
            public Mono<FolioBaseBuilderDTO> getFolio(BaseDTO input, String token) { return Mono.empty(); }
        };
        Request<FolioBaseBuilderDTO> request = folios.getRequest(new BaseDTO());
        FolioBaseBuilderDTO folio = request.getData();
        assertThat(folio.getDiscriminadorConsecutivo()).isEqualTo("OF-2024");
        assertThat(folio.getTipo()).isEqualTo("OFICIO");
        assertThat(folio.getIdNegocio()).isEqualTo("N1");
        assertThat(folio.getMascara()).isEqualTo("{tipo}-{consecutivo}");
        assertThat(folio.getDatos()).containsEntry("area", "A");
    }
}
