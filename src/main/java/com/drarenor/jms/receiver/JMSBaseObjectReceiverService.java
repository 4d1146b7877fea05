package com.drarenor.jms.receiver;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;

/**
 * @param <O> Tipo de objeto recibido vía JMS
 */
public interface JMSBaseObjectReceiverService<O extends BaseDTO> {

    /**
     * Servicio que recibe mensajes tipo JMS para un objeto serializado
     *
     * @param message	Mensaje recibido en JMS
     */
	void recibir(O  message) throws GlobalException;
	
	/**
	 * Servicio que procesa el mensaje para la acción indicada
	 *
	 * @param message	Mensaje recibido en JMS
	 */
	void procesar(O message) throws GlobalException;
}
