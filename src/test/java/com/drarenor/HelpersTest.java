/*
 * Exercises the helper interfaces through anonymous implementations that add nothing, so every
 * call runs their default methods. It covers dotted-path reads and writes on JSON and on maps,
 * JSON writing with Jackson, bean property access, the emptiness check, and the accent-tolerant
 * regex of both MongoUtils types.
 */
package com.drarenor;

import static org.assertj.core.api.Assertions.assertThat;

import com.drarenor.models.dtos.CatalogoDTO;
import com.drarenor.services.mongo.MongoUtils;
import com.drarenor.utilities.BeanUtil;
import com.drarenor.utilities.EmptyValidatorUtil;
import com.drarenor.utilities.JsonUtilGson;
import com.drarenor.utilities.JsonUtilJackson;

import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HelpersTest {

    private final JsonUtilGson gson = new JsonUtilGson() { };

    @Test
    void jsonHelpersReadAndWriteNestedValues() {
        JsonObject json = (JsonObject) gson.getJson("{\"a\":{\"b\":1},\"l\":[1,{\"x\":\"y\"}]}");
        assertThat(((JsonNumber) gson.getValue("a.b", json)).intValue()).isEqualTo(1);
        assertThat(gson.getJson("[1,2]")).isInstanceOf(JsonArray.class);
        // The literal null parses to a Java null, not to a JSON null value.
        assertThat(gson.getJson("null")).isNull();
        assertThat(gson.getJson(Map.of("k", "v")).toString()).isEqualTo("{\"k\":\"v\"}");

        // setValue returns a new object and leaves the original untouched, as the next assertion
        // checks.
        JsonObject changed = gson.setValue("a.c", json, "z");
        assertThat(changed.getJsonObject("a").getString("c")).isEqualTo("z");
        assertThat(json.getJsonObject("a").containsKey("c")).isFalse();
        // A missing intermediate key, n here, is created as an object on the way to m.
        assertThat(gson.setValue("n.m", json, 5).getJsonObject("n").getInt("m")).isEqualTo(5);

        Map<String, Object> map = gson.jsonToMap(json);
        // jsonToMap turns objects into Maps and arrays into Lists but keeps leaf values as their
        // JSON types. So the list holds the JsonNumber 1 and a Map whose x is still a JsonString.
        assertThat(gson.getValue("l", map)).isEqualTo(List.of(json.getJsonArray("l").get(0), Map.of("x", json.getJsonArray("l").getJsonObject(1).get("x"))));
        // A top-level array becomes a Map keyed by index strings.
        assertThat(gson.jsonToMap(json.getJsonArray("l"))).containsOnlyKeys("0", "1");
        Map<String, Object> plain = new HashMap<>();
        // On a plain map, the path also creates the missing p map.
        gson.setValue("p.q", plain, "r");
        assertThat(gson.getValue("p.q", plain)).isEqualTo("r");
    }

    @Test
    void jsonHelpersGiveNullForMissingPathsAndWritePlainLists() {
        JsonObject json = (JsonObject) gson.getJson("{\"a\":{\"b\":1}}");
        assertThat(gson.getJson((String) null)).isNull();
        assertThat(gson.getValue("z.b", json)).isNull();
        // A path that runs through a number, b here, yields null rather than an error.
        assertThat(gson.getValue("a.b.c", json)).isNull();
        assertThat(gson.getValue("z.q", new HashMap<String, Object>())).isNull();
        JsonObject withList = gson.setValue("s", json, new ArrayList<>(List.of("u", 2, Map.of("x", "y"))));
        // A Java list of a string, an integer and a map is written as a JSON array, with each
        // element converted.
        assertThat(withList.getJsonArray("s").toString()).isEqualTo("[\"u\",2,{\"x\":\"y\"}]");
    }

    @Test
    void jacksonHelpersWriteJson() throws Exception {
        JsonUtilJackson jackson = new JsonUtilJackson() { };
        assertThat(jackson.toJsonString(Map.of("a", 1))).isEqualTo("{\"a\":1}");
        assertThat(jackson.toJsonStringFormat(Map.of("a", 1))).contains("\n");
        assertThat(jackson.toJson(Map.of("a", 1)).get("a").asInt()).isEqualTo(1);
    }

    @Test
    void beanHelpersReachNestedPropertiesPopulateAndClone() throws Exception {
        BeanUtil beans = new BeanUtil() { };
        CatalogoDTO hijo = new CatalogoDTO();
        hijo.setParent(new CatalogoDTO());
        beans.setPropertyValue(hijo, "parent.nombre", "Padre");
        // The string true is converted to the Boolean property type.
        beans.populateBean(hijo, Map.of("nombre", "Hijo", "cargaAutomatica", "true"));
        assertThat(beans.getPropertyValue(hijo, "parent.nombre")).isEqualTo("Padre");
        assertThat(hijo.getCargaAutomatica()).isTrue();
        CatalogoDTO copia = (CatalogoDTO) beans.cloneBean(hijo);
        assertThat(copia).isNotSameAs(hijo);
        assertThat(beans.getPropertyValue(copia, "nombre")).isEqualTo("Hijo");
    }

    @Test
    void emptyValidatorTreatsBlankAndEmptyAsEmpty() {
        EmptyValidatorUtil v = new EmptyValidatorUtil() { };
        // A blank string counts as empty, not only a zero-length one.
        assertThat(v.isEmpty("  ")).isTrue();
        assertThat(v.isEmpty(List.of())).isTrue();
        assertThat(v.isEmpty(Map.of())).isTrue();
        assertThat(v.isEmpty(new Object[0])).isTrue();
        assertThat(v.isEmpty((Object) null)).isTrue();
        assertThat(v.isEmpty("a")).isFalse();
    }

    @Test
    void diacriticsRegexMatchesAccentedAndPlainForms() {
        String older = new com.drarenor.mongo.utils.MongoUtils() { }.getDiacriticsForRegex("Peña");
        String newer = new MongoUtils() { }.getDiacriticsForRegex("Peña");
        for (String regex : List.of(older, newer)) {
            // The capitalised source still matches lower-case text, and the ñ position accepts
            // both ñ and n, but a changed vowel does not match.
            assertThat("peña").matches(regex);
            assertThat("pena").matches(regex);
            assertThat("pina").doesNotMatch(regex);
        }
    }
}
