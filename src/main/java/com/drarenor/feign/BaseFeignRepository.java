package com.drarenor.feign;

import com.drarenor.utilities.EmptyValidatorUtil;

/**
 * Interface con la cual todas las interfaces extienden para ser un FeignRepository.
 */
public interface BaseFeignRepository extends EmptyValidatorUtil {

}
