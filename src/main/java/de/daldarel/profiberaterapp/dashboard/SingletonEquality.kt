package de.daldarel.profiberaterapp.dashboard

// Instances of a Kotlin object compare equal by class.
abstract class SingletonEquality {

    /**
     * && binds before ||, so non-object subclasses keep identity equality from Any.
     */
    override fun equals(other: Any?): Boolean =
        this::class.objectInstance != null && other?.javaClass == javaClass || super.equals(other)

    /**
     * Matches equals: objects hash by class, everything else by identity.
     */
    override fun hashCode(): Int =
        this::class.objectInstance?.run { javaClass.hashCode() } ?: super.hashCode()
}
