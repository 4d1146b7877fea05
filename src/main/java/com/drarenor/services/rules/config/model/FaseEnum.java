/*
 * Lifecycle phases that decide which configured actions run; each carries a label and a number.
 */
package com.drarenor.services.rules.config.model;

public enum FaseEnum {
    /**
     * Numbers run from 1 to 21 in declaration order, so getValue equals ordinal() + 1. Inserting a
     * constant mid-list breaks this unless the later numbers are shifted.
     */
    CREAR("CREAR", 1), ACTUALIZAR("ACTUALIZAR", 2), FINALIZAR("FINALIZAR", 3),
    /**
     * ENVIAR_IO is the only label with a space instead of an underscore, so valueOf(getFase())
     * fails for it while it works for every other constant.
     */
    ENVIAR_IO("ENVIAR IO", 4), SOLICITAR("SOLICITAR", 5),AUTORIZAR("AUTORIZAR", 6),
    CANCELAR("CANCELAR",7), ENVIAR("ENVIAR",8), ACEPTAR("ACEPTAR",9), RECHAZAR("RECHAZAR",10),
    RESPONDER("RESPONDER",11),SOLICITAR_INFORMACION("SOLICITAR_INFORMACION",12),
    CUMPLIMENTAR_INFORMACION("CUMPLIMENTAR_INFORMACION",13), CLONAR("CLONAR",14), ASIGNAR("ASIGNAR",15),
    TURNAR("TURNAR",16), FINALIZAR_ENVIAR("FINALIZAR_ENVIAR", 17),
    RECHAZAR_AUTORIZACION("RECHAZAR_AUTORIZACION", 18), FINALIZAR_IO("FINALIZAR_IO",19),
    RESPONSE_IO("RESPONSE_IO",20), ACUSE_RECIBO_IO("ACUSE_RECIBO_IO",21);

    private final String fase;
    private final int value;

    FaseEnum(String fase, int value) {
        this.fase = fase;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getFase() {
        return fase;
    }
}
