/*
 * Turns Mongo documents into selectable options, each with a label, a value and an active flag.
 * options() loads every document of getClazz(), while optionsByFilter() queries with
 * customConstraints through prepareQuery. Both map the documents to DTOs through
 * getMapperService(), build options in createOptionsList and pass them through the afterOptions
 * hook. Each option's label, value and active flag are read reflectively from the DTO properties
 * named by getColumnName, getColumnId and getColumnActive, so overriding those names changes every
 * option. Implementers must supply the template, the mapper and the document class.
 */
package com.drarenor.services.mongo;

import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.DrarenorRunTimeException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.Option;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.Filtro;
import com.drarenor.services.CommonElementsService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.TextCriteria;
import org.springframework.transaction.annotation.Transactional;

/**
 * Through a Spring proxy, these methods run in read-only transactions on the transaction manager
 * bean named mongoTransactionManager.
 */
@Transactional(readOnly = true, transactionManager = "mongoTransactionManager")
public interface MongoOptionServiceV2
        <D extends BaseDTO, T, F extends Filtro, E extends EntryDocument> extends CommonElementsService, MongoUtils {

    /**
     * Several properties can be listed with commas, for example "nombre,apellido", and their
     * values are joined with spaces. Names are not trimmed, so "nombre, apellido" would look up "
     * apellido".
     */
    default String getColumnName() {
        return "nombre";
    }

    default String getColumnId() {
        return "id";
    }

    default String getColumnActive() {
        return "activo";
    }

    /**
     * createOptionsList and prepareQuery treat null here as false.
     */
    default Boolean getFilterByActive() {
        return false;
    }

    MongoTemplate getMongoTemplate();

    MongoBaseMapper<D, E> getMapperService();

    default boolean configureDefaultOption() {
        return false;
    }

    /**
     * When configureDefaultOption() is true, this option is placed first with a null value. It is
     * added before the active filter and the sort, so it is never filtered out or moved.
     */
    default Option<T> getDefaultOption() {
        Option<T> opcion = new Option<>();
        opcion.setValue(null);
        opcion.setLabel("Limpiar campo...");
        opcion.setActive(true);
        return opcion;
    }


    default void beforeOptions() throws GlobalException {
        getLogger().trace("beforeOptions, Sin implementar aun");
    }

    /**
     * Reads the documents itself, unlike the no-argument overload, applying customConstraints and
     * the active flag as query criteria.
     */
    default List<E> beforeOptions(F filtro) throws GlobalException {
        getLogger().trace("beforeOptions, Sin implementar aun");
        return getMongoTemplate().find(prepareQuery(customConstraints(filtro), filtro), getClazz());
    }

    default List<Option<T>> afterOptions(List<Option<T>> input) throws GlobalException {
        return input;
    }

    /**
     * The active flag is not part of this query and is only applied afterwards, in memory, by
     * createOptionsList.
     */
    default List<Option<T>> options() throws GlobalException {
        beforeOptions();
        List<E> all = getMongoTemplate().findAll(getClazz());
        List<D> data = getMapperService().documentListToDtoList(all);
        List<Option<T>> options = createOptionsList(data);
        options = afterOptions(options);
        return options;
    }

    default List<Option<T>> optionsByFilter(F filter) throws GlobalException {
        List<E> data = beforeOptions(filter);
        List<Option<T>> options = createOptionsList(getMapperService().documentListToDtoList(data));
        options = afterOptions(options);
        return options;
    }

    /**
     * The order of steps is: the optional default option, one option per element, the active
     * filter, the label sort, then appending. Any failure, such as a ClassCastException when the
     * label property is not a String, is rethrown as SeagedException with the cause's message
     * appended.
     */
    default List<Option<T>> createOptionsList(Iterable<D> data) throws SeagedException {
        List<Option<T>> options = new ArrayList<>();
        if (configureDefaultOption()) {
            options.add(getDefaultOption());
        }
        try {
            List<Option<T>> optionsLocal = new ArrayList<>();
            for (D element : data) {
                optionsLocal.add(createOption(element));
            }
            //filtra si esta activo
            if (getFilterByActive() != null && getFilterByActive()) {
                // Options whose active flag is null are dropped as if they were false.
                optionsLocal = optionsLocal.stream().filter((Option<T> option) -> option.getActive() != null && option.getActive())
                        .collect(Collectors.toList());
            }
            //ordena por el label
            if (orderByLabel()) {
                // A null label makes Comparator.comparing throw NullPointerException, which the
                // catch below wraps.
                Comparator<Option<T>> comparedByLaber = Comparator.comparing(Option::getLabel);
                optionsLocal.sort(comparedByLaber);
            }
            options.addAll(optionsLocal);
        } catch (Exception e) {
            throw new SeagedException(ErrorResponseEnum.OPTIONS.getCodigo(), ErrorResponseEnum.OPTIONS.getMensaje() + e.getMessage());
        }
        return options;
    }

    default boolean orderByLabel() {
        return false;
    }

    /**
     * Every value is read by property name, so a misspelt column name fails here and is surfaced
     * by createOptionsList as a SeagedException.
     */
    default Option<T> createOption(D element)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Option<T> option = new Option<>();
        if (getColumnName().contains(",")) {
            String[] columnsName = getColumnName().split(",");
            String labels = Arrays.stream(columnsName).map(entry -> {
                try {
                    // A null part becomes an empty string, so nombre "Ana" with apellido null
                    // gives the label "Ana " with a trailing space.
                    return getPropertyValue(element, entry) == null ? "" : (String) getPropertyValue(element, entry);
                }catch (Exception e){
                    // The lambda cannot throw checked exceptions, so they are wrapped and then
                    // caught by createOptionsList.
                    throw new DrarenorRunTimeException(e);
                }
            }).collect(Collectors.joining(" "));
            option.setLabel(labels);
        } else {
            option.setLabel((String) getPropertyValue(element, getColumnName()));
        }
        // This unchecked cast to T is not verified here, so a type mismatch shows up only where
        // the value is later used.
        option.setValue((T) getPropertyValue(element, getColumnId()));
        option.setActive((Boolean) getPropertyValue(element, getColumnActive()));
        return option;
    }

    Class<E> getClazz();


    /**
     * This adds to the constraints list it is given, so callers must pass a mutable list; an
     * immutable one, such as List.of(), throws UnsupportedOperationException when the active
     * filter is on.
     */
    default Query prepareQuery(final List<CriteriaDefinition> constraints, F filtro) {
        Query query = new Query();
        Criteria criteria = new Criteria();
        if(Boolean.TRUE.equals(getFilterByActive())){
            // The field is the one getColumnActive() names, as in createOption.
            constraints.add(Criteria.where(getColumnActive()).is(true));
        }
        List<TextCriteria> textCriteria = constraints.stream()
                .filter(c -> c instanceof TextCriteria)
                .map(c -> (TextCriteria) c)
                .collect(Collectors.toList());
        if (!textCriteria.isEmpty()) {
            // Each text criterion is added to the query on its own.
            textCriteria.stream().forEach(t -> query.addCriteria(t));
        }
        List<Criteria> criterias = constraints.stream()
                .filter(c -> c instanceof Criteria).map(c -> (Criteria) c)
                .collect(Collectors.toList());
        // All plain Criteria are joined into one AND, and definitions that are neither
        // TextCriteria nor Criteria are dropped.
        if (!criterias.isEmpty()) {
            criteria.andOperator(criterias.toArray(new Criteria[criterias.size()]));
            query.addCriteria(criteria);
        }
        return query;
    }

    /**
     * The default returns a new, empty, mutable list, so the query filters by nothing beyond the
     * active flag.
     */
    default List<CriteriaDefinition> customConstraints(F filtros){
        if (filtros!=null) {
            getLogger().debug("Revise implementacion de filtros");
        }

        return new ArrayList<>();
    }

}
