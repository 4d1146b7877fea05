/*
 * Reactive MongoDB repository for Tramite with String ids, handed to the library by
 * TramiteService.
 */
package com.example.reactive;

import org.springframework.data.mongodb.repository.ReactiveMongoRepository;

public interface TramiteRepository extends ReactiveMongoRepository<Tramite, String> {
}
