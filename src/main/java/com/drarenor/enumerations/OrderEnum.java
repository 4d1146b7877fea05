package com.drarenor.enumerations;

/**
 * Only two directions exist; there is no unsorted value.
 */
public enum OrderEnum {
	//To define the order direction in orderBy criteria
	ASC, DESC;
	
}
