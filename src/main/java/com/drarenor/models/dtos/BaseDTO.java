/*
 * Base of the DTOs, carrying creation and update dates; because it is Serializable, each subclass
 * declares its own serialVersionUID.
 */
package com.drarenor.models.dtos;

import java.io.Serializable;
import java.util.Date;

/**
 * Base de los DTO con las fechas de creación y actualización.
 */
public class BaseDTO implements Serializable {

    private static final long serialVersionUID = 4409516617426208163L;

    private Date created;
    private Date updated;

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
