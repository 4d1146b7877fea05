/*
 * Spring Data JPA repository of Adjunto rows keyed by Long.
 */
package com.example.ecm;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AdjuntoRepository extends JpaRepository<Adjunto, Long> {
}
