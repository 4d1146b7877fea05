package com.drarenor.services.custom;

import com.drarenor.services.CommonElementsService;
import com.nimbusds.jwt.JWT;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.JWTParser;

import jakarta.servlet.http.HttpServletRequest;

import java.text.ParseException;

import org.springframework.http.HttpHeaders;

public interface DecodeTokenInfoService extends CommonElementsService {

  /**
   * Metodo que obtiene el token del header Authorization del request y regresa sus claims
   * @param request
   * @return
   * @throws  ParseException
   */
  default JWTClaimsSet getClaimsToken(HttpServletRequest request) throws  ParseException{
    // Expects the Authorization header as "<scheme> <token>". The second space-separated part is
    // parsed as the JWT and its claims are returned.
    String token = request.getHeader(HttpHeaders.AUTHORIZATION);
    String[] attributesToken = token.split(" ");
    JWT jwt = JWTParser.parse(attributesToken[1]);
    return jwt.getJWTClaimsSet();
  }
}
