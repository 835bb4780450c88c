/*
 * Turns a scanned barcode into either a catalog product or a sensor gateway identification, as
 * Koin singletons. The service under Product looks at the raw value and forwards the barcode to
 * one of three lookups. Each lookup asks CatalogService and wraps the first hit in
 * ParcelableType.Product, or returns null. The gateway service pairs a GatewayId with the
 * repository's identify response. Each call to get() runs when onBarcode is called, not when the
 * singleton is created.
 */
package de.daldarel.profiberaterapp.scanner.services

import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.articleNumberPrefixRegex
import de.daldarel.profiberaterapp.util.isArticleNumberFromUrl
import de.daldarel.profiberaterapp.util.isEan13
import de.daldarel.profiberaterapp.util.isQRUrl
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * All four product services are bound to the same type, BarcodeService<ParcelableType.Product?>,
 * so these qualifiers are the only way for Koin to tell them apart.
 */
val ProductFromEan = named("ProductFromEan")

val ProductFromUrlSuffix = named("ProductFromUrlSuffix")

val ProductFromArticleNumberPrefixWithTimestamp = named("ProductFromArticleNumberPrefixWithTimestamp")

val Product = named("Product")

val productFromBarcodeServices = module {

    single<BarcodeService<ParcelableType.Product?>>(Product) {

        object : BarcodeService<ParcelableType.Product?> {

            override suspend fun onBarcode(barcode: Barcode): ParcelableType.Product? {

                // Delegates to the lookup that matches the barcode's format
                val barcodeService = get<BarcodeService<ParcelableType.Product?>>(qualifier =
                    when {
                        // The checks run from top to bottom, so a value that matches more than one
                        // check goes to the first one. A value that matches none goes to the
                        // six-character prefix lookup.
                        barcode.rawValue.isEan13() -> ProductFromEan
                        barcode.rawValue.isQRUrl() -> ProductFromUrlSuffix
                        // Other URLs that carry an article number are looked up by it, as QR URLs are.
                        barcode.rawValue.isArticleNumberFromUrl() -> ProductFromUrlSuffix
                        else -> ProductFromArticleNumberPrefixWithTimestamp
                    }
                )

                return barcodeService.onBarcode(barcode)
            }
        }
    }

    single<BarcodeService<ParcelableType.Product?>>(ProductFromEan) {

        object : BarcodeService<ParcelableType.Product?> {

            override suspend fun onBarcode(barcode: Barcode): ParcelableType.Product? {
                val catalogService = get<CatalogService>()
                // The lookup uses displayValue, not rawValue. It returns null when the EAN is not
                // found or the match has no productVariant.
                return catalogService.findEAN(barcode.displayValue.value)?.productVariant?.let { ParcelableType.Product(it) }
            }
        }
    }

    single<BarcodeService<ParcelableType.Product?>>(ProductFromUrlSuffix) {

        object : BarcodeService<ParcelableType.Product?> {

            override suspend fun onBarcode(barcode: Barcode): ParcelableType.Product? {
                // Takes capture group 1 of the first regex match. getOrNull returns null instead
                // of throwing when that group is missing, and the elvis operator then returns null
                // early.
                val articleNumberSuffix = articleNumberPrefixRegex.find(barcode.rawValue.value)?.groupValues?.getOrNull(1)
                    ?: return null

                val catalogService = get<CatalogService>()
                // Only the first product is used. An empty list gives null.
                val product = catalogService.productList(listOf(ArticleNumber(articleNumberSuffix))).firstOrNull()

                return product?.let { ParcelableType.Product(it) }
            }
        }
    }

    single<BarcodeService<ParcelableType.Product?>>(ProductFromArticleNumberPrefixWithTimestamp) {
        // Only this many leading characters are taken as the article number. For example,
        // "123456XYZ" becomes "123456" and the rest is ignored.
        val articleNumberLength = 6

        object : BarcodeService<ParcelableType.Product?> {

            override suspend fun onBarcode(barcode: Barcode): ParcelableType.Product? {
                // Without this guard, substring would throw on values shorter than six characters.
                if (barcode.rawValue.value.length < articleNumberLength)
                    return null

                val articleNumber = ArticleNumber(
                    barcode.rawValue.value
                        .substring(0, articleNumberLength)
                )

                val catalogService = get<CatalogService>()
                val product = catalogService.productList(listOf(articleNumber)).firstOrNull()

                return product?.let { ParcelableType.Product(it) }
            }
        }
    }
}

val GatewayFromBarcode = named("GatewayFromBarcode")

val gatewayFromBarcodeServices = module {

    single<BarcodeService<ParcelableType.SensorGatewayIdentification>>(GatewayFromBarcode) {

        object : BarcodeService<ParcelableType.SensorGatewayIdentification> {

            override suspend fun onBarcode(barcode: Barcode): ParcelableType.SensorGatewayIdentification {
                // The same displayValue is used as the id and as the identify argument. No
                // exception is caught here, so one from identify goes to the caller.
                val gatewayId = GatewayId(barcode.displayValue.value)

                val cmcdSensorGatewayAnchorRepository = get<CmcdSensorGatewayAnchorRepository>()
                val identificationResponse = cmcdSensorGatewayAnchorRepository.identify(barcode.displayValue.value)

                return ParcelableType.SensorGatewayIdentification(
                    gatewayId = gatewayId,
                    sensorGatewayIdentification = identificationResponse,
                )
            }
        }
    }
}

/**
 * Module plus module gives a list, so both modules can be loaded together.
 */
val barcodeServices = productFromBarcodeServices + gatewayFromBarcodeServices
