/*
 * Reads the authenticated user from the Spring Security context and turns its principal, a HashMap
 * of claims, into a UserSeagedSecurity with profile fields, roles and physical and logical
 * organizations. getUserFromContext drives the full build: it calls the field mapper first, then
 * falls back to the authentication's authorities for roles, then runs the two organization
 * builders, which share buildOrganizacionFromMap. The narrower getters each build only what they
 * return, and all of them throw SeagedException with code 500 when the context holds no
 * authentication.
 */
package com.drarenor.security;

import com.drarenor.exceptions.SeagedException;
import com.drarenor.security.dto.Organizacion;
import com.drarenor.security.dto.UserSeagedSecurity;
import com.drarenor.utilities.EmptyValidatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

public interface ManageContextUtil extends EmptyValidatorUtil {

    /**
     * metodo que construye los datos de usuario desde el mapa principal
     *
     * @param principal       correspondiente del contexto
     * @param userSeagedSecurity dto user
     */
    default void buildUserSeagedSecurityFromPrincipalMap(final HashMap<String, Object> principal, UserSeagedSecurity userSeagedSecurity) {
        // Each text field follows the same rule: the key must exist and isEmpty must report the
        // value as not empty, otherwise the field becomes an empty string; present values are cast
        // to String, so a non-String value throws ClassCastException.
        userSeagedSecurity.setNombreCompleto(principal.containsKey(HeadersConstants.NOMBRE) 
        		&& !isEmpty(principal.get(HeadersConstants.NOMBRE)) ? 
        		(String) principal.get(HeadersConstants.NOMBRE) : "");
        userSeagedSecurity.setPerfil(principal.containsKey(HeadersConstants.PERFIL) 
           		 && !isEmpty(principal.get(HeadersConstants.PERFIL)) ? 
           		         (String)principal.get(HeadersConstants.PERFIL) : "");
        // Unlike the text fields, idPerfil falls back to null and uses toString, so a numeric
        // claim such as 42 is stored as "42" instead of failing a cast.
        userSeagedSecurity.setIdPerfil(principal.containsKey("idPerfil") 
              		 && !isEmpty(principal.get("idPerfil")) ? 
              		         principal.get("idPerfil").toString() : null);
        userSeagedSecurity.setRfc(principal.containsKey(HeadersConstants.RFC) 
        		&& !isEmpty(principal.get(HeadersConstants.RFC)) ? 
        				(String)principal.get(HeadersConstants.RFC) : "");
        userSeagedSecurity.setCargo(principal.containsKey(HeadersConstants.CARGO) 
        		&& !isEmpty(principal.get(HeadersConstants.CARGO)) ? 
        				(String) principal.get(HeadersConstants.CARGO): "");
        userSeagedSecurity.setEmail(principal.containsKey(HeadersConstants.EMAIL) 
        		&& !isEmpty(principal.get(HeadersConstants.EMAIL)) ? 
        				(String) principal.get(HeadersConstants.EMAIL) : "");
        // The cast to List<String> is unchecked, so element types are only checked when a caller
        // reads them; a missing or empty value leaves roles null, which lets getUserFromContext
        // fill them from the authentication.
        userSeagedSecurity.setRoles(principal.containsKey("authorities") 
          		 && !isEmpty(principal.get("authorities")) ? 
          				(List<String>) principal.get("authorities") : null);
        
    }

    /**
     * metodo que construye la organizacion fisica del usuario desde mapa principal
     *
     * @param principal       correspondiente del contexto
     * @param userSeagedSecurity dto user
     */
    default void buildUserOrganizacionFisicaFromPrincipalMap(final HashMap<String, Object> principal, UserSeagedSecurity userSeagedSecurity) {
        // When the key is absent the field on the DTO is left as it was; when present, its value
        // must be a HashMap, since it is cast before mapping.
        if (principal.containsKey(HeadersConstants.FISICA)) {
            HashMap<String, Object> organizacionFisica =
                    (HashMap<String, Object>) principal.get(HeadersConstants.FISICA);
            userSeagedSecurity.setOrganizacionFisica(buildOrganizacionFromMap(organizacionFisica));
        }
    }

    /**
     * metodo que construye la organizacion logica del usuario desde mapa principal
     *
     * @param principal       correspondiente del contexto
     * @param userSeagedSecurity dto user
     */
    default void buildUserOrganizacionLogicaFromPrincipalMap(final HashMap<String, Object> principal, UserSeagedSecurity userSeagedSecurity) {
        if (principal.containsKey(HeadersConstants.LOGICA)) {
            HashMap<String, Object> organizacionLogica =
                    (HashMap<String, Object>) principal.get(HeadersConstants.LOGICA);
            userSeagedSecurity.setOrganizacionLogica(buildOrganizacionFromMap(organizacionLogica));
        }
    }

    /**
     * metodo para construir organizacion desde mapa
     *
     * @param organizacionFisica mapa organizacion
     * @return dto organizacion
     */
    default Organizacion buildOrganizacionFromMap(HashMap<String, Object> organizacionFisica) {
        // Serves both organizations despite the parameter name. Missing or empty entries become
        // null here, not empty strings; id and idOrganizacionPadre go through toString, so numbers
        // are accepted, while claveUnica and nombre must already be Strings.
        Organizacion organizacion = new Organizacion();
        organizacion.setId(organizacionFisica.containsKey("id") && !isEmpty(organizacionFisica.get("id")) ? organizacionFisica.get("id").toString() : null);
        organizacion.setClaveUnica(organizacionFisica.containsKey("claveUnica") && !isEmpty(organizacionFisica.get("claveUnica")) ? (String) organizacionFisica.get("claveUnica") : null);
        organizacion.setNombre(organizacionFisica.containsKey("nombre") && !isEmpty(organizacionFisica.get("nombre")) ? (String) organizacionFisica.get("nombre") : null);
        // nivel is parsed from its text form: an Integer 3 becomes "3" and then 3L, while a value
        // such as "alto" throws NumberFormatException.
        organizacion.setNivel(organizacionFisica.containsKey("nivel") && !isEmpty(organizacionFisica.get("nivel")) ? Long.parseLong(organizacionFisica.get("nivel").toString()) : null);
        organizacion.setIdOrganizacionPadre(organizacionFisica.containsKey("idOrganizacionPadre") && !isEmpty(organizacionFisica.get("idOrganizacionPadre")) ? organizacionFisica.get("idOrganizacionPadre").toString() : null);
        return organizacion;
    }

    /**
     * metodo que obtiene el usuario desde el contexto
     *
     * @return dto user
     * @throws SeagedException error
     */
    default UserSeagedSecurity getUserFromContext() throws SeagedException {
        // SecurityContextHolder is by default bound to the current thread, so this only sees an
        // authentication stored for the calling thread.
        Optional<Authentication> authenticationOptional =
                Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication());
        if (authenticationOptional.isPresent()) {
            Authentication authentication = authenticationOptional.get();
            // The principal is cast to a HashMap without a check, so any other principal type
            // throws ClassCastException here.
            final HashMap<String, Object> principal = (HashMap<String, Object>) authentication.getPrincipal();
            Collection<? extends GrantedAuthority> authorities = authentication.getAuthorities();
            // A user_name entry is required; without it the same 500 exception as for a missing
            // authentication is thrown, so callers cannot tell the two cases apart.
            if (!isEmpty(principal) && principal.containsKey(HeadersConstants.USER_NAME)) {
                UserSeagedSecurity userSeagedSecurity = new UserSeagedSecurity(
                        (String) principal.get(HeadersConstants.USER_NAME),
                        authorities
                );
                List<String> roles = authentication.getAuthorities().stream()
                        .map(GrantedAuthority::getAuthority).collect(Collectors.toList());
                buildUserSeagedSecurityFromPrincipalMap(principal, userSeagedSecurity);
                // Roles from the principal's authorities entry win; only when that left roles
                // empty are the authority strings of the Authentication used, e.g. an absent entry
                // plus authorities ROLE_admin and ROLE_user yields [ROLE_admin, ROLE_user].
                if (isEmpty(userSeagedSecurity.getRoles()) && !isEmpty(roles)) {
                    userSeagedSecurity.setRoles(roles);
                }
                // Organizations are mapped last and independently, so a missing organizacionFisica
                // key still yields a user with its other fields filled.
                buildUserOrganizacionFisicaFromPrincipalMap(principal, userSeagedSecurity);
                buildUserOrganizacionLogicaFromPrincipalMap(principal, userSeagedSecurity);
                return userSeagedSecurity;
            } else {
                throw new SeagedException(
                        "500",
                        "No cuenta con datos de seguridad el proceso solicitado"
                );
            }
        } else {
            throw new SeagedException(
                    "500",
                    "No cuenta con datos de seguridad el proceso solicitado"
            );
        }
    }

    /**
     * metodo que obtiene la organizacion fisica del usuario desde el contexto
     *
     * @return dto organizacion
     * @throws SeagedException error
     */
    default Organizacion getUserOrganizacionFisicaFromContext() throws SeagedException {
        Optional<Authentication> authenticationOptional =
                Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication());
        if (authenticationOptional.isPresent()) {
            Authentication authentication = authenticationOptional.get();
            final HashMap<String, Object> principal =
                    (HashMap<String, Object>) authentication.getPrincipal();
            Collection<? extends  GrantedAuthority> authorities = authentication.getAuthorities();
            // The user name comes from authentication.getName() rather than the user_name entry,
            // and no principal check is made, since only the organization is returned.
            UserSeagedSecurity userSeagedSecurity =
                    new UserSeagedSecurity(authentication.getName(), authorities);
            buildUserOrganizacionFisicaFromPrincipalMap(principal, userSeagedSecurity);
            // If the principal has no organizacionFisica key, nothing sets the field, so the
            // return is whatever the new DTO holds for it.
            return userSeagedSecurity.getOrganizacionFisica();
        } else {
            throw new SeagedException(
                    "500",
                    "No cuenta con datos de seguridad el proceso solicitado"
            );
        }
    }

    /**
     * metodo que obtiene la organizacion logica del usuario desde el contexto
     *
     * @return dto organizacion
     * @throws SeagedException error
     */
    default Organizacion getUserOrganizacionLogicaFromContext() throws SeagedException {
        Optional<Authentication> authenticationOptional =
                Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication());
        if (authenticationOptional.isPresent()) {
            Authentication authentication = authenticationOptional.get();
            final HashMap<String, Object> principal =
                    (HashMap<String, Object>) authentication.getPrincipal();
            Collection<? extends  GrantedAuthority> authorities = authentication.getAuthorities();
            UserSeagedSecurity userSeagedSecurity =
                    new UserSeagedSecurity(authentication.getName(), authorities);
            // Same flow as the physical lookup, reading the organizacionLogica key instead.
            buildUserOrganizacionLogicaFromPrincipalMap(principal, userSeagedSecurity);
            return userSeagedSecurity.getOrganizacionLogica();
        } else {
            throw new SeagedException(
                    "500",
                    "No cuenta con datos de seguridad el proceso solicitado"
            );
        }
    }

    /**
     * metodo que obtiene los roles del usuario autenticado desde el contexto
     *
     * @return lista de roles
     * @throws SeagedException error
     */
    default List<String> getUserRolesFromContext() throws SeagedException {
        Optional<Authentication> authenticationOptional =
                Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication());
        if (authenticationOptional.isPresent()) {
            Authentication authentication = authenticationOptional.get();
            // Only the Authentication's authorities are used here; the principal's authorities
            // entry read by getUserFromContext is ignored.
            List<String> roles = authentication.getAuthorities().stream()
                    .map(GrantedAuthority::getAuthority).collect(Collectors.toList());
            if (!isEmpty(roles)) {
                return roles;
            }
            // An empty authority list gives a fresh empty list, so an authenticated caller always
            // gets a list and never null.
            return new ArrayList<>();
        } else {
            throw new SeagedException(
                    "500",
                    "No cuenta con datos de seguridad el proceso solicitado"
            );
        }
    }

    /**
     * metodo que valida si el usuario autenticado tiene alguno de los roles indicados
     *
     * @param hasRoles roles a buscar
     * @return true si tiene alguno de los roles
     * @throws SeagedException error
     */
    default boolean hasUserAnyRolesFromContext(List<String> hasRoles) throws SeagedException {
        Optional<Authentication> authenticationOptional =
                Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication());
        if (authenticationOptional.isPresent()) {
            Authentication authentication = authenticationOptional.get();
            List<String> roles = authentication.getAuthorities().stream()
                    .map(GrantedAuthority::getAuthority).collect(Collectors.toList());
            if (!isEmpty(roles)) {
                // Matching is exact and case-sensitive against authority strings, so the wanted
                // names must carry any prefix, e.g. "ROLE_admin" matches but "admin" does not; the
                // first hit returns true.
                for (String rol: hasRoles) {
                    if (roles.contains(rol)) {
                        return true;
                    }
                }
                // Reached when none of hasRoles is held, including when hasRoles is empty.
                return false;
            }
            // A user with no authorities never matches, and in that case hasRoles is not read at
            // all.
            return false;
        } else {
            throw new SeagedException(
                    "500",
                    "No cuenta con datos de seguridad el proceso solicitado"
            );
        }
    }


}
