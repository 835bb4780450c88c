package de.daldarel.profiberaterapp.catalog.model

enum class ScaleTreatment(val value: Int) {
    ASPECT_FILL(0), //maintains the aspect ratio—filling the bounds of the view
    // group and “clipping” the image if necessary to maintain the aspect ratio
    ASPECT_FIT(1) // maintains the aspect ratio—making sure the image is fully
    // inside the view
    ;

    companion object{
        /**
         * Case-sensitive: only names starting with uppercase P map to ASPECT_FIT, and every other
         * name maps to ASPECT_FILL.
         */
        fun forNameConvention(nameConvention: String): ScaleTreatment {
            return if (nameConvention.startsWith("P"))
                ASPECT_FIT
             else
                ASPECT_FILL
        }
    }
}
