package com.drarenor.services.events;

import com.drarenor.exceptions.SeagedException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;
import com.opencsv.bean.CsvBindByName;
import com.opencsv.bean.HeaderColumnNameMappingStrategy;
import com.opencsv.bean.MappingStrategy;
import com.opencsv.bean.StatefulBeanToCsv;
import com.opencsv.bean.StatefulBeanToCsvBuilder;
import com.opencsv.exceptions.CsvDataTypeMismatchException;
import com.opencsv.exceptions.CsvRequiredFieldEmptyException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * Rolls back on TransaccionalException or SeagedException, using the bean named
 * transactionManager.
 */
@Transactional(
    rollbackFor = {
    TransaccionalException.class,
    SeagedException.class},
    transactionManager = "transactionManager")
public interface CreateCSVService<D extends BaseDTO> extends CommonElementsService {

  /**
   * Método default para la implementación de convertir una lista de tipo D a un archivo csv
   * @param dtos
   * @return File
   */
  default File getCSVFile (List<D> dtos) {
    // CSV and IO errors are only logged and the method then returns null, so callers must check
    // for a null file.
    try {
      // Runs before mapping, so it can fill in fields the CSV columns need.
      beforeCreateCsv(dtos);
      StringWriter stringWriter = new StringWriter();
      StatefulBeanToCsv <D> sbc = new StatefulBeanToCsvBuilder<D>(stringWriter)
              .withSeparator(',')
              .withMappingStrategy(getMappingStrategy())
              .build();
      sbc.write(dtos);
      stringWriter.close();
      String content = stringWriter.toString();
      // The timestamp is the name prefix and "csv" is appended as given, without a dot, so the
      // name ends in "csv" rather than ".csv".
      File tempFile = File.createTempFile(Instant.now().toString(), "csv");
      try(BufferedWriter bw = new BufferedWriter(new FileWriter(tempFile))) {
        bw.write(content);
      }
      // The file is removed only when the JVM exits, not once the caller has used it.
      tempFile.deleteOnExit();
      afterCreateCsv(tempFile);
      return tempFile;
    } catch (CsvDataTypeMismatchException | CsvRequiredFieldEmptyException | IOException e) {
      getLogger().error("Excepción al generar el archivo csv",e);
    }
    return null;
  }
  /**
   * Método para trabajo de campos adicionales requeridos en csv
   * @param input
   */
  default void beforeCreateCsv(List<D> input){
    getLogger().trace("beforeCreateCsv, Sin implementar aun");
  }
  /**
   * Método para trabajo de csv
   * @param tempFile
   */
  default void afterCreateCsv(File tempFile){
    getLogger().trace("afterCreateCsv, Sin implementar aun");
  }

  /**
   * Clase genérica que asigna el DTO a nivel JPA para la creación
   * @return Class
   */
  Class<D> getClazz();

  /**
   * Método default para crear el formato del archivo csv
   * @return HeaderColumnNameMappingStrategy
   */
  default MappingStrategy<D> getMappingStrategy() {
    HeaderColumnNameMappingStrategy<D> mappingStrategy = new HeaderColumnNameMappingStrategy<D>();
    mappingStrategy.setType(getClazz());
    // Sets the written column order to follow the DTO field order from customComparator.
    mappingStrategy.setColumnOrderOnWrite(customComparator());
    return mappingStrategy;
  }

  /**
   * Metodo que regresa un comparador que ordena las columnas segun el orden de los campos del DTO,
   * usando el nombre de columna de la anotación CsvBindByName e ignorando mayusculas y minusculas
   * @return
   */
  default Comparator<String> customComparator() {
    class OrderedComparatorIgnoringCase implements Comparator<String> {

      /**
       * Upper-cased column names in field order; a column's position in this list is its rank.
       */
      List<String> campos = new ArrayList<>();

      public OrderedComparatorIgnoringCase(){
        //se utiliza para la combinacion de situacion en las que el nombre de la columna puede estar tanto en mayusculas como minusculas o bien con un nombre distinto al atributo
        List<Field> fieldList = FieldUtils.getFieldsListWithAnnotation(getClazz(), CsvBindByName.class);
        // If no field carries CsvBindByName, every field name is used instead, inherited ones
        // included.
        if(!fieldList.isEmpty()){
          // An annotation without a column name binds the field's own name.
          fieldList.forEach(field -> {
            String column = field.getDeclaredAnnotationsByType(CsvBindByName.class)[0].column();
            campos.add((column.isEmpty() ? field.getName() : column).toUpperCase());
          });
        }else{
          fieldList = FieldUtils.getAllFieldsList(getClazz());
          fieldList.forEach(field -> campos.add(field.getName().toUpperCase()));
        }

      }

      @Override
      public int compare(String o1, String o2) {
        int i1 = campos.indexOf(o1.toUpperCase());
        int i2 = campos.indexOf(o2.toUpperCase());
        // A column missing from campos gets index -1, so it sorts before all known columns. The
        // subtraction cannot overflow because both values are list positions or -1.
        return i1 - i2;
      }
    }
    return new OrderedComparatorIgnoringCase();
  }
}
