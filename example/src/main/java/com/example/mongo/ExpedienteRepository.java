/*
 * Spring Data MongoDB repository of Expediente keyed by String.
 */
package com.example.mongo;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ExpedienteRepository extends MongoRepository<Expediente, String> {
}
