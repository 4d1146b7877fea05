/*
 * Builds the request payload for folio generation: implementers supply the discriminator, type,
 * business id, mask and data for a DTO, and getRequest copies them into a FolioBaseBuilderDTO
 * wrapped in a Request. Both getFolio variants are left to implementers, one taking a token and
 * returning a reactive Mono.
 */
package com.drarenor.services.custom;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.dtos.FolioBaseBuilderDTO;
import com.drarenor.services.CommonElementsService;

import java.util.HashMap;

import reactor.core.publisher.Mono;

public interface FolioBuilderService<D extends BaseDTO> extends CommonElementsService {

  String getDiscriminador(D input) throws GlobalException;
  String getTipo();
  String getMascara();
  String getIdNegocio(D input);
  HashMap<String, Object> getDatos(D input) throws GlobalException;
  FolioBaseBuilderDTO getFolio(D input) throws GlobalException;
  Mono<FolioBaseBuilderDTO> getFolio(D input, String token) throws GlobalException;

  /**
   * A GlobalException from getDiscriminador or getDatos propagates out of this method, so no
   * partly filled Request is ever returned.
   */
  default Request<FolioBaseBuilderDTO> getRequest(D input) throws GlobalException {
    FolioBaseBuilderDTO folioBaseBuilderDTO = new FolioBaseBuilderDTO();
    folioBaseBuilderDTO.setDiscriminadorConsecutivo(getDiscriminador(input));
    folioBaseBuilderDTO.setTipo(getTipo());
    folioBaseBuilderDTO.setIdNegocio(getIdNegocio(input));
    folioBaseBuilderDTO.setMascara(getMascara());
    folioBaseBuilderDTO.setDatos(getDatos(input));
    Request<FolioBaseBuilderDTO> request = new Request<>();
    request.setData(folioBaseBuilderDTO);
    return request;
  }
}
