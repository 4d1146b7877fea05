/*
 * Describes an authenticated user. The username and authorities are fixed when the object is
 * built, while the profile, contact data, roles and two Organizacion values are filled in
 * afterwards through setters. Only the authorities are copied on the way in; every other reference
 * is kept as given.
 */
package com.drarenor.security.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;

/**
 * Usuario autenticado con los datos complementarios tomados del principal.
 */
public class UserSeagedSecurity {

    private final String username;
    /**
     * Declared with the concrete element type so that the constructor can accept a collection of
     * any GrantedAuthority subtype and still store one uniform list.
     */
    private final Collection<GrantedAuthority> authorities;
    private String nombreCompleto;
    private String perfil;
    private String idPerfil;
    private String rfc;
    private String cargo;
    private String email;
    /**
     * Unlike the authorities, the roles list is stored by reference in the setter.
     */
    private List<String> roles;
    private Organizacion organizacionFisica;
    private Organizacion organizacionLogica;

    public UserSeagedSecurity(String username, Collection<? extends GrantedAuthority> authorities) {
        this.username = username;
        // Copying into a new ArrayList detaches this object from the caller's collection. A null
        // collection makes this constructor throw NullPointerException.
        this.authorities = new ArrayList<>(authorities);
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the internal list itself, so a caller that adds or removes elements here changes
     * this user's authorities.
     */
    public Collection<GrantedAuthority> getAuthorities() {
        return authorities;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getPerfil() {
        return perfil;
    }

    public void setPerfil(String perfil) {
        this.perfil = perfil;
    }

    public String getIdPerfil() {
        return idPerfil;
    }

    public void setIdPerfil(String idPerfil) {
        this.idPerfil = idPerfil;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public Organizacion getOrganizacionFisica() {
        return organizacionFisica;
    }

    public void setOrganizacionFisica(Organizacion organizacionFisica) {
        this.organizacionFisica = organizacionFisica;
    }

    public Organizacion getOrganizacionLogica() {
        return organizacionLogica;
    }

    public void setOrganizacionLogica(Organizacion organizacionLogica) {
        this.organizacionLogica = organizacionLogica;
    }
}
