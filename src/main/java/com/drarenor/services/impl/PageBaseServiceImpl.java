/*
 * Runs paged, filtered queries. customConstraints turns the filter into constraint objects,
 * prepareConstraints combines them into a JPA Specification, and page runs that Specification
 * through the repository with the filter's Pageable and then maps the content to DTOs. beforePage
 * and afterPage wrap the query, and afterPage receives the entity page before mapping.
 */
package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.BaseConstraint;
import com.drarenor.models.pages.Filtro;
import com.drarenor.services.PageService;

import java.util.ArrayList;
import java.util.List;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public abstract class PageBaseServiceImpl<D extends BaseDTO, F extends Filtro, E extends BaseEntity>
        extends BaseService implements PageService<D, F, E> {

	/**
	 * The default returns no constraints, so page matches all rows; subclasses override it to turn
	 * filter fields into constraints.
	 */
	public List<BaseConstraint<E>> customConstraints(F filtros) {
		if (filtros != null)
			logger.debug("Revise implementacion de filtros");
		return new ArrayList<>();
	}

	public Specification<E> prepareConstraints(final List<? extends BaseConstraint<E>> constraints) {
		return new Specification<E>() {

			private static final long serialVersionUID = 1L;

			@Override
			public Predicate toPredicate(Root<E> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				List<Predicate> predicates = new ArrayList<>();
				for (BaseConstraint<E> constraint : constraints) {
					predicates.add(constraint.toPredicate(root, query, cb));
				}
				// Every query built from this Specification is ordered by getOrder. With no
				// constraints, cb.and of an empty array is an always-true conjunction.
				query.orderBy(getOrder(root, query, cb));
				return cb.and(predicates.toArray(new Predicate[] {}));
			}
		};
	}

	@Override
	public Page<D> page(F filtro) throws GlobalException {
		Page<D> ret;
		JpaSpecificationExecutor<E> repository = getJpaRepository();
		beforePage();
		// filtro must not be null, since getPageable is called on it here and below.
		Page<E> page = repository.findAll(prepareConstraints(customConstraints(filtro)), filtro.getPageable());
		afterPage(page);

			// The total comes from the entity page, so paging metadata matches the query while the
			// content is swapped for DTOs.
			ret = (Page<D>) new PageImpl(getMapperService().entityListToDtoList(page.getContent()),
					filtro.getPageable(), page.getTotalElements());

		return ret;
	}
	protected Order getOrder(Root<E> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		// Requires E to have a created attribute, giving newest first by default; subclasses
		// override this for other orderings.
		return cb.desc(root.get("created"));
	}
}
