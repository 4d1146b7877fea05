/*
 * JPA static metamodel for BaseActivo, adding its Boolean activo attribute to those inherited from
 * BaseEntity_ for type-safe criteria queries.
 */
package com.drarenor.entities;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseActivo.class)
public abstract class BaseActivo_ extends BaseEntity_ {
        public static volatile SingularAttribute<BaseActivo, Boolean> activo;
        public static final String ACTIVO = "activo";
}
