/*
 * JPA entity for an oficio with a generated Long id, a name and a short key; activo and the dates
 * come from BaseActivo.
 */
package com.example.servlet;

import com.drarenor.entities.BaseActivo;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

@Entity
public class Oficio extends BaseActivo {

    @Id
    @GeneratedValue
    private Long id;

    private String nombre;

    /**
     * The column holds at most 10 characters.
     */
    @Column(length = 10)
    private String clave;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getClave() { return clave; }
    public void setClave(String clave) { this.clave = clave; }
}
