/*
 * Opens a detail screen for the display item chosen in an OpenSubview action by pushing a fragment
 * onto the navigation controller of the fragment carried in the execution context. The handler is
 * built with the action and the context, and is then called as a function with the current state.
 * Each branch takes only the part of the product data that its fragment needs and wraps raw values
 * in domain types such as Title, Description or NamedLists content. If the fragment has no
 * navigation controller, the safe call skips the push and yields null, which the Unit? return type
 * allows.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.catalog.product.ProductHomeComponent.DisplayItem
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.pelnora.common.navigation.navigationController
import de.pelnora.common.util.extensions.exhaustive
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.HasFragment

/**
 * The action and context are fixed at construction, but the state arrives only on invoke, so the
 * pushed fragment always reflects the state passed at call time. The action must be an OpenSubview
 * and context.args must implement HasFragment; otherwise the casts below throw ClassCastException.
 */
internal class OpenSubviewStateHandler(
    private val action: ProductHomeComponent.Action,
    private val context: ExecutionContext<*, ProductHomeComponent.State, ProductHomeComponent.Action>
) : (ProductHomeComponent.State) -> Unit? {

    /**
     * After the cast in the when subject, action is smart-cast to OpenSubview in every branch, so
     * action.displayItem needs no further cast. Sections backed by named lists pass only the first
     * entry of their content through firstOrNull. A null or empty content list therefore becomes a
     * null argument instead of an exception, and the wrapper such as OperatingPrinciple is
     * skipped. In the Documents branch every permission is wrapped in Document.Permission one by
     * one, keeping the list order.
     */
    override fun invoke(state: ProductHomeComponent.State) = when ((action as ProductHomeComponent.Action.OpenSubview).displayItem) {
        is DisplayItem.ApplicationAndPermission ->
            (context.args as HasFragment<*>).fragment.navigationController?.push(
                ProductApplicationsFragment.newInstance(
                    title = Title(action.displayItem.name),
                    applications = state.product.productInfo.applications?.content?.firstOrNull(),
                    materials = state.product.productInfo.materials?.content,
                    permissions = state.product.productInfo.permissionLogos
                ))
        is DisplayItem.AssemblyInstructions ->
            (context.args as HasFragment<*>).fragment.navigationController?.push(
                ProductAssemblyFragment.newInstance(
                    title = action.displayItem.name,
                    operatingPrinciple = state.product.productInfo.operatingPrinciple?.content?.firstOrNull()
                        ?.let { NamedLists.Content.OperatingPrinciple(it) },
                    images = state.product.productInfo.assemblyImages,
                    documents = state.product.productInfo.assemblyManuals))
        is DisplayItem.Documents ->
            (context.args as HasFragment<*>).fragment.navigationController?.push(
                ProductDocumentsFragment.newInstance(
                    title =Title(action.displayItem.name),
                    additionalDocuments = state.product.productInfo.additionalDocuments,
                    permissions = state.product.productInfo.permissions.map { Document.Permission(it) }
                ))
        is DisplayItem.ProductDescription ->
            (context.args as HasFragment<*>).fragment.navigationController?.push(
                ProductDescriptionFragment.newInstance(
                    title = Title(action.displayItem.name),
                    description = state.product.description?.let { Description(
                        it
                    ) },
                    features = state.product.productInfo.features?.content?.firstOrNull()
                        ?.let { NamedLists.Content.Features(it) },
                    advantages = state.product.productInfo.advantages?.content?.firstOrNull()
                        ?.let { NamedLists.Content.Advantages(it) },
                    properties = state.product.productInfo.properties?.content?.firstOrNull()
                        ?.let{ NamedLists.Content.Properties(it) }))
        is DisplayItem.TechnicalData ->
            (context.args as HasFragment<*>).fragment.navigationController?.push(
                ProductTechnicalDataFragment.newInstance(
                    title = Title(action.displayItem.name),
                    attributes = state.product.attributes,
                    lineDrawings = state.product.lineDrawings,
                    loadTables = state.product.loadTables))
    }.exhaustive()
}
