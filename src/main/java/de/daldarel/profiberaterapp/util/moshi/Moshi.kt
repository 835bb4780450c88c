/*
 * Builds the app's single shared Moshi instance and adds a helper that parses server error text
 * with it. Custom adapters for catalog, chat, dashboard, adviser, sensor, documentation and login
 * types are registered first. A reflective Kotlin factory is registered last as the fallback.
 * Every caller that reads or writes JSON through `moshi` shares this one configuration, so adapter
 * order and registration here decide how each type is converted everywhere.
 */
package de.daldarel.profiberaterapp.util.moshi

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import de.daldarel.profiberaterapp.adviser.services.AdviceParameter
import de.daldarel.profiberaterapp.adviser.services.CalculationParameters
import de.daldarel.profiberaterapp.adviser.services.CalculationResponse
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.daldarel.profiberaterapp.catalog.model.Benefit
import de.daldarel.profiberaterapp.catalog.model.BuildingMaterials
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.model.Service
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper
import de.daldarel.profiberaterapp.catalog.services.PagingInfo
import de.daldarel.profiberaterapp.catalog.services.Record
import de.daldarel.profiberaterapp.catalog.services.SearchResultResponse
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.daldarel.profiberaterapp.chat.model.ChatMessage
import de.daldarel.profiberaterapp.chat.model.WebSocketMessage
import de.daldarel.profiberaterapp.dashboard.DashboardFragment
import de.daldarel.profiberaterapp.dashboard.Tile
import de.daldarel.profiberaterapp.fischer_connect.data.domain.KeyValue
import de.daldarel.profiberaterapp.fischer_connect.data.model.FacetModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.ItemModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.SensorGatewayConfigurationModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.SensorPropertyModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.StepModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel
import de.daldarel.profiberaterapp.login.LoginFragment
import de.daldarel.profiberaterapp.util.moshi.adapters.BigDecimalAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.BooleanQualifierAndAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.CategoryResponseJsonAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.DateAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.DeliveryTypeJsonAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.EmptyResponseJsonAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.GroupOrStepJsonAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.GroupOrStepPairAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.JodaDateTimeToDateAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.LongToCalendarAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.NullResponseJsonAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.NullableBooleanAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.PaymentTypeJsonAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.ProductVariantResponseJsonAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.SkipArrayAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.StepJsonAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.TimestampAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.UnitJsonAdapter

/**
 * The instance is built on first access, and Kotlin's default synchronized `lazy` ensures it is
 * built only once even with concurrent callers. Adapter objects such as `BigDecimalAdapter` and
 * `CategoryResponseJsonAdapter` are not turned into adapters until then. `unwrapError` and any
 * other reader of `moshi` triggers this build the first time.
 */
val moshi: Moshi by lazy {
    // Moshi asks registered factories in the order they were added, and the first one that returns
    // an adapter for a type wins. When two entries handle the same type, the earlier one shadows
    // the later one, so moving lines can change behaviour. Objects passed to `add` that only
    // declare `@FromJson` and `@ToJson` methods are wrapped by Moshi into a factory. `addLast`
    // keeps `KotlinJsonAdapterFactory` behind every entry above, so reflection is used only for
    // types with no dedicated adapter.
    Moshi.Builder()
        .add(EmptyResponseJsonAdapter)
        .add(NullResponseJsonAdapter)
        .add(LazyAdapter.Factory)
        .add(CategoryResponseJsonAdapter)
        .add(SearchResultResponse.Adapter)
        .add(PagingInfo.SearchParamsAdapter)
        .add(Record.Adapter)
        .add(StepJsonAdapter)
        .add(GroupOrStepJsonAdapter)
        .add(BooleanQualifierAndAdapter)
        .add(NullableBooleanAdapter)
        .add(ProductVariantResponseJsonAdapter)
        .add(ProductVariant.Adapter)
        .add(SkipArrayAdapter.Factory())
        .add(DeliveryTypeJsonAdapter)
        .add(PaymentTypeJsonAdapter)
        .add(Service.ServiceJsonAdapter)
        .add(Benefit.BenefitJsonAdapter)
        .add(WebSocketMessage.ADAPTER)
        .add(ChatMessage.Adapter.ADAPTER)
        .add(ChatItem.ADAPTER)
        .add(MediaItem.ADAPTER)
        .add(MediaItem.Image.ADAPTER)
        .add(Product.Attribute.ADAPTER)
        .add(BuildingMaterials.Adapter)
        .add(UnitJsonAdapter)
        .add(Tile.adapter)
        .add(Tile.EditableTile.adapter)
        .add(DashboardFragment.TileArrayListAdapter)
        .add(ProductWrapper.DbProduct.adapter)
        .add(LongToCalendarAdapter)
        .add(AdviceParameter.FixingAdviceParameter.Adapter.ADAPTER)
        .add(BigDecimalAdapter)
        .add(CalculationResponse.ADAPTER)
        .add(CalculationParameters.ADAPTER)
        .add(AdviceParameter.FirestopAdviseFacet.ADAPTER)
        .add(FirestopAdviseUseCase.PenetrationPlacement.PenetrationPlacementAdapter)
        .add(FirestopAdviseUseCase.PenetrationFloorWallType.PenetrationFloorWallTypeAdapter)
        .add(FirestopAdviseUseCase.PenetrationOpeningSize.PenetrationOpeningSizeAdapter)
        .add(FirestopAdviseUseCase.PenetrationType.PenetrationTypeAdapter)
        .add(FirestopAdviseUseCase.PenetrationPipeMaterial.PenetrationPipeMaterialAdapter)
        .add(FirestopAdviseUseCase.PenetrationInsulationMaterial.PenetrationInsulationMaterialAdapter)
        .add(FirestopAdviseUseCase.SecondaryAttribute.SecondaryAttributeAdapter)
        .add(FirestopAdviseUseCase.JointType.JointTypeAdapter)
        .add(FirestopAdviseUseCase.Substrate.JointSubstrateAdapter)
        .add(FirestopAdviseUseCase.Movement.JointMovementAdapter)
        .add(FirestopAdviseUseCase.FacadeType.FacadeTypeAdapter)
        .add(FirestopAdviseUseCase.AdviseType.AdviseTypeAdapter)
        .add(FirestopAdviseUseCase.Approval.ApprovalAdapter)
        .add(FirestopAdviseUseCase.True.TrueAdapter)
        .add(GroupOrStepPairAdapter)
        .add(TimestampAdapter)
        .add(DateAdapter)
        .add(JodaDateTimeToDateAdapter)
        .add(ItemModel.ITEM_MODEL_ADAPTER)
        .add(SensorPropertyModel.Adapter)
        .add(SensorGatewayConfigurationModel.Adapter)
        .add(StepModel.ADAPTER)
        .add(KeyValue.Adapter)
        .add(FacetModel.Adapter)
        .add(LoginFragment.RedirectOnLogin.adapter)
        .add(CmcdSectionItemModel.Adapter)
        .addLast(KotlinJsonAdapterFactory())
        .build()
}

/**
 * Parses the receiver as a `ServerError` with the shared instance. The result is null only for the
 * JSON literal null. Text that is not valid JSON, or does not fit `ServerError`, makes Moshi throw
 * instead of returning null, so callers must be prepared to catch.
 */
fun String.unwrapError(): ServerError? = moshi.adapter(ServerError::class.java).fromJson(this)
