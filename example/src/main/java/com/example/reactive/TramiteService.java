/*
 * Supplies the library's reactive CRUD with its repository, mapper and logger, and builds the
 * filtered queries itself with ReactiveMongoTemplate. Every search goes through query, which adds
 * a name criterion and an activo criterion as needed and sorts newest first. page, list and
 * findOptions differ only in paging, counting and empty handling.
 */
package com.example.reactive;

import com.drarenor.mappers.DTOEntityMapper;
import com.drarenor.reactive.service.ReactiveCRUDService;
import com.drarenor.reactive.service.ReactiveReadService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.ReactiveMongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

/** Reactive CRUD of Tramite: the library gives the behaviour, this class the queries. */
@Service
public class TramiteService implements ReactiveCRUDService<TramiteDTO, String, Tramite, String, TramiteFiltro> {

    private static final Logger LOGGER = LoggerFactory.getLogger(TramiteService.class);

    private final TramiteRepository repository;
    private final TramiteMapper mapper;
    private final ReactiveMongoTemplate template;

    public TramiteService(TramiteRepository repository, TramiteMapper mapper, ReactiveMongoTemplate template) {
        this.repository = repository;
        this.mapper = mapper;
        this.template = template;
    }

    @Override
    public TramiteRepository repository() {
        return repository;
    }

    @Override
    public DTOEntityMapper<TramiteDTO, Tramite> mapper() {
        return mapper;
    }

    @Override
    public Logger logger() {
        return LOGGER;
    }

    @Override
    public ReactiveReadService<TramiteDTO, String, Tramite> reactiveReadService() {
        // The service acts as its own read service.
        return this;
    }

    @Override
    public Class<String> type() {
        // The id type, String, matching the repository.
        return String.class;
    }

    private Query query(TramiteFiltro filtro, Boolean onlyActive) {
        Query query = new Query();
        if (filtro.getNombre() != null) {
            // The "i" option makes the match case-insensitive; the pattern text comes from
            // getDiacriticsForRegex applied to the filter's name.
            query.addCriteria(Criteria.where("nombre").regex(getDiacriticsForRegex(filtro.getNombre()), "i"));
        }
        // Null-tolerant: a null or false onlyActive adds no activo criterion, and only TRUE
        // restricts the results to activo true.
        if (Boolean.TRUE.equals(onlyActive)) {
            query.addCriteria(Criteria.where("activo").is(true));
        }
        // Newest created first, for page, list and options alike.
        return query.with(Sort.by(Sort.Direction.DESC, "created"));
    }

    @Override
    public Mono<Page<Tramite>> page(TramiteFiltro filtro, Boolean onlyActive) {
        Pageable pageable = filtro.getPageable();
        // The query is built twice because Query.with changes the query it is called on, so
        // reusing one would give the count the page's skip and limit. For 45 matches and pages of
        // 20, page index 2 gets 5 items and a total of 45.
        return template.find(query(filtro, onlyActive).with(pageable), Tramite.class).collectList()
                .zipWith(template.count(query(filtro, onlyActive), Tramite.class))
                .map(result -> new PageImpl<>(result.getT1(), pageable, result.getT2()));
    }

    @Override
    public Mono<List<Tramite>> list(TramiteFiltro filtro, Boolean onlyActive) {
        // No paging here: every match is returned, newest first.
        return template.find(query(filtro, onlyActive), Tramite.class).collectList();
    }

    @Override
    public Mono<List<Tramite>> list(TramiteFiltro filtro, Boolean onlyActive, Pageable pageable) {
        return template.find(query(filtro, onlyActive).with(pageable), Tramite.class).collectList();
    }

    /** Completes empty when nothing matches, which the library answers as the OPTION error. */
    @Override
    public Mono<List<Tramite>> findOptions(TramiteFiltro filtro, Boolean onlyActive) {
        return list(filtro, onlyActive).filter(items -> !items.isEmpty());
    }
}
