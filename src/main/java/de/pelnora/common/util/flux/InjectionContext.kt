package de.pelnora.common.util.flux

/**
 * The root instance where you can resolve dependencies.
 */
interface InjectionContext
