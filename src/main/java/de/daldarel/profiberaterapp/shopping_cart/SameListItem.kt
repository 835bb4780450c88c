package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem

// Items match when their types match and, if both are retailers, their company names match
@Suppress("FunctionName")
internal fun SameListItem() = { oldItem: ListItem?, newItem: ListItem? ->
    oldItem?.type == newItem?.type &&
        !(oldItem is ListItem.Retailer && newItem is ListItem.Retailer &&
            oldItem.productRetailer.companyName != newItem.productRetailer.companyName)
}
