package com.drarenor.services.events;

import com.drarenor.entities.BaseActivo;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.BaseConstraint;
import com.drarenor.models.pages.Filtro;
import com.drarenor.services.CommonElementsService;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.transaction.annotation.Transactional;

/**
 * All listing methods run in a read-only transaction on the transactionManager bean.
 */
@Transactional(readOnly = true,
    transactionManager = "transactionManager")
public interface PageService<D extends BaseDTO,
                             F extends Filtro,
                             E extends BaseActivo> extends CommonElementsService {

  /**
   * Se obtiene el jpaRepository
   * @return JpaSpecificationExecutor<E>
   */
  JpaSpecificationExecutor<E> getJpaRepository();

  /**
   * Se obtiene el baseMapper
   * @return BaseMapper<D, E>
   */
  BaseMapper<D, E> getMapperService();

  /**
   * Método que convierte una LIST<E> en LIST<D>
   * @param document
   * @return
   */
  default List<D> parser(List<E> document) {
    return getMapperService().entityListToDtoList(document);
  }

  /**
   * Método default para trabajo de filtro previo al listado
   * @param filtro
   * @return
   * @throws GlobalException
   */
  default F beforePage(F filtro) throws GlobalException {
    getLogger().trace("beforePage, Sin implementar aun");
    return filtro;
  }

  /**
   * Método default para el trabajo posterior al listado
   * @param page
   * @param filtro
   * @return
   * @throws GlobalException
   */
  default PageImpl<D> afterPage(final PageImpl<D> page, final F filtro)
      throws GlobalException {
    getLogger().trace("afterPage, Sin implementar aun");
    return page;
  }

  /**
   * Método para trabajar las condiciones de la ejecución del filtro
   * @return
   */
  default  List<BaseConstraint<E>> customConstraints(F filtros){
    // The default adds no constraints, so the query is limited only by the activo filter and
    // paging.
    if(filtros != null) {
      getLogger().debug("Revise implementacion de filtros");
    }
    return new ArrayList<>();
  }

  /**
   * Método que arma la Specification con las condiciones, el filtro de activo y el orden de la consulta
   * @param cnsts
   * @return
   */
  default Specification<E> prepareConstraints(final List<? extends BaseConstraint<E>> cnsts){
    return new Specification<E> (){
      private static final long serialVersionUID = 1L;

      @Override
      public Predicate toPredicate(final Root<E> root, final CriteriaQuery<?> query,
                                   final CriteriaBuilder criteriaBuilder) {

        // All predicates are joined with AND. With an empty list the conjunction places no
        // restriction on the query.
        final List<Predicate> psList = new ArrayList<>();
         for(BaseConstraint<E> customFilter : cnsts){
            final Predicate p = customFilter.toPredicate(root, query, criteriaBuilder);
            psList.add(p);
         }
         // Subclasses return true from filterActivo to keep only rows whose activo is TRUE; the
         // entity must have that attribute.
         if(filterActivo()){
           psList.add(
               criteriaBuilder.equal(
                   root.get("activo"), Boolean.TRUE));
         }
        // Order is set inside the specification; by default it is created descending, from
        // getOrder.
        query.orderBy(getOrder(root, query, criteriaBuilder));
        return criteriaBuilder.and(psList.toArray(new Predicate[0]));
      }
    };

  }

  /**
   * Método default que indica si se agrega la condición activo = TRUE a la consulta
   * @return
   */
  default boolean filterActivo(){
    return false;
  }

  /**
   * Método default para obtener el listado según las constraints especificadas
   * @param filtro
   * @return
   * @throws GlobalException
   */
  default Page<D> page(F filtro) throws GlobalException {
    JpaSpecificationExecutor<E> jpaRepository = getJpaRepository();
    // The filter beforePage returns is the one queried and paged.
    filtro = beforePage(filtro);
    final Page<E> page = jpaRepository
    .findAll(prepareConstraints(customConstraints(filtro)),
        filtro.getPageable());
    // The total comes from the entity page, so afterPage sees the database count even if it
    // changes the content.
    PageImpl<D> dPageImpl =  new PageImpl<>(parser(
        page.getContent()), filtro.getPageable(), page.getTotalElements());
    dPageImpl = afterPage(dPageImpl, filtro);
    return dPageImpl;

  }

  /**
   * Método default para para obtener el order de la clausula el cual por default corresponde al atributo created
   * @param root
   * @param query
   * @param cb
   * @return
   */
  default Order getOrder(final Root<E> root, final CriteriaQuery<?> query,
                         final CriteriaBuilder cb) {
    // Newest first by created; every entity listed this way needs a created attribute.
    return cb.desc(root.get("created"));
  }


}
