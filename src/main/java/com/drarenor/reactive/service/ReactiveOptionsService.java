/*
 * Turns documents found by a filter into label/value options for selection lists. options runs the
 * implementer's findOptions, converts each document with createOption, optionally prepends a
 * clearing option, and passes the list through afterOptions. Labels, values and the active flag
 * are looked up through getPropertyValue using the column names, which implementers can override.
 */
package com.drarenor.reactive.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.DrarenorRunTimeException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.models.Option;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.pages.Filtro;
import com.drarenor.mongo.utils.MongoUtils;
import com.drarenor.utilities.BeanUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;

import reactor.core.publisher.Mono;

public interface ReactiveOptionsService<T extends BaseActivoDTO,
        I,
        E extends EntryDocument,
        O, F extends Filtro>
        extends ReactiveBaseService<T, I, E>,
        MongoUtils,
        BeanUtil {

    Class<O> type();

    Logger logger();

    Mono<List<E>> findOptions(F filtro, Boolean onlyActive);

    default Mono<List<Option<O>>> options(F filtro, Boolean onlyActive){
        // The 404 fires only when findOptions completes empty; an empty list yields an empty
        // option list, or one holding just the default option.
        return findOptions(filtro, onlyActive)
                .switchIfEmpty(Mono.error(new GlobalException("404", "Items  not found")))
                .flatMap(items -> {
                    try {
                        return Mono.just(toOptionList(items));
                    } catch (SeagedException e) {
                        return Mono.error(e);
                    }
                }).flatMap(this::afterOptions)
                .doOnError(e -> logger().error(e.getMessage()));
    }

    default List<Option<O>> toOptionList(List<E> list) throws SeagedException {
        List<Option<O>> options = new ArrayList<>();
        if (configureDefaultOption())
            options.add(getDefaultOption());

        // Any failure while building options, including a failed cast or a wrapped runtime error
        // from a label lookup, becomes a SeagedException carrying the OPTIONS code, with the
        // cause's message appended to the OPTIONS message.
        try {
            for (E element : list) {
                options.add(createOption(element));
            }
            return options;
        } catch (Exception e) {
            throw new SeagedException(ErrorResponseEnum.OPTIONS
                    .getCodigo(), ErrorResponseEnum.OPTIONS.getMensaje()+  e.getMessage());
        }
    }

    default boolean configureDefaultOption() {
        return false;
    }

    /**
     * The default option has a null value, so choosing it clears the field.
     */
    default Option<O> getDefaultOption() {
        Option<O> opcion = new Option<>();
        opcion.setValue(null);
        opcion.setLabel("Limpiar campo...");
        opcion.setActive(true);
        return opcion;
    }

    default String getColumnName() {
        return "nombre";
    }

    default String getColumnId() {
        return "id";
    }

    default String getColumnActive() {
        return "activo";
    }

    default Option<O> createOption(E element) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException  {
        Option<O> option = new Option<>();
        // A comma-separated column name builds a composite label: with columns "nombre,apellido"
        // and values "A" and null, the label is "A " since null becomes an empty string and parts
        // are joined by one space.
        if(getColumnName().contains(",")){
            String[] columnsName = getColumnName().split(",");
            String labels = Arrays.stream(columnsName)
                    .map(entry -> {
                        try {
                            Object value = getPropertyValue(element, entry);
                            return value == null ? "":(String) value;
                        } catch (Exception e) {
                            // Checked exceptions cannot leave the lambda, so they are wrapped here
                            // and later caught in toOptionList.
                            throw new DrarenorRunTimeException(e);
                        }
                    })
                    .collect(Collectors.joining(" "));
            option.setLabel(labels);
        }else {
            option.setLabel((String) getPropertyValue(element, getColumnName()));
        }

        // The id is cast to the option type O; a mismatch throws ClassCastException.
        option.setValue(type().cast(getPropertyValue(element, getColumnId())));
        option.setActive((Boolean) getPropertyValue(element,getColumnActive()));
        return option;
    }

    default Mono<List<Option<O>>> afterOptions(List<Option<O>> options){
        logger().trace("afterOptions, Doesn't have custom implementation");
        return Mono.just(options);
    }
}
