package de.daldarel.profiberaterapp

import com.squareup.moshi.Moshi
import de.daldarel.profiberaterapp.util.moshi.moshi
import org.koin.core.definition.Definition

// Single
internal val MoshiDefinition: Definition<Moshi> = {
    moshi
}
