package com.drarenor.services.events;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.DrarenorRunTimeException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.Option;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface OPTIONS Service which handles the READ operations into database
 *
 * @param <S> Document of process
 * @param <U> Dto object from Document
 * @param <I> Field value to determine identifier in list
 * @param <G> Class to be filtered by
 */
@Transactional(readOnly = true, transactionManager = "transactionManager")
public interface OptionService<S extends BaseEntity, U extends BaseDTO, I, G> extends CommonElementsService {

    /**
     * Name of the proporty to be used as a label.
     */
    default String getColumnName() {
        // Several properties can be joined with commas. Their values are joined with one space,
        // and a null value becomes an empty string: "A" and null give "A ". split does not trim,
        // so "nombre, clave" looks up " clave".
        return "nombre";
    }

    /**
     * Name of the property to be used as identifier.
     */
    default String getColumnId() {
        return "id";
    }

    /**
     * Name of the property to be used if filter byActive.
     */
    default String getColumnActive() {
        // The property named here must hold a Boolean or null, because createOption casts it.
        return "activo";
    }

    /**
     * Flag to enable filterActivo.
     */
    default Boolean getFilterByActive() {
        // A Boolean, so it may be null; createOptionsList treats null as false.
        return false;
    }

    /**
     * Method GET JPA instance from specific repository
     *
     * @return JPA RP
     */
    JpaRepository<S, ?> getJpaRepository();

    /**
     * Method GET Service Mapper from specific service
     *
     * @return GET method of specific Mapper to override
     */
    BaseMapper<U, S> getMapperService();

    /**
     * Method to GET a List<Dto objects> from a  List<Document objects>
     *
     * @param document Document object
     * @return Dto object from document
     */
    default List<U> parser(List<S> document) {
        return this.getMapperService().entityListToDtoList(document);
    }

    /**
     * Flag to determine if operation is to comboBox, selectInput or others.
     *
     * @return if has a default configuration.
     */
    default boolean configureDefaultOption() {
        return false;
    }

    /**
     * Default option to add in list.
     */
    default Option<I> getDefaultOption() {
        // Value is null and active is true. This option is added ahead of the loaded ones and is
        // not subject to filtering or sorting.
        Option<I> opcion = new Option<>();

        opcion.setValue(null);
        opcion.setLabel("Limpiar campo...");
        opcion.setActive(true);

        return opcion;
    }

    /**
     * Method where the implementation can add any validation, or adding information
     * into the dto object before evaluating
     *
     * @throws GlobalException General Exception
     */
    default void beforeOptions() throws GlobalException {
        this.getLogger().trace("beforeOptions, Sin implementar aun");
    }

    /**
     * Method where the implementation can rewrite the "default" query to get data.
     *
     * @param filter Object to be used as filter
     * @return List of Document ( BD entities )
     */
    default List<S> beforeOptions(G filter) throws GlobalException {
        this.getLogger().trace("beforeOptions, Sin implementar aun");
        // The default yields no rows, so optionsByFilter returns only the default option, if
        // configured, until this is overridden.
        return new ArrayList<S>();
    }

    /**
     * Method where the implementation can execute any proccess after the List Option was evaluated.
     *
     * @param input list of options to be rewritten or edited.
     * @return List of Options receieved, edited or not.
     * @throws GlobalException Generic Exception.
     */
    default List<Option<I>> afterOptions(List<Option<I>> input) throws GlobalException{
        return input;
    }

    /**
     * Method to GET the data of the query of the data in database.
     *
     * @return List of options as a dropbox.
     * @throws GlobalException Generic exception.
     */
    default List<Option<I>> options() throws GlobalException{
        this.beforeOptions();
        // options() always loads every row. The no-argument beforeOptions cannot change this
        // query.
        List<U> data = this.parser(this.getJpaRepository().findAll());
        List<Option<I>> options = this.createOptionsList(data);
        options = this.afterOptions(options);
        return options;
    }

    /**
     * Method to GET the data of the query of the data in collection.
     *
     * @param filter    Element using as filter to get the list of Option List
     * @return List of options as a dropbox, customized by parameter.
     * @throws GlobalException Generic exception.
     */
    default List<Option<I>> optionsByFilter(G filter) throws GlobalException {
        // No query is run here; the filter overload of beforeOptions is the only source of rows.
        List<S> data = this.beforeOptions(filter);
        List<Option<I>> options = this.createOptionsList(this.parser(data));
        options = this.afterOptions(options);
        return options;
    }


    /**
     * Method to create a List of Option with the data obtained.
     *
     * @param data  Collection to be transoformed to Option List
     * @return  Option List to be establish in Combobox
     * @throws SeagedException Exception of Option.
     */
    default List<Option<I>> createOptionsList(List<U> data) throws SeagedException {
        List<Option<I>> options = new ArrayList<>();
        // Added before the loaded options, so when enabled it is always first and escapes the
        // active filter and label sort.
        if(this.configureDefaultOption()) {
            options.add(this.getDefaultOption());
        }
        try {
            List<Option<I>> optionsLocal = new ArrayList<>();
            for( U element: data){
                optionsLocal.add(this.createOption(element));
            }
            // Options whose active flag is null are dropped as well as those set to false.
            if(this.getFilterByActive() != null  && this.getFilterByActive()) {
                optionsLocal =  optionsLocal.stream()
                        .filter(option ->  option.getActive() != null && option.getActive())
                        .collect(Collectors.toList());
            }
            if(this.orderByLabel()) {
                // A null label makes this sort throw NullPointerException, which is rethrown below
                // as SeagedException.
                Comparator<Option<I>> comparedByLaber  = Comparator.comparing(Option::getLabel);
                optionsLocal.sort(comparedByLaber);
            }
            options.addAll(optionsLocal);
        } catch (Exception e) {
            // A failure on any single element aborts the whole list; no partial list is returned.
            throw new SeagedException(ErrorResponseEnum.OPTIONS.getCodigo(),
                    ErrorResponseEnum.OPTIONS.getMensaje() +e.getMessage());
        }
        return options;
    }

    /**
     * Method GET if the operation order by label.
     * @return Boolean to determine if the orderization by Label of Option List.
     */
    default boolean orderByLabel() {
        return false;
    }

    /**
     * Method to create an Object Option for a property in entity.
     *
     * @param element Dto whose properties fill the option
     * @return  new Object Option for specific entity
     * @throws IllegalAccessException Method get field Value.
     * @throws NoSuchMethodException Method get field Value.
     * @throws InvocationTargetException Method get field Value.
     */
    default Option<I> createOption(U element) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Option<I> option = new Option<>();

        if(this.getColumnName().contains(",")) {
            String [] columnsName = this.getColumnName().split(",");

            String labels = Arrays.stream(columnsName)
                    .map(entry -> {
                        try {
                            // Lambdas cannot throw checked exceptions, so reflection and cast
                            // errors are wrapped in DrarenorRunTimeException. A non-String
                            // property fails the cast.
                            return this.getPropertyValue(element, entry) == null ? "" : (String)this.getPropertyValue(element, entry);
                        } catch (Exception e) {
                            throw new DrarenorRunTimeException(e);
                        }
                    })
                    .collect(Collectors.joining(" "));
            option.setLabel(labels);
        } else {
            // With a single column a null value stays a null label; the comma form would turn it
            // into "".
            option.setLabel((String) this.getPropertyValue(element, this.getColumnName()));
        }

        option.setValue((I) this.getPropertyValue(element, this.getColumnId()));
        // The active property must be a Boolean; any other type makes the cast fail.
        option.setActive((Boolean) this.getPropertyValue(element, this.getColumnActive()));
        return option;
    }


}
