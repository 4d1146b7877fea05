package com.drarenor.entities;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

/**
 * Static metamodel of BaseEntity; the JPA provider sets the attributes at startup.
 */
@StaticMetamodel(BaseEntity.class)
public abstract class BaseEntity_ {
        public static volatile SingularAttribute<BaseEntity, Date> created;
        public static volatile SingularAttribute<BaseEntity, Date> updated;
        public static final String CREATED = "created";
        public static final String UPDATED = "updated";
}
