package de.daldarel.graphql.domain

/**
 * Marks a result field that stands for nothing when reading it failed; a marker only, nothing reads
 * it at run time.
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class NullWhenException
