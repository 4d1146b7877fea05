/*
 * JPA static metamodel for BaseDocument. The persistence provider fills each volatile
 * SingularAttribute at startup, and criteria queries use these, or the matching String constants,
 * to refer to document fields such as the ECM identifiers, extension, content type and shared
 * flag. Attributes from BaseEntity_ are inherited.
 */
package com.drarenor.entities;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseDocument.class)
public abstract class BaseDocument_ extends BaseEntity_ {
        public static volatile SingularAttribute<BaseDocument, String> uuidEcm;
        public static volatile SingularAttribute<BaseDocument, String> extension;
        public static volatile SingularAttribute<BaseDocument, String> tipo;
        public static volatile SingularAttribute<BaseDocument, String> nameEcm;
        public static volatile SingularAttribute<BaseDocument, String> pathEcm;
        public static volatile SingularAttribute<BaseDocument, String> contentType;
        public static volatile SingularAttribute<BaseDocument, Boolean> compartido;
        /**
         * Each constant holds a plain attribute name and must match its field name above, because
         * string-based criteria paths are resolved by name.
         */
        public static final String UUID_ECM = "uuidEcm";
        public static final String EXTENSION = "extension";
        public static final String TIPO = "tipo";
        public static final String NAME_ECM = "nameEcm";
        public static final String PATH_ECM = "pathEcm";
        public static final String CONTENT_TYPE = "contentType";
        public static final String COMPARTIDO = "compartido";
}
