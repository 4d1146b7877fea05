/*
 * Holds ten mutable fields describing one user, with a getter and setter each: the raw token
 * string and its issuer, the names, email, curp, rfc and a list of groups. Nothing here fills,
 * checks or derives a value, so each field stays null until a caller sets it.
 */
package com.drarenor.security.dto;

import java.util.List;

/**
 * Datos del usuario tomados de los claims del token JWT.
 */
public class UserDetailsDTO {

    private String token;
    private String issuer;
    private String username;
    /**
     * The full name is stored on its own; nothing keeps it in step with givenName and familyName.
     */
    private String fullName;
    private String givenName;
    private String familyName;
    private String email;
    private String curp;
    private String rfc;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through
     * getGroups.
     */
    private List<String> groups;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCurp() {
        return curp;
    }

    public void setCurp(String curp) {
        this.curp = curp;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }
}
