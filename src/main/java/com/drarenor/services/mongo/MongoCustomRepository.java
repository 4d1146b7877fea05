/*
 * Mixin for Mongo repositories in which the implementer supplies only the MongoTemplate. The
 * default methods use it to update the first document that matches a list of criteria and to run
 * an aggregation pipeline against a named collection, mapping the results to the document class.
 */
package com.drarenor.services.mongo;

import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.mongodb.client.result.UpdateResult;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationPipeline;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.UpdateDefinition;

public interface MongoCustomRepository<T extends EntryDocument> {

    MongoTemplate getMongoTemplate();

    /**
     * A single definition is added as is, whatever its kind, while two or more are filtered down
     * to Criteria and joined with AND, dropping the other kinds. An empty list adds nothing, so
     * the empty Query matches any document and updateFirst changes the first one found.
     */
    default Long updateField(final UpdateDefinition updateDefinition, List<CriteriaDefinition> queryList, final Class<T> tClass) throws GlobalException {
        Query query = new Query();
        Criteria criteria = new Criteria();
        if (queryList.size() == 1) {
            query.addCriteria(queryList.get(0));
        } else {
            List<Criteria> criteriaList = queryList.stream()
                    .filter(c -> c instanceof Criteria).map(c -> (Criteria) c)
                    .collect(Collectors.toList());
            if (!criteriaList.isEmpty()) {
                criteria.andOperator(criteriaList.toArray(new Criteria[0]));
                query.addCriteria(criteria);
            }
        }
        UpdateResult result = getMongoTemplate().updateFirst(query, updateDefinition, tClass);
        // If a document matched but nothing changed, for example when the update writes values
        // already stored (matched 1, modified 0), this throws. If nothing matched, 0 is returned
        // and nothing is thrown.
        if (result.getMatchedCount() > 0 && result.getModifiedCount() == 0) {
            throw new GlobalException(ErrorResponseEnum.UPDATE.getCodigo(), ErrorResponseEnum.UPDATE.getMensaje());
        }
        return result.getModifiedCount();
    }


    default List<T> aggregationQuery(AggregationPipeline aggregationPipeline,
                                     String collection,
                                     final Class<T> clazz) {
        // The pipeline's operations are rebuilt into an Aggregation because
        // MongoTemplate.aggregate takes that type.
        Aggregation aggregation = Aggregation.newAggregation(aggregationPipeline.getOperations());
        return getMongoTemplate().aggregate(aggregation, collection, clazz).getMappedResults();
    }

}
