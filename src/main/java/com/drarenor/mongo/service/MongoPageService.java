/*
 * Builds a page of mapped DTOs from a MongoDB collection in one of two ways: a find query plus a
 * count query, or a single aggregation pipeline. Implementers supply the document class, the
 * template and the mapper. The default hooks let them change the filter before querying, add
 * criteria or pipeline stages, restrict results to active documents and post-process the page.
 * Both paths run beforePage first, build the query from the filter it returns, map the documents
 * through parser and pass the page through afterPage last.
 */
package com.drarenor.mongo.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.dtos.AggregationPageResult;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.Filtro;
import com.drarenor.mongo.utils.MongoUtils;
import com.drarenor.services.CommonElementsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.IterableUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationPipeline;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.LimitOperation;
import org.springframework.data.mongodb.core.aggregation.MatchOperation;
import org.springframework.data.mongodb.core.aggregation.SkipOperation;
import org.springframework.data.mongodb.core.aggregation.UnwindOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.TextCriteria;
import org.springframework.data.support.PageableExecutionUtils;

public interface MongoPageService<D extends BaseDTO,F extends Filtro, E extends EntryDocument> extends CommonElementsService, MongoUtils {

    Class<E> getClazz();

    MongoTemplate getMongoTemplate();

    MongoBaseMapper<D,E> getMapperService();

    /**
     * Both paging paths convert documents to DTOs only through this method, so overriding it
     * changes both.
     */
    default List<D> parser(List<E> document) {
        return getMapperService().documentListToDtoList(document);
    }

    default F beforePage(F filtro) throws GlobalException {
        getLogger().trace("beforePage, Sin implementar aun");
        return filtro;
    }

    default Page<D> afterPage(Page<D> page, F filtro) throws GlobalException {
        getLogger().trace("afterPage, Sin implementar aun");
        return page;
    }

    /**
     * When true, both preparePipeline and prepareQuery append activo == true to the constraint
     * list, so it is and-ed with the other criteria.
     */
    default boolean filterActivo(){
        return false;
    }

    /**
     * The returned list must accept add, because filterActivo may append to it. The default
     * returns a new empty ArrayList on each call.
     */
    default List<CriteriaDefinition> customConstraints(F filtros){
        if(filtros != null){
            getLogger().debug("Revise implementacion de filtros");
        }
        return new ArrayList<>();
    }
    /**
     * These stages run after the match stages and before the sort, so the sort, skip and limit
     * apply to their output.
     */
    default List<AggregationOperation> buildStages(F filtros){
        if(filtros != null){
            getLogger().debug("Revise implementacion de filtros");
        }
        return new ArrayList<>();
    }
    default AggregationPipeline preparePipeline(F filtros){
        AggregationPipeline aggregationPipeline = new AggregationPipeline();
        List<CriteriaDefinition> criteriaDefinitions=this.customConstraints(filtros);

        if(filterActivo()){
            criteriaDefinitions.add(Criteria.where("activo").is(true));
        }
        // Only the first TextCriteria becomes a stage, and it goes in before anything else because
        // MongoDB requires a $text match to be the first pipeline stage.
        Optional<TextCriteria> textCriteriaOptional = criteriaDefinitions.stream()
                .filter(TextCriteria.class::isInstance)
                .map(TextCriteria.class::cast)
                .findFirst();

        if(textCriteriaOptional.isPresent()){
            MatchOperation textOperation = Aggregation.match(textCriteriaOptional.get());
            aggregationPipeline.add(textOperation);
        }


        // TextCriteria and Criteria are separate CriteriaDefinition types, so each constraint
        // lands in one branch. Any other kind of definition is left out of the pipeline.
        Criteria[] array = criteriaDefinitions.stream()
                .filter(Criteria.class::isInstance)
                .map(Criteria.class::cast)
                .toArray(Criteria[]::new);

        // With no criteria there is no match stage: MongoDB refuses an empty $and.
        if(array.length > 0){
            MatchOperation matchOperation =
                    Aggregation.match(new Criteria().andOperator(array));
            aggregationPipeline.add(matchOperation);
        }
        List<AggregationOperation> aggregationOperationsFirst=this.buildStages(filtros);
        aggregationOperationsFirst.forEach(aggregationPipeline::add);
        // The filter is dereferenced here without a null check, so this path needs a non-null
        // filter with a sort method, a column and a pageable.
        aggregationPipeline.add(Aggregation.sort(filtros.getMethodSort(), filtros.getColumnOrder()));

        // The offset is the page number times the page size. For example, page 2 with size 10
        // skips 20 documents and keeps the next 10.
        SkipOperation skipOperation = Aggregation.skip(filtros.getPageable().getOffset());
        LimitOperation limitOperation = Aggregation.limit(filtros.getPageable().getPageSize());
        // Un solo documento con el total en "metadata" y la pagina solicitada en "dataList"
        aggregationPipeline.add(
                Aggregation.facet(Aggregation.count().as("total"))
                        .as("metadata")
                        .and(skipOperation, limitOperation)
                        .as("dataList")
        );
        // preserveNullAndEmptyArrays keeps the single facet document even when metadata is empty,
        // so dataList still reaches the caller.
        UnwindOperation unwindOperation = Aggregation.unwind("metadata", true);
        aggregationPipeline.add(unwindOperation);

        return aggregationPipeline;
    }

    /**
     * When countQuery is false, the pageable's skip, limit and sort are applied. Any other value,
     * null included, leaves them off so a count covers every match. Appending the activo criterion
     * changes the caller's list.
     */
    default Query prepareQuery(final List<CriteriaDefinition> constraints, Boolean countQuery,F filtro) {
        final Query query = new Query();
        final Criteria criteria = new Criteria();

        if(filterActivo()){
            constraints.add(Criteria.where("activo").is(true));
        }
        List<TextCriteria> textCriteria = constraints.stream()
                .filter(TextCriteria.class::isInstance)
                .map(TextCriteria.class::cast).toList();

        if(!textCriteria.isEmpty()){
            textCriteria.stream().forEach(query::addCriteria);
        }

        List<Criteria> criterias = constraints.stream()
                .filter(Criteria.class::isInstance)
                .map(Criteria.class::cast)
                .toList();
        if(!criterias.isEmpty()){

            criteria.andOperator(criterias.toArray(new Criteria[criterias.size()]));
            query.addCriteria(criteria);

        }
        if(Boolean.FALSE.equals(countQuery)){
            query.with(filtro.getPageable());
        }

        return query;
    }
    default Page<D> page(final F input) throws GlobalException {
        final MongoTemplate mongoTemplate = this.getMongoTemplate();
        // The filter returned by beforePage is the one queried and paged.
        final F filtro = this.beforePage(input);
        List<E> list = mongoTemplate.find(
                this.prepareQuery(this.customConstraints(filtro),false,filtro),
                this.getClazz());
        // getPage runs the count supplier only when it cannot work out the total from the content.
        // For example, on page 0 with size 10 and 7 results the total is 7 and no count query is
        // sent. The supplier builds a fresh constraint list, so the count uses the same criteria
        // without paging.
        Page<D> page = PageableExecutionUtils.getPage(
                IterableUtils.toList( parser(list)),
                filtro.getPageable(),
                () ->  mongoTemplate.count(this.prepareQuery(this.customConstraints(filtro),true,filtro), getClazz()));
        page= this.afterPage(page,filtro);
        return page;
    }

    default Page<D> aggregationPage(final F input) throws GlobalException {
        MongoTemplate mongoTemplate = this.getMongoTemplate();

        final F filtro = this.beforePage(input);
        AggregationPipeline aggregationPipeline = this.preparePipeline(filtro);

        Aggregation aggregation = Aggregation.newAggregation(aggregationPipeline.getOperations());
        AggregationResults<AggregationPageResult> results= mongoTemplate.aggregate(aggregation,getClazz(), AggregationPageResult.class);
        // The facet stage collapses the results into one document, so the first mapped result
        // holds both the page and the total.
        AggregationPageResult<E> entryDocuments = results.getMappedResults().get(0);
        List<D> dtoList=this.parser(entryDocuments.getDataList());
        Integer count = entryDocuments.getTotal();

        // Sin coincidencias la faceta "metadata" queda vacia y no hay total
        return this.afterPage(new PageImpl<D>(dtoList,filtro.getPageable(), count != null ? count : 0), filtro);

    }



}
