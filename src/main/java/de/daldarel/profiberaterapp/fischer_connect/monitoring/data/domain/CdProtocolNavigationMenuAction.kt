package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

/**
 * Values are parcelled by constant name, so renaming or removing a constant makes such parcels
 * fail to read.
 */
enum class CdProtocolNavigationMenuAction {
    BrowseCatalogAnyArticles,          // Browse catalog for any articles
    BrowseCatalogSelectedArticles,     // Browse catalog for selected articles
    CreateProtocol,                    // Create protocol
    ScanBarcodeAnyArticles,            // Scan barcode for any articles
    ScanBarcodeSelectedArticles,       // Scan barcode for selected articles
    SubView,                           // Navigate to sub view
    UserInput,                         // Protocol user input
    Fallback
}
