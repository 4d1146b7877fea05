package com.drarenor.services.mongo;

import com.drarenor.documents.EntryDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.dtos.AggregationPageResult;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.Filtro;
import com.drarenor.services.CommonElementsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.IterableUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationPipeline;
import org.springframework.data.mongodb.core.aggregation.FacetOperation;
import org.springframework.data.mongodb.core.aggregation.LimitOperation;
import org.springframework.data.mongodb.core.aggregation.MatchOperation;
import org.springframework.data.mongodb.core.aggregation.SkipOperation;
import org.springframework.data.mongodb.core.aggregation.UnwindOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.TextCriteria;
import org.springframework.data.support.PageableExecutionUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is read-only. Both page and aggregationPage only query.
 */
@Transactional(readOnly = true, transactionManager = "mongoTransactionManager")
/**
 * Interfaz para hacer una paginación con registros de la base de datos mongo
 * @param <D> DTO para tipo de entrada y salida del registro
 * @param <F> Filtro para consultar un listado con filtrado multiples
 * @param <E> Documeno representativo del tipo de registro en la colección de mongo
 */
public interface MongoPageService<D extends BaseDTO, F extends Filtro, E extends EntryDocument> extends CommonElementsService,
        MongoUtils {

    /**
     * Clase de implementación de la paginación
     * @return Clase a paginar
     */
    Class<E> getClazz();

    /**
     * Consultas no genericas con Mongo Template
     * @return {@link MongoTemplate}
     */
    MongoTemplate getMongoTemplate();

    /**
     * Servicio de Mongo para mapeo de objetos
     * @return {@link MongoBaseMapper}
     */
    MongoBaseMapper<D, E> getMapperService();

    /**
     * Acciones previas antes de iniciar el proceso de paginación
     * @param filtro Filtro de paginación
     * @return F Filtro nuevo reformado
     * @throws GlobalException Excepción global del sistema
     */
    default F beforePage(F filtro) throws GlobalException {
        getLogger().trace("beforePage, Sin implementar aun");
        return filtro;
    }

    /**
     * Acciones posteriores a la ejecución de la paginación
     * @param page  Pagina obtenida por la consulta de paginación.
     * @param filtro  Filtro de paginación
     * @return Page<D> Pagina reformada
     * @throws GlobalException Excepción global del sistema
     */
    default Page<D> afterPage(Page<D> page, F filtro) throws GlobalException {
        getLogger().trace("afterPage, Sin implementar aun");
        return page;
    }

    /**
     * Indica si filtra solo los activos.
     * @return true/false dependiendo si filtra por los activos.
     */
    default boolean filterActivo(){
        // When this returns true, both paging paths add the condition activo == true to the
        // constraints.
        return false;
    }

    /**
     * Método con las definiciones de los filtros con respecto a la entidad
     * Se hace sobrecarga si se requiere el uso de filtros para hacer efectivos al aplicar la paginación.
     * @param filtros Filtro de paginación con referencias del filtro
     * @return List<CriteriaDefinition> Lisatdo de criterios a filtrar.
     */
    default List<CriteriaDefinition> customConstraints(F filtros) {
        // A new mutable list is returned on each call. preparePipeline and prepareQuery add to it,
        // so overrides must also return a mutable list.
        if(filtros != null) {
            getLogger().debug("Revise implementacion de filtros");
        }
        return new ArrayList<>();
    }

    /**
     * Método con las etapas adicionales del pipeline con respecto a la entidad
     * Se hace sobrecarga si se requieren etapas extra al aplicar la paginación.
     * @param filtros Filtro de paginación con referencias del filtro
     * @return List<AggregationOperation> Listado de etapas a agregar.
     */
    default List<AggregationOperation> buildStages(F filtros){
        // These stages are inserted after the match stages and before the sort, skip and limit.
        if(filtros != null) {
            getLogger().debug("Revise implementacion de filtros");
        }
        return new ArrayList<>();
    }

    /**
     * Método de construcción de pipeline para
     * @param filtros Filtro de paginación con referencias del filtro
     * @return  AggregationPipeline pipeline configurado para la operación de paginación
     */
    default AggregationPipeline preparePipeline(F filtros){
        AggregationPipeline aggregationPipeline = new AggregationPipeline();
        List<CriteriaDefinition> criteriaDefinitions = this.customConstraints(filtros);
        //Filtro por activos
        if(filterActivo())  criteriaDefinitions.add(Criteria.where("activo").is(true));
        //Filtro para búsquedas que contienen expresiones con $search (Text Search operator)
        Optional<TextCriteria> textCriteriaOptional =  criteriaDefinitions.stream()
                .filter(c -> c instanceof TextCriteria).map(c -> (TextCriteria)c)
                .findFirst();
        // Only the first TextCriteria is used, and it is placed as the first pipeline stage
        // because MongoDB requires a $text match to be first. Any further TextCriteria are
        // ignored.
        if( textCriteriaOptional.isPresent()){
            MatchOperation textOperation =
                    Aggregation.match(textCriteriaOptional.get());
            aggregationPipeline.add(textOperation);
        }
        // Only Criteria instances are combined with $and. Definitions that are neither Criteria
        // nor TextCriteria are dropped.
        Criteria[] array = criteriaDefinitions.stream().filter(c -> c instanceof Criteria).map(c->(Criteria)c)
                .toArray(Criteria[]::new);
        // With no criteria there is no match stage: MongoDB refuses an empty $and.
        if(array.length > 0) {
            MatchOperation matchOperation = Aggregation.match(new Criteria().andOperator(array));
            aggregationPipeline.add(matchOperation);
        }
        //SKIP Y LIMIT se acomodan en el FACET
        List<AggregationOperation> aggregationOperationsFirst = buildStages(filtros);
        //SORTING
        aggregationOperationsFirst.forEach(aggregationPipeline::add);
        // filtros must not be null from here on. The sort precedes the facet, so the page slice is
        // cut from sorted results.
        aggregationPipeline.add(Aggregation.sort(filtros.getMethodSort(),filtros.getColumnOrder()));
        // Skip and limit exist only in the dataList branch, while metadata counts every match. For
        // example, page index 2 with size 10 gives offset 20: skip 20, limit 10.
        SkipOperation skipOperation = Aggregation.skip(filtros.getPageable().getOffset());
        LimitOperation limitOperation = Aggregation.limit(filtros.getPageable().getPageSize());
        FacetOperation facetOperation = Aggregation.facet(Aggregation.count().as("total"))
                .as("metadata")
                .and(skipOperation, limitOperation).as("dataList");
        aggregationPipeline.add(facetOperation);
        // The facet puts the count in a one-element array, and unwind turns it into a single
        // object. preserveNullAndEmpty keeps the document when nothing matches and the count emits
        // nothing.
        UnwindOperation unwindOperation = Aggregation.unwind("metadata", true);
        aggregationPipeline.add(unwindOperation);
        return aggregationPipeline;
    }

    /**
     * Query para uso cuando la data se obtiene desde una consulta no usando pipeline
     * @param constraints   Filtros existentes descritos
     * @param countQuery Indica con true para indicar que es count query, en caso de conseguir noveno registros
     * @param filtro Filtro indicado por el usuario
     * @return Query preparado
     */
    default Query prepareQuery(final List<CriteriaDefinition> constraints,Boolean countQuery,F filtro) {
        final Query query = new Query();
        final Criteria criteria = new Criteria();
        // This adds to the caller's list. page passes a freshly built list on each call, so the
        // condition is not duplicated.
        if(filterActivo())  constraints.add(Criteria.where("activo").is(true));
        List<TextCriteria> textCriteria = constraints.stream().filter(c -> c instanceof TextCriteria).map(c->(TextCriteria)c).collect(Collectors.toList());
        if(!textCriteria.isEmpty()){
            textCriteria.stream().forEach(t->query.addCriteria(t));
        }
        List<Criteria> criterias = constraints.stream().filter(c -> c instanceof Criteria).map(c -> (Criteria)c).collect(Collectors.toList());
        if(!criterias.isEmpty())  {
            criteria.andOperator(criterias.toArray(new Criteria[criterias.size()]));
            query.addCriteria(criteria);
        }
        // The count query omits the pageable so it counts all matches. The data query takes skip,
        // limit and sort from the pageable.
        if(!countQuery) {
            query.with(filtro.getPageable());
        }
        return query;
    }

    /**
     * Método para consumir SIN pipeline, el proceso de paginación
     * @param input Filtro con los datos para la búsqueda
     * @return Page<D> Pagina generada
     * @throws GlobalException Excepción global del sistema
     */
    default Page<D> page(F input) throws GlobalException{
        MongoTemplate mongoTemplate = getMongoTemplate();
        // The filter returned by beforePage is the one queried and paged.
        F filtro = beforePage(input);
        // The count supplier runs only when PageableExecutionUtils cannot infer the total from the
        // page content. It rebuilds the constraints through a second call to customConstraints.
        List<E> list  = mongoTemplate.find(prepareQuery(customConstraints(filtro),false,filtro), getClazz());

        /*
        * Metodo de paginacion con utils y con atributos de Stateless
        */
        Page<D> page = PageableExecutionUtils.getPage(
                IterableUtils.toList(getMapperService().documentListToDtoList(list)), filtro.getPageable(),
                ()-> mongoTemplate.count(prepareQuery(customConstraints(filtro),true,filtro), getClazz())
                );
        page = afterPage(page, filtro);
        return page;
    }

    /**
     * Método para generar paginación
     * @param input Filtro para la búsqueda
     * @return PageImpl<D> Paginación procesada con pipeline
     * @throws GlobalException Excepción global del sistema
     */
    default Page<D> aggregationPage( F input) throws GlobalException{
        final MongoTemplate mongoTemplate = getMongoTemplate();
        // As in page, the filter beforePage returns is the one used.
        F filtro = beforePage(input);
        AggregationPipeline aggregationPipeline = preparePipeline(filtro);
        Aggregation aggregation = Aggregation.newAggregation(aggregationPipeline.getOperations());
        AggregationPageResult<E> results = mongoTemplate
                .aggregate(aggregation, getClazz(), AggregationPageResult.class).getMappedResults().get(0);
        // The element type is unchecked: the mapper receives whatever AggregationPageResult holds
        // in dataList.
        List<D> dtoList= getMapperService().documentListToDtoList(results.getDataList());
        // total counts every match before skip and limit are applied; with no match it is absent.
        Integer count = results.getTotal();
        return afterPage(new PageImpl<>(dtoList, filtro.getPageable(), count != null ? count : 0), filtro);
    }

}
