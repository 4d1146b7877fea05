/*
 * Default methods give any implementing class thin wrappers over Apache Commons BeanUtils for
 * reading, writing, populating and cloning JavaBean properties; nothing is stored, so calls need
 * no order.
 */
package com.drarenor.utilities;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public interface BeanUtil {

    default Object getPropertyValue(Object bean, String property) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // A dotted path such as address.city goes through the nested lookup, reading address and
        // then its city; plain names use the simple getter.
        if (property.contains(".")) {
            return PropertyUtils.getNestedProperty(bean, property);
        } else {
            return PropertyUtils.getProperty(bean, property);
        }
    }

    default void setPropertyValue(Object bean, String property, Object value) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        if (property.contains(".")) {
            PropertyUtils.setNestedProperty(bean, property, value);
        } else {
            PropertyUtils.setProperty(bean, property, value);
        }
    }

    default void populateBean(Object bean, Map<String, ?> properties) throws InvocationTargetException, IllegalAccessException {
        // BeanUtils converts each value to the property's type, unlike the PropertyUtils calls
        // above.
        BeanUtils.populate(bean, properties);
    }

    default Object cloneBean(Object bean) throws InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException {
        return BeanUtils.cloneBean(bean);
    }
}
