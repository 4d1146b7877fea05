/*
 * Extends Spring's User with a map of additional attributes, which TokenRequesManagment fills from
 * JWT claims.
 */
package com.drarenor.security.dto;

import java.util.Collection;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

public class UserSeagedSecurityDto extends User {
    /**
     * Stays null when one of the first two constructors is used; the other two store the given map
     * directly, without copying it.
     */
    private Map<String, Object> adicional;

    /**
     * Spring's three-argument User constructor sets all four account flags to true; User rejects a
     * null or empty username and a null password with IllegalArgumentException.
     */
    public UserSeagedSecurityDto(String username, String password, Collection<? extends GrantedAuthority> authorities) {
        super(username, password, authorities);
    }

    public UserSeagedSecurityDto(String username, String password,
                                 boolean enabled, boolean accountNonExpired, boolean credentialsNonExpired, boolean accountNonLocked,
                                 Collection<? extends GrantedAuthority> authorities) {
        super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
    }

    public UserSeagedSecurityDto(String username, String password, Collection<? extends GrantedAuthority> authorities
            , Map<String, Object> adicional) {
        super(username, password, authorities);
        this.adicional = adicional;
    }

    public UserSeagedSecurityDto(String username, String password,
                                 boolean enabled, boolean accountNonExpired, boolean credentialsNonExpired, boolean accountNonLocked,
                                 Collection<? extends GrantedAuthority> authorities, Map<String, Object> adicional) {
        super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
        this.adicional = adicional;
    }

    /**
     * Raw Map type, so callers get and set the map without generic type checks.
     */
    public Map getAdicional() {
        return this.adicional;
    }

    public void setAdicional(Map adicional) {
        this.adicional = adicional;
    }

}
