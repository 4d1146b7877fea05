/*
 * Contract for sending a request with a String payload and getting back a String response.
 */
package com.drarenor.jms.sender;

import com.drarenor.models.Request;
import com.drarenor.models.Response;

public interface JMSBaseTextSenderService {
    Response<String> send(Request<String> request);
}
