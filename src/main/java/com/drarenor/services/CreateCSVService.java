/*
 * Writes a list of DTOs to a temporary comma-separated file, with the column order derived from
 * the DTO class's fields. getCSVFile runs the beforeCreateCsv hook, serializes the list through a
 * header-name mapping strategy, writes the text to a temp file and then hands that file to
 * afterCreateCsv. getMappingStrategy and customComparator both depend on getClazz, which
 * implementers supply. Any exception, including one thrown from the hooks, is logged at debug
 * level and makes the result null.
 */
package com.drarenor.services;

import com.drarenor.models.dtos.BaseDTO;
import com.opencsv.bean.CsvBindByName;
import com.opencsv.bean.HeaderColumnNameMappingStrategy;
import com.opencsv.bean.MappingStrategy;
import com.opencsv.bean.StatefulBeanToCsv;
import com.opencsv.bean.StatefulBeanToCsvBuilder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface CreateCSVService<D extends BaseDTO> {

    Logger logger = LoggerFactory.getLogger(CreateCSVService.class);

    default File getCSVFile(List<D> dtos) {
        File file;
        try {
            beforeCreateCsv(dtos);
            StringWriter stringWriter = new StringWriter();
            // The whole CSV is built in memory first, so a serialization failure leaves no file
            // behind.
            StatefulBeanToCsv<D> sbc = new StatefulBeanToCsvBuilder(stringWriter)
                    .withSeparator(',')
                    .withMappingStrategy(getMappingStrategy())
                    .build();
            sbc.write(dtos);
            stringWriter.close();
            String content = stringWriter.toString();
            file = File.createTempFile(Instant.now().toString(), "csv");
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            bw.write(content);
            bw.close();
            // The file is removed only when the JVM exits, so it stays available to the caller
            // until then.
            file.deleteOnExit();
            afterCreateCsv(file);
        }catch (Exception e){
            logger.debug("Excepción al generar el archivo csv. {}", e.getMessage());
            return null;
        }
        return file;
    }

    void beforeCreateCsv(List<D> dtos);

    void afterCreateCsv(File file);

    Class<D> getClazz();

    /**
     * Columns are matched by header name, and the comparator fixes the order in which they are
     * written.
     */
    default MappingStrategy<D> getMappingStrategy(){
        HeaderColumnNameMappingStrategy<D> mappingStrategy = new HeaderColumnNameMappingStrategy<D>();
        mappingStrategy.setType(getClazz());
        mappingStrategy.setColumnOrderOnWrite(customComparator());
        return mappingStrategy;
    }

    default Comparator<String> customComparator(){
        // A new instance is built on each call, and its constructor captures the field order of
        // getClazz at that moment.
        class OrderedComparatorIgnoringCase implements Comparator<String>{
            List<String> campos = new ArrayList();
            public OrderedComparatorIgnoringCase(){
                // Fields come in the order FieldUtils returns them. When at least one field
                // carries @CsvBindByName, only those fields set the order, each using its column
                // value or else its field name. Otherwise every field name, including inherited
                // ones, is used.
                List<Field> fields = FieldUtils.getFieldsListWithAnnotation(getClazz(), CsvBindByName.class);
                if(!fields.isEmpty()){
                    fields.forEach(field -> {
                        String column = field.getDeclaredAnnotationsByType(CsvBindByName.class)[0].column();
                        campos.add((column.isEmpty() ? field.getName() : column).toUpperCase());
                    });
                }else{
                    fields = FieldUtils.getAllFieldsList(getClazz());
                    fields.forEach(field -> {
                        campos.add(field.getName().toUpperCase());
                    });
                }
            }

            @Override
            public int compare(String o1, String o2) {
                // Both names are uppercased, so header case does not matter. A header missing from
                // campos gets -1 and sorts before every listed one. Example: with campos [ID,
                // NOMBRE], compare("nombre","id") gives 1-0 = 1, so ID is written first.
                int i1 = campos.indexOf(o1.toUpperCase());
                int i2 = campos.indexOf(o2.toUpperCase());
                return i1-i2;
            }
        }
        return new OrderedComparatorIgnoringCase();
    }

}
