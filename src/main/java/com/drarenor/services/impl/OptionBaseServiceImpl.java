/*
 * Turns entities into label, value and active options for selection lists by reading the
 * properties named in configurable fields. options loads every row through findAll into the data
 * field and then builds the list. optionsByFilter builds from whatever data already holds, without
 * loading and without using its filter argument. createOptionsList reads the properties through
 * BeanUtil, optionally drops inactive options, and wraps any failure in SeagedException.
 */
package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.models.Option;
import com.drarenor.services.OptionService;
import com.drarenor.utilities.BeanUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class OptionBaseServiceImpl<E extends BaseEntity,V,F> extends BaseService implements OptionService<E, V, F> {

    /**
     * Written by options and read by createOptionsList. Concurrent calls on the same instance
     * share it.
     */
    protected List<E> data;

    @Autowired
    private BeanUtil beanUtil;

    /**
     * Campo de referencia para la lista de opciones.
     */
    protected String columnName = "nombre";
    /**
     * Property names read for the option value and for the active flag; subclasses can change them
     * together with columnName.
     */
    protected String columnId = "id";
    protected String columnActive = "activo";

    /**
     * Campo para indicar si se filtra por el campo activo
     */
    protected Boolean filterByActive = false;

    @Override
    public List<Option<V>> options() throws GlobalException {
        beforeOptions();
        data = getJpaRepository().findAll();
        List<Option<V>> options = createOptionsList();
        afterOptions();
        return options;
    }

    @Override
    public List<Option<V>> optionsByFilter(F filter) throws GlobalException {
        beforeOptions();
        List<Option<V>> options = createOptionsList();
        afterOptions();
        return options;
    }

    public List<Option<V>> createOptionsList() throws SeagedException{
        List<Option<V>> options = new ArrayList<>();
        try{
            // A null data field throws NullPointerException here, which is reported as
            // SeagedException with the OPTIONS code.
            for (E element : data) {
                options.add(createOption(element));
            }
            // Options whose active value is null are dropped as well, not only those set to false.
            if (this.filterByActive) {
                options = options.stream()
                        .filter(option -> option.getActive() != null && option.getActive())
                        .collect(Collectors.toList());
            }
        }catch (Exception e){
            throw new SeagedException(ErrorResponseEnum.OPTIONS.getCodigo(),ErrorResponseEnum.OPTIONS.getMensaje()+e.getMessage());
        }
        return options;
    }

    private Option<V> createOption(E element) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Option<V> option = new Option<V>();
        // A comma-separated columnName builds the label from several properties joined by a space,
        // with null values as empty text. Example: "nombre,apellido" with values "x" and null
        // gives "x ". Names are not trimmed, so a space after a comma becomes part of the
        // looked-up name.
        if (this.columnName.contains(",")){
            String [] columnsName = this.columnName.split(",");
            String labels = Arrays.stream(columnsName).map(entry -> {
                try {
                    // A value that is not a String fails the cast. The RuntimeException wrapper
                    // carries the error out of the lambda to the catch in createOptionsList.
                    return beanUtil.getPropertyValue(element, entry)==null ? "" : (String) beanUtil.getPropertyValue(element, entry);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).collect(Collectors.joining(" "));
            option.setLabel(labels);
        }else {
            option.setLabel((String) beanUtil.getPropertyValue(element, columnName));
        }
        option.setValue((V) beanUtil.getPropertyValue(element, columnId));
        // A non-Boolean active property fails the cast and aborts the whole list, not just this
        // element.
        option.setActive((Boolean) beanUtil.getPropertyValue(element, columnActive));
        return option;
    }
}
