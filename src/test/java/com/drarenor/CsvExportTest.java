/*
 * Checks both CreateCSVService interfaces, the one under services.events and the older one under
 * services, by writing DTO lists to a file and reading its lines back. Each test expects quoted,
 * upper-case headers in field order and one quoted row per item. Where hooks are given, it also
 * expects the before and after hooks to run in that order around the write.
 */
package com.drarenor;

import static org.assertj.core.api.Assertions.assertThat;

import com.drarenor.models.dtos.BaseDTO;
import com.opencsv.bean.CsvBindByName;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CsvExportTest {

    public static class Persona extends BaseDTO {
        /**
         * The binding names are mixed case while the expected header is upper case, which shows
         * that the service upper-cases column names.
         */
        @CsvBindByName(column = "Nombre")
        private String nombre;
        @CsvBindByName(column = "Edad")
        private Integer edad;
        @CsvBindByName(column = "Ciudad")
        private String ciudad;

        Persona(String nombre, Integer edad, String ciudad) {
            this.nombre = nombre;
            this.edad = edad;
            this.ciudad = ciudad;
        }

        public String getNombre() { return nombre; }
        public Integer getEdad() { return edad; }
        public String getCiudad() { return ciudad; }
    }

    /**
     * Has no CSV annotations, so its header can only come from the field names.
     */
    public static class Producto extends BaseDTO {
        private String clave;
        private String descripcion;

        Producto(String clave, String descripcion) {
            this.clave = clave;
            this.descripcion = descripcion;
        }

        public String getClave() { return clave; }
        public String getDescripcion() { return descripcion; }
    }

    /**
     * Shared by the hooks of each test. JUnit builds a new test instance per method by default, so
     * the list starts empty every time.
     */
    private final List<String> hooks = new ArrayList<>();

    @Test
    void eventsServiceWritesAnnotatedColumnsInFieldOrderAndRunsHooks() throws Exception {
        com.drarenor.services.events.CreateCSVService<Persona> service = new com.drarenor.services.events.CreateCSVService<>() {
            public Class<Persona> getClazz() { return Persona.class; }
            public void beforeCreateCsv(List<Persona> input) { hooks.add("before:" + input.size()); }
            // Records whether the file already exists when the hook runs, so after:true proves the
            // hook is called once the file is written.
            public void afterCreateCsv(File file) { hooks.add("after:" + file.exists()); }
        };
        File file = service.getCSVFile(List.of(new Persona("Ana", 30, "Puebla"), new Persona("Luis", 41, "León")));
        assertThat(Files.readAllLines(file.toPath())).containsExactly(
                "\"NOMBRE\",\"EDAD\",\"CIUDAD\"", "\"Ana\",\"30\",\"Puebla\"", "\"Luis\",\"41\",\"León\"");
        assertThat(hooks).containsExactly("before:2", "after:true");
    }

    @Test
    void eventsServiceOrdersUnannotatedDtoByFieldOrder() throws Exception {
        // A lambda works because getClazz is the only abstract method; the hooks fall back to
        // their default bodies.
        com.drarenor.services.events.CreateCSVService<Producto> service = () -> Producto.class;
        File file = service.getCSVFile(List.of(new Producto("P1", "Pluma")));
        List<String> lines = Files.readAllLines(file.toPath());
        // Only the start of each line is checked, so columns after these two would still pass.
        assertThat(lines.get(0)).startsWith("\"CLAVE\",\"DESCRIPCION\"");
        assertThat(lines.get(1)).startsWith("\"P1\",\"Pluma\"");
    }

    @Test
    void olderServiceWritesAnnotatedColumnsAndRunsHooks() throws Exception {
        com.drarenor.services.CreateCSVService<Persona> service = new com.drarenor.services.CreateCSVService<>() {
            public Class<Persona> getClazz() { return Persona.class; }
            public void beforeCreateCsv(List<Persona> dtos) { hooks.add("before"); }
            public void afterCreateCsv(File file) { hooks.add("after"); }
        };
        File file = service.getCSVFile(List.of(new Persona("Ana", 30, "Puebla")));
        assertThat(Files.readAllLines(file.toPath()))
                .containsExactly("\"NOMBRE\",\"EDAD\",\"CIUDAD\"", "\"Ana\",\"30\",\"Puebla\"");
        assertThat(hooks).containsExactly("before", "after");
    }
}
