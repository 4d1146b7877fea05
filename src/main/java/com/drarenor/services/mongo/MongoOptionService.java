package com.drarenor.services.mongo;

import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.DrarenorRunTimeException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.Option;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.data.repository.CrudRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is read-only. Options are built from reads only.
 */
@Transactional(readOnly = true, transactionManager = "mongoTransactionManager")
/**
 * Interface para el llenado de Options para componentes de tipo select
 * @param <D> Dto que para la equivalencia de tipo de objeto de negocio
 * @param <T> Tipo de valor de la opción
 * @param <F> Tipo del identificador
 * @param <E> Documento para representar un registro de base de datos
 */
public interface MongoOptionService<D extends BaseDTO, T, F, E extends EntryDocument> extends CommonElementsService, MongoUtils {

    /**
     * Obtine el nombre del campo seleccionado como label
     * Se hace sobrecarga si el campo es compuesto con coma como separador
     * @return String nombre de la columna para el label
     */
    default String getColumnName(){
        // A comma-separated value joins several properties with a space. For example,
        // "nombre,paterno" with values "A" and "B" gives the label "A B".
        return "nombre";
    }

    /**
     * Obtine el identificador mapeado
     * Se hace sobrecarga para cambiar el nombre de identificador
     * @return String columna de el id
     */
    default String getColumnId(){
        return "id";
    }

    /**
     * Obtine columna de valor si es activo o inactivo el registro
     * Se hace sobrecarga si la columna tiene otro nombre
     * @return String nombre de columna
     */
    default String getColumnActive(){
        return "activo";
    }

    /**
     * Evalua si será usado el filtro por activos
     * Se hace sobre carga si se quiere cambiar.
     * @return boolean de estatus
     */
    default Boolean getFilterByActive(){
        // This is a boxed Boolean. createOptionsList treats null the same as false.
        return false;
    }

    /**
     * Servicio de Mongo de acceso a datos
     * @return  {@link CrudRepository}
     */
    CrudRepository<E, ?> getCrudRepository();

    /**
     * Servicio de Mongo para mapeo de objetos
     * @return {@link MongoBaseMapper}
     */
    MongoBaseMapper<D, E> getMapperService();

    /**
     * Opción por default
     * Se hace sobre carga si en el objeto se requiere una opción por default
     * @return boolean si activa la opción por defecto.
     */
    default boolean configureDefaultOption(){
        return false;
    }

    /**
     * Metodo delegado para conformar una opción por defecto
     * Se hace sobrecarga de la conformación del objeto Option
     * @return Option<T> primer opción
     */
    default Option<T> getDefaultOption(){
        Option<T> opcion = new Option<>();
        opcion.setValue(null);
        opcion.setLabel("Limpiar campo...");
        opcion.setActive(true);
        return opcion;
    }

    /**
     * Opción para la creación de opciones :)
     * @throws GlobalException Excepción global del sistema.
     */
    default void beforeOptions() throws GlobalException {
        getLogger().trace("beforeOptions, Sin implementar aun");
    }

    /**
     * Evento para acciones previas antes de la consulta del listado de información
     * Se debe de hacer sobrecarga del método
     * @param idPadre Identificador para la consulta de la información
     * @return List<E> Listado de registros de información
     * @throws GlobalException Excepción global del sistema
     */
    default List<E> beforeOptions(F idPadre) throws GlobalException{
        // This overload returns an empty list by default. Until it is overridden, optionsByFilter
        // yields only the default option, if one is configured.
        getLogger().trace("beforeOptions, Sin implementar aun");
        return new ArrayList<>();
    }

    /**
     * Método de delegación después de la creación de las opciones
     * Se necesita hacer sobrecarga del método para implementar funcionalidad.
     * @param input List<Option<T>> Listado de opciones de manera generica
     * @return List<Option<T>> Listado de opciones de manera generica
     * @throws GlobalException Excepción global del sistema
     */
    default List<Option<T>> afterOptions(List<Option<T>> input) throws GlobalException {
        return input;
    }

    /**
     * Evento de lectura y creación de opciones.
     * Delegación de trabajo para personalizar desde beforeOptions y afterOptions
     * @return List<Option<T>> Listado de opciones de manera generica
     * @throws GlobalException Excepción global del sistema
     */
    default List<Option<T>> options() throws GlobalException {
        // The no-argument beforeOptions cannot change the query. The whole collection is always
        // read here.
        beforeOptions();
        Iterable<E> all = getCrudRepository().findAll();
        List<D> data = getMapperService().documentListToDtoList(
            StreamSupport.stream(all.spliterator(), false).collect(Collectors.toList())
        );
        List<Option<T>> options = createOptionsList(data);
        options = afterOptions(options);
        return options;
    }

    /**
     * Opciones con filtro de consulta
     * Se debe indicar el filtro de consulto con un objeto de filtro
     * @param filter F filtro
     * @return List<Option<T>> Listado de opciones de manera generica
     * @throws GlobalException Excepción global del sistema
     */
    default List<Option<T>> optionsByFilter(F filter) throws GlobalException {
        // The filter is not applied in this method. The documents come solely from
        // beforeOptions(F).
        List<E> data = beforeOptions(filter);
        List<Option<T>> options = createOptionsList(getMapperService().documentListToDtoList(data));
        options = afterOptions(options);
        return options;
    }

    /**
     * Creador de opciones con atributos por default
     * @param data Listado de datos a mapear como opción
     * @return List<Option<T>> Listado de opciones de manera generica
     * @throws SeagedException Excepción global del sistema
     */
    default List<Option<T>> createOptionsList(Iterable<D> data) throws SeagedException {
        List<Option<T>> options = new ArrayList<>();
        // The default option goes into the outer list before the loop. It always stays first and
        // is exempt from both the active filter and the label sort.
        if(configureDefaultOption()){
            options.add(getDefaultOption());
        }
        // Any failure while reading properties, casting a label or Boolean, or sorting is rethrown
        // as a SeagedException with the OPTIONS code.
        try{
            List<Option<T>> optionsLocal = new ArrayList<>();
            for (D element : data){
                optionsLocal.add(createOption(element));
            }
            // getFilterByActive is checked for null because it is boxed. When filtering, options
            // whose active value is null are dropped together with the false ones.
            if(getFilterByActive() != null && getFilterByActive()){
                optionsLocal = optionsLocal.stream()
                        .filter(option -> option.getActive() != null && option.getActive())
                        .collect(Collectors.toList());
            }
            if (orderByLabel()){
                // A null label makes Comparator.comparing throw a NullPointerException, which the
                // catch below wraps. A single-column label is null whenever that property is null.
                Comparator<Option<T>> comparedByLaber = Comparator.comparing(Option::getLabel);
                optionsLocal.sort(comparedByLaber);
            }
            options.addAll(optionsLocal);
            return options;
        }catch (Exception e){
            throw new SeagedException(ErrorResponseEnum.OPTIONS.getCodigo(), ErrorResponseEnum.OPTIONS.getMensaje() + e.getMessage());
        }
    }

    /**
     * Metodo para indicar si se realiza el orden por el label
     * se hace sobrecarga para hacer efectivo
     *
     * @return boolean si es true activara el comparado para el orden.
     */
    default boolean orderByLabel(){
        return false;
    }

    /**
     * Metodo para crear la opción
     * @param element  Elemento con la informacion a parsear
     * @return Option<T> Opción generica
     * @throws IllegalAccessException Excepcion de acceso a metodo
     * @throws NoSuchMethodException Excepcion por no encontrar el metodo
     * @throws InvocationTargetException Excepcion por invocado incorrectamente el metodo
     */
    default Option<T> createOption(D element) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Option<T> option = new Option<>();
        if(getColumnName().contains(",")){
            // Names are not trimmed, so "nombre, paterno" looks up a property named " paterno"
            // with the leading space.
            String[] columnsName = getColumnName().split(",");
            String labels = Arrays.stream(columnsName)
                .map(entry -> {
                    try {
                        // A null value becomes an empty string, but the joiner still inserts its
                        // separator. Values "A", null and "C" give "A  C" with two spaces.
                        return getPropertyValue(element, entry) ==null ? "": (String) getPropertyValue(element, entry);
                    } catch (Exception e) {
                        // Checked exceptions cannot leave the lambda, so they are wrapped here.
                        // The catch in createOptionsList then turns them into a SeagedException.
                        throw new DrarenorRunTimeException(e);
                    }
                })
                    .collect(Collectors.joining(" "));
            option.setLabel(labels);
        }else{
            // For a single column a null property stays a null label. A non-String value throws a
            // ClassCastException.
            option.setLabel((String)getPropertyValue(element, getColumnName()));
        }

        // This cast is unchecked and erased. A value of the wrong type only fails where the
        // option's value is later used.
        option.setValue((T) getPropertyValue(element, getColumnId()));
        // The active property must be a Boolean or null. Any other type throws a
        // ClassCastException.
        option.setActive((Boolean) getPropertyValue(element, getColumnActive()));
        return option;
    }
}
