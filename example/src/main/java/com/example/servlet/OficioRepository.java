/*
 * Spring Data JPA repository for Oficio with specification queries; findByNombreContaining is a
 * derived query matching names that contain the given text.
 */
package com.example.servlet;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface OficioRepository extends JpaRepository<Oficio, Long>, JpaSpecificationExecutor<Oficio> {

    List<Oficio> findByNombreContaining(String nombre);
}
