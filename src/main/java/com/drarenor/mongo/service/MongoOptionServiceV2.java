/*
 * Builds lists of label/value/active Option entries from a MongoDB collection. options() loads
 * every document of getClazz(), while optionsByFilter runs a query that customConstraints and
 * prepareQuery build. Both paths map documents to DTOs through the mapper. Each DTO becomes an
 * Option by reading the properties named by getColumnName, getColumnId and getColumnActive. The
 * list then passes through afterOptions. Implementors supply the document class, template and
 * mapper, and may override any of the hooks.
 */
package com.drarenor.mongo.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.DrarenorRunTimeException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.Option;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.Filtro;
import com.drarenor.mongo.utils.MongoUtils;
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
 * Default methods reached through an implementing Spring bean run in a read-only transaction
 * handled by the mongoTransactionManager bean.
 */
@Transactional(readOnly = true, transactionManager = "mongoTransactionManager")
public interface MongoOptionServiceV2<D extends BaseDTO, T, F extends Filtro, E extends EntryDocument>
        extends CommonElementsService, MongoUtils {

    Class<E> getClazz();

    /**
     * May list several property names separated by commas, which createOption joins with spaces;
     * with "nombre,apellido" and values "Ana" and null, the label is "Ana " because null becomes
     * an empty string.
     */
    default String getColumnName() { return "nombre"; }

    default String getColumnId() { return "id"; }

    default String getColumnActive() { return "activo"; }

    /**
     * Boxed, so an override may return null; createOptionsList and prepareQuery treat null as false.
     */
    default Boolean getFilterByActive(){ return false; };

    MongoTemplate getMongoTemplate();

    MongoBaseMapper<D,E> getMapperService();

    default List<D> parser(List<E> document) {
        return getMapperService().documentListToDtoList(document);
    }

    default boolean configureDefaultOption() { return false; }

    /**
     * Obtiene la opcion por defecto
     * @return opcion por defecto
     */
    default Option<T> getDefaultOption() {
        Option<T> opcion = new Option<>();
        opcion.setValue(null);
        opcion.setLabel("Limpiar campo...");
        opcion.setActive(true);
        return opcion;
    }

    /*######### Extension methods ###########################################################*/
    default void beforeOptions() throws GlobalException {
        //ejecutar antes de obtener los datos
        getLogger().trace("beforeOptions, Sin implementar aun");
    }

    /**
     * Both logs and runs the query, so an override replaces the data fetch itself, not just a
     * pre-step.
     */
    default List<E> beforeOptions(F filtro) throws GlobalException {
        //ejecutar antes de obtener los datos
        getLogger().trace("beforeOptions, Sin implementar aun");
        return getMongoTemplate().find(prepareQuery(customConstraints(filtro), filtro), getClazz());

    }

    default List<Option<T>> afterOptions(List<Option<T>> input) throws GlobalException {
        return input;
    }


    /**
     * Runs the no-argument hook first, then an unfiltered findAll. Active filtering, if enabled,
     * happens only in memory inside createOptionsList.
     */
    default List<Option<T>> options() throws GlobalException {
        beforeOptions();
        List<E> all = getMongoTemplate().findAll(getClazz());
        List<D> data = parser(all);
        List<Option<T>> options = createOptionsList(data);
        options = afterOptions(options);
        return options;
    }

    /**
     * With getFilterByActive true, inactive entries are excluded twice: once by the query
     * criterion from prepareQuery and again by the in-memory filter.
     */
    default List<Option<T>> optionsByFilter(F filter) throws GlobalException {
        List<E> data = beforeOptions(filter);
        List<Option<T>> options = createOptionsList(parser(data));
        options = afterOptions(options);
        return options;
    }

    /**
     * Convierte el listado de entidades en tipo Option<T> para el front
     *
     * @param data data
     * @return lista Option<T>
     * @throws SeagedException custom exception
     */
    default List<Option<T>> createOptionsList(Iterable<D> data) throws SeagedException {
        List<Option<T>> options = new ArrayList<>();
        // The default option is added before the loop, so it stays first and is never removed by
        // the active filter or moved by the sort.
        if (configureDefaultOption()){
            options.add(getDefaultOption());
        }
        // Any exception from createOption, the filter or the sort is wrapped into a
        // SeagedException whose message is the OPTIONS text followed by the cause's message.
        try {

            List<Option<T>> optionsLocal = new ArrayList<>();
            for (D element : data) {
                optionsLocal.add(createOption(element) );
            }
            if(getFilterByActive() != null && getFilterByActive())
                optionsLocal = optionsLocal.stream().filter(option -> option.getActive() != null && option.getActive()).collect(Collectors.toList());
            if(orderByLabel()){
                // Comparator.comparing throws on a null label, and that exception surfaces as the
                // wrapped SeagedException.
                Comparator<Option<T>> comparedByLaber = Comparator.comparing(Option::getLabel);
                optionsLocal.sort(comparedByLaber);
            }
            options.addAll(optionsLocal);

        } catch (Exception e) {
            throw new SeagedException(ErrorResponseEnum.OPTIONS.getCodigo(), ErrorResponseEnum.OPTIONS.getMensaje() + e.getMessage());
        }
        return options;
    }

    default boolean orderByLabel(){
        return false;
    }


    default Option<T> createOption(D element) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Option<T> option = new Option<>();
        // A comma in the column name switches to the multi-property label; otherwise the single
        // property must already be a String.
        if(getColumnName().contains(",")) {
            String[] columnsName = getColumnName().split(",");
            String labels = Arrays.stream(columnsName).map(entry -> {
                try {
                    // A non-String value fails the cast and is rethrown wrapped in
                    // DrarenorRunTimeException.
                    return getPropertyValue(element, entry) == null ? "" : (String) getPropertyValue(element, entry);
                } catch (Exception e) {
                    throw new DrarenorRunTimeException(e);
                }
            }).collect(Collectors.joining(" "));
            option.setLabel(labels);
        }else {
            option.setLabel((String) getPropertyValue(element, getColumnName()));
        }
        option.setValue((T) getPropertyValue(element, getColumnId()));
        // A non-Boolean active property fails this cast, and createOptionsList turns the failure
        // into a SeagedException.
        option.setActive((Boolean) getPropertyValue(element, getColumnActive()));
        return option;
    }


    /**
     * The constraints list must be mutable, because the active criterion is appended to the
     * caller's list.
     */
    default Query prepareQuery(final List<CriteriaDefinition> constraints, F filtro) {
        Query query = new Query();
        Criteria criteria = new Criteria();

        // Filters on the getColumnActive field; a null getFilterByActive counts as false.
        if(Boolean.TRUE.equals(getFilterByActive()))
            constraints.add(Criteria.where(getColumnActive()).is(true));

        // Each TextCriteria is added to the query on its own, separate from the $and group built
        // below.
        List<TextCriteria> textCriteria = constraints.stream()
                .filter(c -> c instanceof TextCriteria)
                .map(c -> (TextCriteria) c)
                .collect(Collectors.toList());

        if (!textCriteria.isEmpty()) {
            //Se agregan los criterios de texto
            textCriteria.stream()
                    .forEach(t -> query.addCriteria(t));
        }

        List<Criteria> criterias = constraints.stream()
                .filter(c -> c instanceof Criteria)
                .map(c -> (Criteria) c)
                .collect(Collectors.toList());

        // All plain Criteria are grouped under one $and, so they apply together as a single query
        // criterion.
        if (!criterias.isEmpty()) {
            //Se agregan los otros criterios
            criteria.andOperator(criterias.toArray(new Criteria[criterias.size()]));
            query.addCriteria(criteria);
        }

        return query;
    }

    /**
     * Obtiene los criterios para la búsqueda de datos
     *
     * @param filtros dto filtros
     * @return lista de filtros
     */
    default List<CriteriaDefinition> customConstraints(F filtros) {
        // The default returns an empty mutable list, so without the active flag the query has no
        // criteria and matches every document.
        if (filtros != null) {
            getLogger().debug("Revise implementacion de filtros");
        }
        return new ArrayList<>();
    }


}
