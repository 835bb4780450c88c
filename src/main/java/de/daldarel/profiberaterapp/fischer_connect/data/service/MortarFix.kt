package de.daldarel.profiberaterapp.fischer_connect.data.service

import de.daldarel.profiberaterapp.fischer_connect.data.model.AdviserComputeModel

// Drops accessories without an article number from every cartridge.
fun AdviserComputeModel.cleanResult(): AdviserComputeModel = this.copy(
    cartridges = cartridges.map {
        // Cartridges are kept even when none of their accessories remain.
        it.copy(accessories = it.accessories.filter { accessory -> accessory.articleNumber != null })
    }
)
