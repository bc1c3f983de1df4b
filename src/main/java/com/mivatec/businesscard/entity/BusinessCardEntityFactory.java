/*
 * Declares an empty public class in the entity package, with no fields or methods.
 */
package com.mivatec.businesscard.entity;

public class BusinessCardEntityFactory {
}
