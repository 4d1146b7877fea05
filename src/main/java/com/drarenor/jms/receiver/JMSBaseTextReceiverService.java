package com.drarenor.jms.receiver;

import com.drarenor.exceptions.SeagedException;
import com.drarenor.models.Request;

/**
 * Text counterpart of JMSBaseObjectReceiverService. Here recibir declares no exceptions, while
 * procesar declares SeagedException.
 */
public interface JMSBaseTextReceiverService {
	
	/**
	 * Servicio que recibe el mensaje JMS y lo envía a procesar [JMSBaseTextReceiverService.procesar]
	 * 
	 * @param textMessage Mensaje recibido en JMS
	 */
	public void recibir(Request<String> textMessage);
	
	/**
	 * Servicio que procesa el mensaje para la acción indicada
	 * 
	 * @param textMessage Mensaje recibido en JMS
	 * @throws SeagedException
	 */
	public void procesar(Request<String> textMessage) throws SeagedException;	
}
