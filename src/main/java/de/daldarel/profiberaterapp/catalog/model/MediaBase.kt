package de.daldarel.profiberaterapp.catalog.model

/**
 * Implemented by MediaInfo, which fills both values from its JSON fields.
 */
interface MediaBase {

    val nameConvention: String

    /**
     * Die Erweiterung des Downloads.
     */
    val outputType: String

}
