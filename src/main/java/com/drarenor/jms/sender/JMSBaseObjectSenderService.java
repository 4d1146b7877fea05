/*
 * Contract for sending a request that carries a BaseDTO subtype and getting back a response typed
 * the same way.
 */
package com.drarenor.jms.sender;

import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;

public interface JMSBaseObjectSenderService<O extends BaseDTO> {

    Response<O> send(Request<O> request);
}
