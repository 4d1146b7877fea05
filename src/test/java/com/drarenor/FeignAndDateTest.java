/*
 * Checks how CustomErrorDecoder turns a failed Feign response into a DrarenorException message.
 * Also checks how DateUtil parses and formats dates and spells numbers and dates in Spanish.
 */
package com.drarenor;

import static org.assertj.core.api.Assertions.assertThat;

import com.drarenor.exceptions.DrarenorException;
import com.drarenor.feign.CustomErrorDecoder;
import com.drarenor.utilities.DateUtil;

import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FeignAndDateTest {

    /**
     * Builds a status 500 response for a GET on /x and decodes it. A null body leaves the response
     * without one, a case the decoder must also handle.
     */
    private Exception decode(String body) {
        Response.Builder builder = Response.builder().status(500).reason("error").headers(Map.of())
                .request(Request.create(Request.HttpMethod.GET, "/x", Map.of(), null, StandardCharsets.UTF_8, null));
        if (body != null) {
            builder.body(body, StandardCharsets.UTF_8);
        }
        return new CustomErrorDecoder().decode("Api#get()", builder.build());
    }

    @Test
    void errorDecoderTakesMensajeOrWholeBodyOrFixedText() {
        Exception withMensaje = decode("{\"codigo\":\"E-1\",\"mensaje\":\"No encontrado\"}");
        assertThat(withMensaje).isInstanceOf(DrarenorException.class).hasMessage("No encontrado");
        // The code is the HTTP status as text, not the codigo field of the body.
        assertThat(((DrarenorException) withMensaje).getCode()).isEqualTo("500");
        // With no mensaje field, the whole body becomes the message. A non-JSON or absent body
        // gives the fixed text instead.
        assertThat(decode("{\"codigo\":\"E-1\"}")).hasMessage("{\"codigo\":\"E-1\"}");
        assertThat(decode("<html>error</html>")).hasMessage("No es posible leer el cuerpo de la respuesta");
        assertThat(decode(null)).hasMessage("No es posible leer el cuerpo de la respuesta");
    }

    @Test
    void parsesAndFormatsDates() throws Exception {
        DateUtil util = new DateUtil();
        assertThat(DateUtil.parseDateToString(util.parseStringToDate("05/03/2024"))).isEqualTo("05/03/2024");
        assertThat(DateUtil.parseDateToString(util.parseStringToDate("2024-03-05", "yyyy-MM-dd"), "dd.MM.yy"))
                .isEqualTo("05.03.24");
        // A null date formats to an empty string instead of failing.
        assertThat(DateUtil.parseDateToString(null)).isEmpty();
    }

    @Test
    void spellsNumbersAndDatesInSpanish() throws Exception {
        assertThat(DateUtil.numberToWord("7")).isEqualTo("Siete");
        assertThat(DateUtil.numberToWord("15")).isEqualTo("Quince");
        assertThat(DateUtil.numberToWord("45")).isEqualTo("Cuarenta y Cinco");
        assertThat(DateUtil.numberToWord("1984")).isEqualTo("Mil Novecientos Ochenta y Cuatro");
        assertThat(DateUtil.numberToWord("2524")).isEqualTo("Dos Mil Quinientos Veinticuatro");
        assertThat(DateUtil.numberToWord("150")).isEqualTo("Ciento Cincuenta");
        // 1100 reads Mil Cien while 150 reads Ciento Cincuenta, so the hundred is spelled Cien
        // when nothing follows it and Ciento otherwise.
        assertThat(DateUtil.numberToWord("1100")).isEqualTo("Mil Cien");
        // A five-digit input gives an empty string rather than an error.
        assertThat(DateUtil.numberToWord("12345")).isEmpty();
        assertThat(DateUtil.dateToWord("2024-03-05 10:00:00")).isEqualTo("Cinco de Marzo de Dos Mil Veinticuatro");
    }
}
